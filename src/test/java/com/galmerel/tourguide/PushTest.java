/*
 * Tests how the app's JPush receiver turns notification broadcasts into screens: an opened
 * notification whose extra JSON has type 1001 and a non-empty id starts CommonWebViewActivity on
 * the article page for that id. Another type, an empty id, a received but unopened notification,
 * or no extra at all start nothing.
 */
package com.galmerel.tourguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts the push, idles the main looper so the receiver has run, then returns the
     * activity it started, or null if none.
     */
    private Intent deliver(Intent push) {
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent opened(String extra) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void articleNotificationOpensWebPage() {
        // Type 1001 with id 502 leads to the writings page, with id=502 in its query.
        Intent open = deliver(opened("{\"type\":1001,\"id\":\"502\"}"));
        assertEquals(CommonWebViewActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        // The first child of containt_web is cast to the WebView that loaded the page.
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.containt_web)).getChildAt(0);
        assertEquals("http://app.example/ctm/writings/index.html?id=502", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void otherPushesOpenNothing() {
        assertNull(deliver(opened("{\"type\":1002,\"id\":\"502\"}")));
        assertNull(deliver(opened("{\"type\":1001,\"id\":\"\"}")));
        assertNull(deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1001,\"id\":\"502\"}")));
        // 没有自定义内容的推送
        assertNull(deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)));
        assertNull(deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)));
    }
}
