package com.galmerel.tourguide.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

/**
 * 第一次登录后完善资料(名称、头像), 然后进入主页面
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 1;

    private ImageView ivHead;
    private EditText etName;
    private String headImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_information_layout);
        initToolbar("完善资料", false);
        ivHead = findViewAndClick(R.id.iv_head, this);
        etName = findView(R.id.et_name);
        findViewAndClick(R.id.tv_commit, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_head) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.show(this, "请输入姓名");
        } else {
            save(etName.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            PersonalDataActivity.uploadHead(this, data, ivHead, url -> headImg = url);
        }
    }

    private void save(final String name) {
        LoadingDialog.show(this);
        TourGuideApi.updateGuideNameAndHead(this, name, headImg, new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.dismiss(PerfectInformationActivity.this);
                if (isFinishing()) {
                    return;
                }
                if (JsonUtils.getCode(response) == 0) {
                    GuideUserEntity user = TourGuideApplication.getInstance().getUserEntity();
                    user.setName(name);
                    user.setHeadImg(headImg);
                    TourGuideApplication.getInstance().setUserEntity(user);
                    Intent intent = new Intent(PerfectInformationActivity.this, NavigationActivity.class);
                    intent.putExtra("login", true);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(PerfectInformationActivity.this, TextUtils.isEmpty(response) ? "提交出错,请稍后再试!" : JsonUtils.getMessage(response));
                }
            }
        });
    }
}
