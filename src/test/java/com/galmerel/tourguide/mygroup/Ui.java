package com.galmerel.tourguide.mygroup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.google.gson.Gson;

/** What the tests of the tour-group screens share. */
public class Ui {

    /** Signs in the seed guide 1001 (sso-1001) as the login screen stores it. */
    public static void login(ServerRule rule) {
        GuideUserEntity me = new Gson().fromJson(new Gson().toJson(rule.server.list("guide").get(0)), GuideUserEntity.class);
        me.setSso("sso-1001");
        TourGuideApplication.getInstance().setUserEntity(me);
    }

    /** Lays a view out on a 720x2000 screen, so that lists make their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 2000);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A click as ButterKnife takes it: one a frame. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
