/*
 * Exercises TripActivity, the itinerary screen of a tour, under Robolectric with ServerRule's fake
 * server. open() logs in, starts it with a tourId, waits until the day list has rows and lays out
 * the whole window. The map state is read back from the map stub: overlays() turns the overlay
 * list into text, and getMapStatusUpdate() gives the last camera move. day() picks a day in the
 * top list and lays out the day's rows again; row() reads those rows.
 */
package com.galmerel.tourguide.mygroup.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.mygroup.Ui;
import com.galmerel.tourguide.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The wait is only for a non-empty day list; each test checks the exact count it needs.
     */
    private TripActivity open(String tourId) {
        serverRule.login();
        TripActivity a = Robolectric.buildActivity(TripActivity.class, new Intent().putExtra("tourId", tourId)).setup().get();
        ServerRule.waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        Ui.layout(a.getWindow().getDecorView());
        return a;
    }

    /** The markers' latitudes and an L for each line, in the order handed to the map. */
    private static String overlays(TripActivity a) {
        StringBuilder text = new StringBuilder();
        for (Overlay o : ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            // A marker prints its latitude. Every other overlay must have been added from
            // PolylineOptions or the cast throws, and it prints "L" for a dotted line or "-" for a
            // solid one. "13.7444 13.75 12.9727 12.9339 L" is therefore four markers, then one
            // dotted line.
            text.append(o instanceof Marker ? ((Marker) o).getPosition().latitude : ((PolylineOptions) o.options).dottedLine ? "L" : "-").append(' ');
        }
        // trim drops the space that follows the last entry.
        return text.toString().trim();
    }

    private static void day(TripActivity a, int day) {
        RecyclerView days = a.findViewById(R.id.recyclerView);
        // day is a child position in the top list, which open() has already laid out with the
        // whole window.
        days.getChildAt(day).findViewById(R.id.day_text).performClick();
        // Picking a day rebinds the rows of the lower list, so it is laid out again before row()
        // reads it.
        Ui.layout(a.findViewById(R.id.recyclerView_day));
    }

    private static View row(TripActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView_day)).getChildAt(i);
    }

    @Test
    public void itineraryDaysOnTheMap() {
        TripActivity a = open("301");
        assertEquals("泰国曼谷芭提雅5日游", Ui.text(a.getWindow().getDecorView(), R.id.tv_title));
        // The top list has six entries for this tour.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // on tour: it opens on today, day 2 (大皇宫, 卧佛寺, the hotel)
        assertEquals("13.75 13.7465 13.7236", overlays(a));
        // Day 0 shows four markers joined by one dotted line.
        day(a, 0);
        assertEquals("13.7444 13.75 12.9727 12.9339 L", overlays(a));
        day(a, 1);
        // Day 1 shows two markers, while its list below has four rows.
        assertEquals("13.7444 13.7236", overlays(a));
        assertEquals("酒店大堂", Ui.text(row(a, 0), R.id.tv_location));
        assertEquals("CZ361", Ui.text(row(a, 1), R.id.tv_traffic_name));
        assertEquals("四面佛", Ui.text(row(a, 2), R.id.tv_senci_name));
        assertEquals("曼谷河畔酒店", Ui.text(row(a, 3), R.id.tv_senci_name));

        // Tapping a sight card opens the details screen, which gets the whole ScenicSpotEntity as
        // a serializable extra.
        row(a, 2).findViewById(R.id.card_view).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("四面佛位于商业区中心,四面分别代表事业、爱情、健康与财运。", ((ScenicSpotEntity) details.getSerializableExtra("scenicSpotEntity")).getDetail());
        // The pin icon of a row moves the map to that sight at zoom 16. 13.7444 is also the first
        // marker of day 1. A delta of 0 asks for an exact match.
        row(a, 2).findViewById(R.id.iv_location).performClick();
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        assertEquals(13.7444, map.getMapStatusUpdate().target.latitude, 0);
        assertEquals(16f, map.getMapStatusUpdate().zoom, 0);
    }

    /**
     * The list is laid out again before reading, because a tap rebinds row 2. getCreatedFromResId
     * gives the drawable resource the icon was made from.
     */
    private static int icon(TripActivity a) {
        Ui.layout(a.findViewById(R.id.recyclerView_day));
        return shadowOf(((ImageView) row(a, 2).findViewById(R.id.iv_voice)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each tap toggles the icon between open and close.
     */
    @Test
    public void readASightAloud() {
        TripActivity a = open("301");
        day(a, 1);
        row(a, 2).findViewById(R.id.iv_voice).performClick();
        assertEquals(R.drawable.mygroup_voice_open, icon(a));
        row(a, 2).findViewById(R.id.iv_voice).performClick();
        assertEquals(R.drawable.mygroup_voice_close, icon(a));
        row(a, 2).findViewById(R.id.iv_voice).performClick();
        assertEquals(R.drawable.mygroup_voice_open, icon(a));
        // Advancing the main looper's clock by a minute runs the delayed tasks due within that
        // time; after that the icon is back to the resting one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(R.drawable.mygroup_trip_voice, icon(a));
    }

    @Test
    public void tripPanelWithCountryWeatherAndConverter() {
        // an unnamed country (no tab) comes first; Thailand has no custom text of its own
        serverRule.server.list("country").add(new HashMap<>(Collections.singletonMap("code", "XX")));
        serverRule.server.list("country").get(0).put("custom", "");
        // With XX first and having no tab, the tabs are TH, SG, so tab index 1 is Singapore.
        serverRule.server.list("tour").get(0).put("countries", Arrays.asList("XX", "TH", "SG"));
        TripActivity a = open("301");
        ServerRule.click(a.findViewById(R.id.trip_intrduce));
        View panel = a.findViewById(R.id.ll_trip_detail);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_mores).getVisibility());
        assertEquals("泰铢", Ui.text(panel, R.id.tv_urrency));
        assertEquals("泰语,英语", Ui.text(panel, R.id.tv_language));
        assertEquals("220V", Ui.text(panel, R.id.tv_voltage));
        assertEquals("请携带护照原件,寺庙内请着长裤。", Ui.text(panel, R.id.tv_attention));
        // Before any refresh the rate is shown as given, "0.2". After tv_change it is shown to two
        // decimals, "0.20".
        assertEquals("1泰铢 = 0.2人民币", Ui.text(panel, R.id.tv_money_des));
        LinearLayout dates = panel.findViewById(R.id.ll_wether_time);
        // The weather date row fills in from the server and needs four entries before the weather
        // list is read.
        ServerRule.waitFor(() -> dates.getChildCount() == 4);
        RecyclerView weather = panel.findViewById(R.id.recyclerView);
        Ui.layout(weather);
        assertEquals(2, weather.getAdapter().getItemCount());
        assertEquals("曼谷", Ui.text(weather.getChildAt(0), R.id.tv_week));

        panel.findViewById(R.id.tv_change).performClick();
        ServerRule.waitFor(() -> Ui.text(panel, R.id.tv_money_des).equals("1泰铢 = 0.20人民币"));
        panel.findViewById(R.id.iv_exchange).performClick();
        // Swapping the direction inverts the rate: 1 / 0.2 gives "5.00" 泰铢 for 1 人民币.
        ServerRule.waitFor(() -> Ui.text(panel, R.id.tv_money_des).equals("1人民币 = 5.00泰铢"));
        ServerRule.click(((LinearLayout) panel.findViewById(R.id.ll_country)).getChildAt(1));
        assertEquals("新加坡元", Ui.text(panel, R.id.tv_urrency));
    }

    @Test
    public void unreachableServerClosesTheLoadingDialog() {
        // The server is stopped after login, so the screen's first load fails. Both the failure
        // toast and a closed loading dialog are required.
        serverRule.login();
        serverRule.server.stop();
        Robolectric.buildActivity(TripActivity.class, new Intent().putExtra("tourId", "301")).setup();
        ServerRule.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void attachmentPreviewAndMyLocation() {
        // The preview title is fileName with only its last extension removed: "plan.v2.pdf" gives
        // "plan.v2". The URL is the attachment path on the guide host.
        serverRule.server.list("tour").get(0).put("tourAttachment", "files/plan.pdf");
        serverRule.server.list("tour").get(0).put("fileName", "plan.v2.pdf");
        TripActivity a = open("301");
        ServerRule.click(a.findViewById(R.id.trip_intrduce));
        ServerRule.click(a.findViewById(R.id.iv_predivw));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals("plan.v2", preview.getStringExtra("title"));
        assertEquals("http://guide.tourapp.example/files/plan.pdf", preview.getStringExtra("url"));
        // With the panel open, the back icon only closes the panel and leaves the activity
        // running.
        ServerRule.click(a.findViewById(R.id.iv_back));
        assertEquals(View.GONE, a.findViewById(R.id.ll_trip_detail).getVisibility());
        assertFalse(a.isFinishing());
        // the back key, too, closes the open panel first
        ServerRule.click(a.findViewById(R.id.trip_intrduce));
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.ll_trip_detail).getVisibility());
        assertFalse(a.isFinishing());

        ServerRule.click(a.findViewById(R.id.iv_mylocation));
        assertEquals("您未打开定位权限,系统无法获取到您的当前位置", ShadowToast.getTextOfLatestToast());
        // 13.5f is exact in float, so the zero delta on the map target holds after the widening to
        // double.
        PreferenceUtils.put(a, "CURRENT_LAT", 13.5f);
        PreferenceUtils.put(a, "CURRENT_LON", 100.5f);
        ServerRule.click(a.findViewById(R.id.iv_mylocation));
        assertEquals(13.5, ((MapView) a.findViewById(R.id.bmapView)).getMap().getMapStatusUpdate().target.latitude, 0);
        // With the panel closed, the same back icon finishes the activity.
        ServerRule.click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }
}
