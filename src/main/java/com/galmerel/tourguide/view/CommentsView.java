/*
 * Shows comments as a vertical stack of text rows, rebuilt by refreshViews from the list last
 * given to setList. Each row is one spannable string. Every user name in it is a blue clickable
 * span that reports onUserClick, and the comment body is a dark grey span that reports
 * onCommentClick with its list position. The listener is read at tap time, so it can be set or
 * replaced after the rows are built.
 */
package com.galmerel.tourguide.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的评论列表，每条一行："昵称 回复 昵称: 内容"
 */
public class CommentsView extends LinearLayout {

    /**
     * Held by reference; changes to it, or a new list, show only after refreshViews runs.
     */
    private List<CommentEntity> list = new ArrayList<>();
    private CommentListener listener;

    public interface CommentListener {
        void onCommentClick(int commentPosition, CommentEntity comment);

        void onUserClick(String userId, String userType);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(CommentListener listener) {
        this.listener = listener;
    }

    public void refreshViews() {
        // Each call discards the old rows, so this is a full rebuild, not an update.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Copied into finals so each row's span reports its own position and entry.
            final int position = i;
            final CommentEntity comment = list.get(i);
            SpannableStringBuilder text = new SpannableStringBuilder();
            appendUser(text, comment.getNickName(), comment.getUserId(), comment.getUserType());
            // The reply part appears only when a target nick name is present: with one the row
            // reads "A 回复 B: text", without it "A: text".
            if (!TextUtils.isEmpty(comment.getToNickName())) {
                text.append(" 回复 ");
                appendUser(text, comment.getToNickName(), comment.getToUserId(), comment.getToUserType());
            }
            text.append(": ");
            // Tapping the comment text itself answers that comment.
            int start = text.length();
            text.append(comment.getComment() == null ? "" : comment.getComment());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onCommentClick(position, comment);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super leaves out the default underline and link colour.
                    ds.setColor(0xFF333333);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = new TextView(getContext());
            textView.setTextSize(14);
            // Stops the tapped span from being painted with a highlight.
            textView.setHighlightColor(Color.TRANSPARENT);
            // Without a link movement method the clickable spans would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(text);
            addView(textView);
        }
    }

    private void appendUser(SpannableStringBuilder text, String name, final String userId, final String userType) {
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onUserClick(userId, userType);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF1E88E5);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
