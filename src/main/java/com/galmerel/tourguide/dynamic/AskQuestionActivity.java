package com.galmerel.tourguide.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

/**
 * 向 country_code 所在国家提问, 成功返回 RESULT_OK
 */
public class AskQuestionActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_ask_question_layout);
        initToolbar("提问");
        etTitle = findView(R.id.et_title);
        etContent = findView(R.id.et_content);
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
                submitQuestion();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitQuestion() {
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.show(this, "请输入问题");
            return;
        }
        LoadingDialog.show(this);
        TourGuideApi.addQuestion(this, getIntent().getStringExtra("country_code"), etTitle.getText().toString(),
                etContent.getText().toString(), null, new ActivityResponseListener<String>(this) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LoadingDialog.dismiss(AskQuestionActivity.this);
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(AskQuestionActivity.this, "提交出错,请稍后再试!");
                        } else if (JsonUtils.getCode(response) == 0) {
                            ToastUtils.show(AskQuestionActivity.this, "提问成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(AskQuestionActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                });
    }
}
