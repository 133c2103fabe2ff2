/*
 * Single-line text view whose overflowing text scrolls sideways without end, even when the view
 * does not hold focus.
 */
package com.galmerel.tourguide.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动显示的单行TextView
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    // The marquee only runs on a focused view.
    @Override
    public boolean isFocused() {
        return true;
    }
}
