/*
 * Connects the activity's fields and its onClick handler to views in the inflated layout. The
 * constructor finds each required view in source, casts it into the matching target field, and for
 * iv_head, tv_banned, iv_guide_details, tv_chat and tv_send_comment sets a debouncing listener
 * that forwards to target.onClick. Those five views are also kept in private fields so that unbind
 * can detach their listeners. unbind clears the target's view fields, removes the listeners and
 * drops target, so a second call throws IllegalStateException.
 */
package com.galmerel.tourguide.mygroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.LoadmoreScrollView;

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class GroupMenbersDetailsActivity_ViewBinding<T extends GroupMenbersDetailsActivity> implements Unbinder {
    protected T target;

    private View guideDetailsView;
    private View bannedView;
    private View headView;
    private View sendCommentView;
    private View chatView;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is absent from the layout; the
     * description string names the field or method in that error.
     */
    public GroupMenbersDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        headView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the
        // activity's shared switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_banned, "field 'tvBanned' and method 'onClick'");
        target.tvBanned = Utils.castView(view, R.id.tv_banned, "field 'tvBanned'", TextView.class);
        bannedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'etRemarkName'", EditText.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
        view = Utils.findRequiredView(source, R.id.iv_guide_details, "field 'ivGuideDetails' and method 'onClick'");
        target.ivGuideDetails = Utils.castView(view, R.id.iv_guide_details, "field 'ivGuideDetails'", ImageView.class);
        guideDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
        target.rl_comment_input = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rl_comment_input'", RelativeLayout.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tv_chat' and method 'onClick'");
        target.tv_chat = Utils.castView(view, R.id.tv_chat, "field 'tv_chat'", TextView.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
        // tv_send_comment has no field on the activity; only its click listener is bound and
        // tracked.
        view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
        sendCommentView = view;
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
        // A null target marks bindings already cleared, so a second unbind fails here instead of
        // on a null listener field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHead = null;
        target.tvName = null;
        target.tvBanned = null;
        target.etRemarkName = null;
        target.tvSignature = null;
        target.tvPhone = null;
        target.btnChat = null;
        target.ivGuideDetails = null;
        target.llLike = null;
        target.ivLike = null;
        target.tv_like = null;
        target.scrollView = null;
        target.rl_comment_input = null;
        target.et_input = null;
        target.tv_chat = null;
        target.recyclerView = null;
        target.rl_phone = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        headView.setOnClickListener(null);
        headView = null;
        bannedView.setOnClickListener(null);
        bannedView = null;
        guideDetailsView.setOnClickListener(null);
        guideDetailsView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        sendCommentView.setOnClickListener(null);
        sendCommentView = null;

        this.target = null;
    }
}
