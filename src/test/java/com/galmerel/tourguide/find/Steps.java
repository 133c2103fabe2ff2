package com.galmerel.tourguide.find;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** What the user does in these tests. */
class Steps {
    /** Stores the seed guide 1001 with sso-1001 as the logged-in user, as LoginActivity stores the server's guide. */
    static void login(ServerRule rule) {
        Map<String, Object> g = new HashMap<>(rule.server.list("guide").get(0));
        g.put("sso", "sso-1001");
        TourGuideApplication.getInstance().setUserEntity(new Gson().fromJson(new Gson().toJson(g), GuideUserEntity.class));
    }

    /** A tap; the main looper then runs, so ButterKnife's click debounce lets the next tap through. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
