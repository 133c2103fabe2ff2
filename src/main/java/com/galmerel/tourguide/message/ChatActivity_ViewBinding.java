/*
 * Connects a ChatActivity to its inflated layout. The constructor looks up each required view by
 * id, stores it in the activity's matching field, and attaches debounced click listeners that all
 * forward to the activity's single onClick. The binding keeps its own references to the six
 * clickable views so that unbind can remove their listeners. The unbind method nulls the activity
 * fields and detaches those listeners, and it may run only once per binding.
 */
package com.galmerel.tourguide.message;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.AlwaysMarqueeTextView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {

    /**
     * Holds the bound activity until unbind; a null value means the bindings have already been
     * cleared.
     */
    protected T target;
    /**
     * Clickable views are kept here as well as on the target because unbind nulls the target
     * fields before it removes listeners.
     */
    private View tvMoreView;
    private View rlVoiceView;
    private View ivChatView;
    private View ivChatDetailsView;
    private View ivPersonDetailsView;
    private View ivBackView;

    public ChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // If tv_more is missing from the layout, the lookup fails and the description string
        // appears in the error; that view then becomes both a field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
        // castView checks that the view really is a TextView, so a layout change to another widget
        // type fails here at bind time.
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not fire
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The layout element must be an AlwaysMarqueeTextView, not a plain TextView, or this typed
        // lookup fails.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AlwaysMarqueeTextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivReadpoint = Utils.findRequiredViewAsType(source, R.id.iv_readpoint, "field 'ivReadpoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice' and method 'onClick'");
        // Despite the rl prefix, rl_voice must be a LinearLayout in the layout for this cast to
        // succeed.
        target.rlVoice = Utils.castView(view, R.id.rl_voice, "field 'rlVoice'", LinearLayout.class);
        rlVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
        target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
        target.toolBarContent = Utils.findRequiredViewAsType(source, R.id.toolBar_content, "field 'toolBarContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_chat_notice, "field 'ivChat' and method 'onClick'");
        // The view id iv_chat_notice is bound to the field named ivChat.
        target.ivChat = Utils.castView(view, R.id.iv_chat_notice, "field 'ivChat'", ImageView.class);
        ivChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat_details, "field 'ivChatDetails' and method 'onClick'");
        target.ivChatDetails = Utils.castView(view, R.id.iv_chat_details, "field 'ivChatDetails'", ImageView.class);
        ivChatDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_person_details, "field 'ivPersonDetails' and method 'onClick'");
        target.ivPersonDetails = Utils.castView(view, R.id.iv_person_details, "field 'ivPersonDetails'", ImageView.class);
        ivPersonDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // iv_back is bound only for clicks, so the activity gets no field for it and only
        // ivBackView references it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of silently clearing an already cleared binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolBarTitle = null;
        target.toolbar = null;
        target.tvMore = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.ivPlay = null;
        target.ivReadpoint = null;
        target.rlVoice = null;
        target.tvLength = null;
        target.rlNotice = null;
        target.toolBarContent = null;
        target.ivChat = null;
        target.ivChatDetails = null;
        target.ivPersonDetails = null;

        // Listeners are removed through the stored views because the target fields were nulled
        // above, and iv_back never had a target field.
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        rlVoiceView.setOnClickListener(null);
        rlVoiceView = null;
        ivChatView.setOnClickListener(null);
        ivChatView = null;
        ivChatDetailsView.setOnClickListener(null);
        ivChatDetailsView = null;
        ivPersonDetailsView.setOnClickListener(null);
        ivPersonDetailsView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // Clearing the target last makes any later unbind call hit the guard above.
        this.target = null;
    }
}
