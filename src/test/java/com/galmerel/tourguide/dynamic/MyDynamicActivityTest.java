/*
 * Drives MyDynamicActivity against the in-memory server held by ServerRule. The first part loads
 * the logged-in user's own post list, likes the single post and deletes it through a confirmation
 * dialog. The second part rebuilds the screen from an intent that names one post by id and checks
 * the single-post view. Both parts rely on the server's seeded data: one own post with a like
 * count that becomes 3, and a post with id 702.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Casts the view under the given id to TextView, so a missing id or a different widget type
     * fails the test with an exception rather than a wrong value.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myPostsLikeDeleteAndOnePostFromAMessage() {
        // Logging in comes first so the list requested during setup is this user's own posts,
        // which the seed data makes exactly one row.
        serverRule.login();
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals("今天带团游览大皇宫,天气很好!", text(list.getChildAt(0), R.id.tv_content));
        click(list.getChildAt(0).findViewById(R.id.ll_like));
        ServerRule.waitFor(() -> text(list.getChildAt(0), R.id.tv_like_num).equals("3"));
        click(list.getChildAt(0).findViewById(R.id.tv_delete));
        // The delete tap opens an AlertDialog, and the action only runs once its positive button
        // confirms it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ServerRule.waitFor(() -> mine.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The "details" extra together with "dynamicId" puts the activity into single-post mode,
        // which changes the toolbar title and hides the delete button on the row.
        Intent message = new Intent().putExtra("details", "details").putExtra("dynamicId", "702");
        MyDynamicActivity one = Robolectric.buildActivity(MyDynamicActivity.class, message).setup().get();
        RecyclerView post = one.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> post.getChildCount() == 1);
        assertEquals("动态详情", ((TextView) one.findViewById(R.id.toolBarTitle)).getText().toString());
        assertEquals("芭提雅的海边日落。", text(post.getChildAt(0), R.id.tv_content));
        assertEquals(View.GONE, post.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
    }
}
