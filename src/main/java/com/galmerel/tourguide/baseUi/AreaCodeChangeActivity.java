/*
 * Shows two area-code rows and hands the chosen row's text back to the caller. A tap on a row puts
 * that row's TextView text under the extra "data", sets result code 1001 and finishes. The back
 * icon finishes without calling setResult, so the caller's onActivityResult gets a null Intent.
 */
package com.galmerel.tourguide.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;

public class AreaCodeChangeActivity extends BaseActivity {

    @BindView(R.id.tv_mianland)
    TextView tvMianland;
    @BindView(R.id.tv_hongkong)
    TextView tvHongkong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_area_change_layout);
        ButterKnife.bind(this);
    }

    /**
     * Each row id is paired with its own TextView: rl_mianland returns the text of tvMianland and
     * rl_hongkong returns the text of tvHongkong.
     */
    @OnClick({R.id.rl_mianland, R.id.login_iv_back, R.id.rl_hongkong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mianland:
                Intent intent = new Intent();
                intent.putExtra("data", tvMianland.getText().toString());
                setResult(1001, intent);
                finish();
                break;
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.rl_hongkong:
                Intent intent1 = new Intent();
                intent1.putExtra("data", tvHongkong.getText().toString());
                setResult(1001, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
