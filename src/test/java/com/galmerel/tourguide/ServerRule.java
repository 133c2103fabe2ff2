package com.galmerel.tourguide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;

import org.junit.rules.ExternalResource;

import io.rong.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.TourServer;

/**
 * Starts the server replacement on a loopback port and points the app's HTTP at it through the
 * JVM proxy setting, as the app is run here.
 */
public class ServerRule extends ExternalResource {

    public TourServer server;

    @Override
    protected void before() throws Throwable {
        server = TourServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        // Runs what the last click left queued, e.g. ButterKnife turning its click guard back on.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The event bus outlives the test: screens it still holds would take the next test's events.
        try {
            Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed guide (id 1001, +86 13800000000) in as the app does: the SMS code from the server's log, then login. */
    public GuideUserEntity login() {
        String[] reply = new String[1];
        TourGuideApi.sendLoginCode(TourGuideApplication.getInstance(), "13800000000", "+86", response -> reply[0] = response);
        waitFor(() -> reply[0] != null);
        reply[0] = null;
        TourGuideApi.loginGuide(TourGuideApplication.getInstance(), "13800000000", server.smsCode("+8613800000000"), "+86", response -> reply[0] = response);
        waitFor(() -> reply[0] != null);
        GuideUserEntity user = JsonUtils.fromJson(JsonUtils.getString(JsonUtils.getData(reply[0]), "guide"), GuideUserEntity.class);
        TourGuideApplication.getInstance().setUserEntity(user);
        return user;
    }

    /** A tap; the main looper then runs, so ButterKnife's click guard lets the next tap through. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: Volley
     * delivers its replies there.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the replies to requests already sent arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
