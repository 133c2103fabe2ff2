/*
 * Shows a training menu whose entries open web pages. onCreate inflates the layout, binds click
 * handling and sets the toolbar title. onClick then picks a page address and a title for the
 * tapped entry and starts CommonWebViewActivity with them as the "url" and "title" extras.
 * Selecting the toolbar's home item closes the screen.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.web.CommonWebViewActivity;

public class TrainingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_training_layout);
        // Must come after setContentView, because binding looks up the four tv_ ids in the
        // inflated layout and fails if any is missing.
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_standard, R.id.tv_study, R.id.tv_article, R.id.tv_rostrum})
    public void onClick(View view) {
        // All four entries share this handler, and the view id decides which page opens.
        switch (view.getId()) {
            case R.id.tv_standard:
                // intent is declared in this first case but stays in scope for the later cases,
                // which reassign it instead of declaring it again.
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url",
                        "http://mp.weixin.qq.com/s?__biz=MzI1NjEzMzAzNw==&mid=401687219&idx=1&sn=a0ad68f1262016ff821da5834e2e4077&mpshare=1&scene=1&srcid=#rd");
                intent.putExtra("title", "分级标准");
                startActivity(intent);
                break;
            case R.id.tv_study:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", "http://tours.example/book/html/list.html");
                intent.putExtra("title", "微学习");
                startActivity(intent);
                break;
            case R.id.tv_article:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", "http://www.weijuju.com/mobile/microsite/microsite_custompage.jsp?pid=1487");
                intent.putExtra("title", "微好文");
                startActivity(intent);
                break;
            // This entry receives clicks but opens nothing.
            case R.id.tv_rostrum:
                break;
        }
    }

    private void setupToolbar() {
        initToolbar("培训");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up button. After finish the event is still handed to
        // the superclass, and its result is returned for every item.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
