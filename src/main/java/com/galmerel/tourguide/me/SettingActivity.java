package com.galmerel.tourguide.me;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.ToastUtils;

import java.io.File;

/**
 * 设置: 关于我们、清除缓存、退出登录
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.about)
    RelativeLayout about;
    @BindView(R.id.tv_data_seize)
    TextView tvDataSeize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_layout);
        ButterKnife.bind(this);
        initToolbar("设置");
        showCacheSize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.about, R.id.clear_data, R.id.login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.clear_data:
                clearCache();
                break;
            case R.id.login_out:
                // NavigationActivity(singleTask) 在 onNewIntent 中退出登录并打开登录页
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra(NavigationActivity.FLAG_RELOGIN, true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 图片缓存(Glide 的磁盘缓存在 cacheDir 下)与应用缓存目录的大小
     */
    private void showCacheSize() {
        tvDataSeize.setText(Formatter.formatFileSize(this, sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir())));
    }

    private void clearCache() {
        Glide.get(this).clearMemory();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Glide.get(getApplicationContext()).clearDiskCache();
                delete(getCacheDir());
                delete(getExternalCacheDir());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isFinishing()) {
                    showCacheSize();
                    ToastUtils.show(SettingActivity.this, "清除成功");
                }
            }
        }.execute();
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * 删除目录下的内容, 目录本身保留
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
