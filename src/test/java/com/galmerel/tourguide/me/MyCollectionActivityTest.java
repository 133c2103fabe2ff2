/*
 * Runs the favourites screen for a logged-in guide against the test server. Favourite records are
 * put straight into the server's favorite list, and the screen is opened either from the drawer or
 * directly. The first test follows one row of each kind to the screen it opens, then deletes a row
 * through the long-press dialog and checks both the list and the server's copy. The second test
 * checks that a page request that fails to connect is sent again on the next scroll to the bottom.
 */
package com.galmerel.tourguide.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.dynamic.QuestionDetailActivity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The tall screen lets the RecyclerView lay out every row at once, so getChildAt(i) reaches row i
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // 三行都在屏上
public class MyCollectionActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsOpensAndRemovesFavourites() {
        serverRule.login();
        // This sight favourite has targetType 3 and the newest createTime of the fixtures, so it
        // sorts into row 0.
        Map<String, Object> sight = new HashMap<>();
        sight.put("id", "1299");
        sight.put("userId", "1001");
        sight.put("targetId", "11");
        sight.put("targetType", 3);
        sight.put("createTime", "2024-05-03 09:00:00");
        serverRule.server.list("favorite").add(sight);
        // The copy keeps userId, and id, targetId, targetType and createTime are then overwritten.
        // The result is a targetType 1 favourite with the oldest time, which lands in the last
        // row.
        Map<String, Object> guide = new HashMap<>(sight);
        guide.put("id", "1298");
        guide.put("targetId", "1001");
        guide.put("targetType", 1);
        guide.put("createTime", "2024-05-01 09:00:00");
        serverRule.server.list("favorite").add(guide);
        // The seeded guide's rate of 0.57 is shown in the guide row as a percentage with one
        // decimal, 57.0%.
        serverRule.server.list("guide").get(0).put("bestCommentRate", 0.57);

        // Clicking the drawer's collection item checks that the menu starts the screen, and the
        // intent it started is then used to build it.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) nav.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.collection, 0);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list has four rows: the two favourites added above plus two the server already
        // holds.
        ServerRule.waitFor(() -> list.getChildCount() == 4);

        // 最新的在前: 景点, 文章, 问题, 导游
        assertEquals("57.0%", ((TextView) list.getChildAt(3).findViewById(R.id.tv_satisfaction)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("大皇宫", ((ScenicSpotEntity) open.getSerializableExtra("scenicSpotEntity")).getCname());
        list.getChildAt(1).performClick();
        open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://guide.travelapp.example/ctm/writings/index.html?id=502", open.getStringExtra("url"));
        // The question row opens its detail only through a ClickableSpan in its title text, so the
        // test fires the first span directly instead of clicking the row.
        TextView question = list.getChildAt(2).findViewById(R.id.tv_title);
        ((Spanned) question.getText()).getSpans(0, question.length(), ClickableSpan.class)[0].onClick(question);
        open = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(903, open.getIntExtra("question_id", 0));

        // Long-pressing the article row at index 1 asks for confirmation. The positive button
        // deletes it on the server, so the list drops to three rows and the server's favorite list
        // goes from four records to three.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, serverRule.server.list("favorite").size());
        // Id 1202 is the article favourite the server already held, and it must no longer be
        // present.
        assertNull(serverRule.server.list("favorite").stream().filter(f -> "1202".equals(f.get("id"))).findFirst().orElse(null));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        serverRule.login();
        // Ten sight favourites with ids 1310 to 1319 and createTime seconds 0 to 9 fill exactly
        // the first page of ten.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> sight = new HashMap<>();
            sight.put("id", "131" + i);
            sight.put("userId", "1001");
            sight.put("targetId", "11");
            sight.put("targetType", 3);
            sight.put("createTime", "2024-05-03 09:00:0" + i);
            serverRule.server.list("favorite").add(sight);
        }
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // 第二页请求失败(连不上), 再滑到底时重新请求这一页
        System.setProperty("http.proxyPort", "1");
        // Scrolling to the last row and then one pixel further reaches the bottom, which is what
        // asks for the next page.
        list.scrollToPosition(9);
        ServerRule.settle();
        list.smoothScrollBy(0, 1);
        ServerRule.settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // Putting the proxy port back to the test server's port lets the repeated request go
        // through.
        System.setProperty("http.proxyPort", String.valueOf(serverRule.server.port()));
        list.smoothScrollBy(0, 1);
        // Twelve rows means the ten added here plus the server's two existing favourites, which
        // arrive on page two.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
