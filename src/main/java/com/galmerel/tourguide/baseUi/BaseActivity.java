/*
 * Common base for the app's screens: it paints the status bar, records when the screen last
 * resumed, offers typed view lookups and a toolbar setup, and pins the font scale by rebuilding
 * the Resources configuration on each access. Subclasses call setContentView before initToolbar,
 * since initToolbar looks up R.id.toolbar and its toolBarTitle child in the current layout. The
 * zxing-typed methods are empty hooks that do nothing or return null here.
 */
package com.galmerel.tourguide.baseUi;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.zxing.ViewfinderView;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to wall-clock milliseconds on each onResume; it is protected and is not read in this
     * class.
     */
    protected long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.setStatusBarColor(this, R.color.color_442c10);

    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(final int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, final int id) {
        return (T) view.findViewById(id);
    }

    /**
     * The id must exist in the current layout, because the listener is set directly on the lookup
     * result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewAndClick(final int id,
                                                  View.OnClickListener l) {
        View view = findViewById(id);
        view.setOnClickListener(l);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewAndClick(View baseView, final int id,
                                                  View.OnClickListener l) {
        View view = baseView.findViewById(id);
        view.setOnClickListener(l);
        return (T) view;
    }

    protected Toolbar initToolbar(String title) {
        return initToolbar(title, true);
    }

    /**
     * With showup false the up arrow is neither shown nor clickable; the action bar's own title is
     * set to empty so that only the toolBarTitle text shows.
     */
    protected Toolbar initToolbar(String title, boolean showup) {
        Toolbar toolbar = findView(R.id.toolbar);
        if (toolbar == null) {
            toolbar = findView(R.id.toolbar);
        }
        if (toolbar != null) {

            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            setSupportActionBar(toolbar);
        }
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(showup);
            actionBar.setHomeButtonEnabled(showup);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.selector_btn_back));
            actionBar.setTitle("");
        }
        TextView tv_toolbar_title = (TextView) toolbar.findViewById(R.id.toolBarTitle);
        tv_toolbar_title.setText(title);
        return toolbar;
    }

    public void drawViewfinder() {}

    public ViewfinderView getViewfinderView() {
        return null;
    }

    public Handler getHandler() {
        return null;
    }

    public void handleDecode(Result obj, Bitmap barcode) {}

    @Override
    public Resources getResources() {
        Log.e("BaseActivity", "getResources: ");
        // Runs on every getResources call: it logs, builds a default Configuration with fontScale
        // 1, and writes it into the Resources before returning them.
        Resources resources = super.getResources();//防止系统调整字体大小从而影响app的UI
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls AppCompat's setContentView and skips any subclass override; BaseDrawerActivity relies
     * on this to set its frame without recursing into itself.
     */
    public void setContentViewWithoutInject(int layoutResId) {
        super.setContentView(layoutResId);
    }
}
