package com.galmerel.tourguide.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** What a user does: logs in as the seed guide 1001 (sso-1001), taps a control. */
class Steps {
    static void login(ServerRule rule) {
        Map<String, Object> g = new HashMap<>(rule.server.list("guide").get(0));
        g.put("sso", "sso-1001");
        TourGuideApplication.getInstance().setUserEntity(new Gson().fromJson(new Gson().toJson(g), GuideUserEntity.class));
    }

    /** A tap, then the frame after it (ButterKnife takes one tap a frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
