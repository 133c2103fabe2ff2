/*
 * Lets the user send free-text feedback from a menu action. The commit item calls submitFeedback,
 * which shows a toast and stops on empty input, and otherwise sends the text and a device
 * description through TourGuideApi.addFeedback. Its listener toasts success and closes the screen
 * when the result code is 0, and otherwise shows the server's message.
 */
package com.galmerel.tourguide.me;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_feedback_layout);
        ButterKnife.bind(this);
        initToolbar("投诉与建议");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.commit:
                submitFeedback();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitFeedback(){
        // onResponse casts the reply to String and forwards it to handleResponse, which does
        // nothing once the activity is finishing, so no toast appears for a closed screen.
        ActivityResponseListener listener = new ActivityResponseListener(this){

            public void handleResponse(String s) {
                super.onResponse(s);
                if (!FeedbackActivity.this.isFinishing()){
                    // An empty or null reply counts as a failed submission and keeps the screen
                    // open so the text can be resent.
                    if(TextUtils.isEmpty(s)){
                        ToastUtils.show(FeedbackActivity.this,"提交出错,请稍后再试!");
                    }else {
                        if(JsonUtils.getCode(s)==0){
                            ToastUtils.show(FeedbackActivity.this,"提交成功");
                            FeedbackActivity.this.finish();
                        }else{
                            ToastUtils.show(FeedbackActivity.this,JsonUtils.getMessage(s));
                        }

                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };

        if(TextUtils.isEmpty(etContent.getText())){
            ToastUtils.show(this,"请输入建议");
        }else{
            // Model, Android release and app version name joined by commas, e.g. "Pixel,9,1.0".
            String devices = Build.MODEL+","+Build.VERSION.RELEASE+","+ NetworkUtils.getVersionName(this);
            TourGuideApi.addFeedback(this,etContent.getText().toString(),devices,listener);
        }
    }
}
