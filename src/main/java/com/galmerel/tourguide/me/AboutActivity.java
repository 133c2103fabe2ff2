package com.galmerel.tourguide.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.utils.NetworkUtils;

/**
 * 关于我们: 显示当前版本号
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about_layout);
        ButterKnife.bind(this);
        initToolbar("关于我们");
        tvVersionName.setText("版本号: " + NetworkUtils.getVersionName(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
