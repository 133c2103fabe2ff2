/*
 * Fills NavigationActivity's tabChange, drawerLayout, right and vNavigation fields from a root
 * view by id. No click handlers are bound, so unbind clears only the four fields and the target,
 * and it throws if called twice.
 */
package com.galmerel.tourguide.baseUi;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.tabview.TabChange;

public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
    protected T target;

    public NavigationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type.
        target.tabChange = Utils.findRequiredViewAsType(source, R.id.tab_change, "field 'tabChange'", TabChange.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        // The field right is filled from mystock_viewpager_layout, so the field name and the id
        // differ.
        target.right = Utils.findRequiredViewAsType(source, R.id.mystock_viewpager_layout, "field 'right'", RelativeLayout.class);
        target.vNavigation = Utils.findRequiredViewAsType(source, R.id.vNavigation, "field 'vNavigation'", NavigationView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabChange = null;
        target.drawerLayout = null;
        target.right = null;
        target.vNavigation = null;

        this.target = null;
    }
}
