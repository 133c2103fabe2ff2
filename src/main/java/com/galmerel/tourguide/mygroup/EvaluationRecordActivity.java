/*
 * Shows the evaluation-record layout and has no logic of its own; onDestroy only calls the
 * superclass.
 */
package com.galmerel.tourguide.mygroup;

import android.os.Bundle;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;

public class EvaluationRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_evaluation_record_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
