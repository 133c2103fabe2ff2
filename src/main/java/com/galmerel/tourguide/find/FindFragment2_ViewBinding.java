/*
 * Connects FindFragment2 to its inflated layout in the way ButterKnife does for @BindView and
 * @OnClick. The constructor looks up each required view by id, casts it into the matching fragment
 * field, and gives nine views a debounced click listener that forwards to the fragment's onClick.
 * Those nine views are also kept here, so unbind can null the fragment's fields, remove the
 * listeners and drop the target. unbind works once after construction; a second call throws.
 */
package com.galmerel.tourguide.find;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

/**
 * The type parameter lets the binding take a subclass of FindFragment2 as its target.
 */
public class FindFragment2_ViewBinding<T extends FindFragment2> implements Unbinder {
    /**
     * Set to null by unbind; unbind checks it to find out whether the bindings were already
     * cleared.
     */
    protected T target;
    /**
     * These references exist only so unbind can remove the click listeners; the fragment's own
     * fields may point to the same views.
     */
    private View btnGologinView;
    private View llUnloginView;
    private View ivHeadView;
    private View rlOutFlowView;
    private View rlGuideStyleView;
    private View rlTrainingView;
    private View rlTravelView;
    private View rlAttractionsView;
    private View rlDynamicView;

    @UiThread
    public FindFragment2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout. The description string names
        // the field and the method so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.btn_gologin, "field 'btnGologin' and method 'onClick'");
        target.btnGologin = Utils.castView(view, R.id.btn_gologin, "field 'btnGologin'", Button.class);
        btnGologinView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come in rapid succession, so a
        // double tap does not open two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_unlogin, "field 'llUnlogin' and method 'onClick'");
        target.llUnlogin = Utils.castView(view, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
        llUnloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        ivHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_out_flow, "field 'rlOutFlow' and method 'onClick'");
        target.rlOutFlow = Utils.castView(view, R.id.rl_out_flow, "field 'rlOutFlow'", RelativeLayout.class);
        rlOutFlowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_guide_style, "field 'rlGuideStyle' and method 'onClick'");
        target.rlGuideStyle = Utils.castView(view, R.id.rl_guide_style, "field 'rlGuideStyle'", RelativeLayout.class);
        rlGuideStyleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_training, "field 'rlTraining' and method 'onClick'");
        target.rlTraining = Utils.castView(view, R.id.rl_training, "field 'rlTraining'", RelativeLayout.class);
        rlTrainingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_travel, "field 'rlTravel' and method 'onClick'");
        target.rlTravel = Utils.castView(view, R.id.rl_travel, "field 'rlTravel'", RelativeLayout.class);
        rlTravelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_attractions, "field 'rlAttractions' and method 'onClick'");
        target.rlAttractions = Utils.castView(view, R.id.rl_attractions, "field 'rlAttractions'", RelativeLayout.class);
        rlAttractionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are bound without a click handler and are looked up and cast in one call.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        target.iv_dynammic_head = Utils.findRequiredViewAsType(source, R.id.iv_dynammic_head, "field 'iv_dynammic_head'", ImageView.class);
        target.iv_doct = Utils.findRequiredViewAsType(source, R.id.iv_doct, "field 'iv_doct'", ImageView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        // rl_dynamic has a click handler but no field in the fragment, so this binding holds the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
        rlDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind after the target was cleared, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from keeping the old view tree after unbind.
        target.btnGologin = null;
        target.llUnlogin = null;
        target.ivHead = null;
        target.rlOutFlow = null;
        target.rlGuideStyle = null;
        target.rlTraining = null;
        target.rlTravel = null;
        target.rlAttractions = null;
        target.recyclerView = null;
        target.ll_no_network = null;
        target.iv_dynammic_head = null;
        target.iv_doct = null;
        target.swipeLayout = null;

        // Removing each listener stops the views from holding the fragment through the forwarding
        // click callbacks.
        btnGologinView.setOnClickListener(null);
        btnGologinView = null;
        llUnloginView.setOnClickListener(null);
        llUnloginView = null;
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        rlOutFlowView.setOnClickListener(null);
        rlOutFlowView = null;
        rlGuideStyleView.setOnClickListener(null);
        rlGuideStyleView = null;
        rlTrainingView.setOnClickListener(null);
        rlTrainingView = null;
        rlTravelView.setOnClickListener(null);
        rlTravelView = null;
        rlAttractionsView.setOnClickListener(null);
        rlAttractionsView = null;
        rlDynamicView.setOnClickListener(null);
        rlDynamicView = null;

        // Cleared last, so a repeated unbind is caught by the check above.
        this.target = null;
    }
}
