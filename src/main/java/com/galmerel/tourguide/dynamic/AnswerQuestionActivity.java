package com.galmerel.tourguide.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

/**
 * 回答 question_id 的问题, 成功返回 RESULT_OK
 */
public class AnswerQuestionActivity extends BaseActivity {
    private EditText etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_answer_question_layout);
        initToolbar("回答");
        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("question_title"));
        etAnswer = findView(R.id.et_answer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.commit:
                submitAnswer();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitAnswer() {
        if (TextUtils.isEmpty(etAnswer.getText())) {
            ToastUtils.show(this, "请输入回答");
            return;
        }
        LoadingDialog.show(this);
        TourGuideApi.addAnswer(this, getIntent().getStringExtra("question_id"), etAnswer.getText().toString(), null,
                new ActivityResponseListener<String>(this) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LoadingDialog.dismiss(AnswerQuestionActivity.this);
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(AnswerQuestionActivity.this, "提交出错,请稍后再试!");
                        } else if (JsonUtils.getCode(response) == 0) {
                            ToastUtils.show(AnswerQuestionActivity.this, "回答成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(AnswerQuestionActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                });
    }
}
