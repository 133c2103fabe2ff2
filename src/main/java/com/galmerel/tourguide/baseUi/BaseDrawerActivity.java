/*
 * Wraps a screen layout in a shared drawer frame: setContentView inflates the frame, attaches the
 * given layout under flContentRoot, then binds ButterKnife.
 */
package com.galmerel.tourguide.baseUi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galmerel.tourguide.R;

/**
 * 加入抽屉fragment的基础布局
 */
public class BaseDrawerActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentViewWithoutInject(R.layout.base_drawer_fragment_layout);

        ViewGroup contentRoot = (ViewGroup) findViewById(R.id.flContentRoot);

        LayoutInflater.from(this).inflate(layoutResID, contentRoot,true);
        // Binding runs after both inflations, so fields in either layout resolve.
        ButterKnife.bind(this);
    }
}
