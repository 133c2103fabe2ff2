package com.galmerel.tourguide.mygroup;

import android.view.View;
import android.widget.TextView;

/** What the tests of the tour-group screens share. */
public class Ui {

    /** Lays a view out on a 720x2000 screen, so that lists make their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 2000);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
