/*
 * Exercises the feed on the main screen's tab 3 against the fake server's "dynamic" list. The
 * tests cover paging and reload, the stored refresh time and the tab's reminder dot, and likes,
 * comments, replies and deleting one's own post. They also cover the screens opened from images,
 * videos, heads and entries, and what a logged-out user gets. Each test first changes the server
 * data and logs in when needed, then calls openFeed. openFeed builds the main screen, switches tab
 * and waits until the adapter and the laid-out list both show the expected row count. It also
 * fills controller, nav, tabs and root for the test body.
 */
package com.galmerel.tourguide.dynamic;

import static com.galmerel.tourguide.ServerRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.find.vedio.PlayVideoActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private ActivityController<NavigationActivity> controller;
    private NavigationActivity nav;
    private TabChange tabs;
    private View root;

    /** Starts the app's main screen and opens tab 3 "互动"; waits for the feed's rows. */
    private RecyclerView openFeed(int rows) {
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        nav = controller.get();
        tabs = nav.findViewById(R.id.tab_change);
        click(tabs.getTabAt(3));
        // Idling the main looper lets the tab switch attach the fragment before the fragment list
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                root = f.getView();
            }
        }
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Both counts are checked because the adapter can hold rows before the RecyclerView has
        // laid out children, and the tests read child views directly.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedPagesAndStoresRefreshTimeForRedPoint() {
        List<Map<String, Object>> posts = serverRule.server.list("dynamic");
        for (int i = 0; i < 10; i++) {
            // Ten copies of the second post, each with its own id and an older creation time, so
            // they sort after the existing three and give thirteen posts in all.
            Map<String, Object> p = new HashMap<>(posts.get(1));
            p.put("id", "60" + i);
            p.put("createTime", "2024-04-1" + i + " 10:00:00");
            posts.add(p);
        }
        serverRule.login();
        // Only the first page of ten is shown at first, out of thirteen posts.
        RecyclerView list = openFeed(10);
        View first = list.getChildAt(0);
        assertEquals("张伟", text(first, R.id.tv_name));
        assertEquals("水上市场小视频", text(first, R.id.tv_content));
        // The row shows the creation time cut to minutes.
        assertEquals("2024-05-03 09:10", text(first, R.id.tv_time));
        assertEquals("1", text(first, R.id.tv_like_num));
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_video).getVisibility());
        // Row 2 is the logged-in user's own post, which has two images.
        assertEquals(2, ((ViewGroup) list.getChildAt(2).findViewById(R.id.gl_image)).getChildCount());

        // scrolled to the bottom: the next page is appended
        root.findViewById(R.id.scrollView).scrollTo(0, 100000);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // back on the screen: reloaded from the first page
        controller.pause().resume();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // the refresh time is stored, so the next red-point check finds nothing newer
        String stored = PreferenceUtils.getString(nav, "DYNAMIC_REFRESH_TIME", "");
        assertTrue(Math.abs(Long.parseLong(stored) - System.currentTimeMillis() / 1000) < 60);
        click(tabs.getTabAt(0));
        // After leaving the tab and settling, the reminder on tab 3 must stay hidden, since no
        // post is newer than the stored time.
        ServerRule.settle();
        assertEquals(View.GONE, tabs.getTabAt(3).findViewById(R.id.iv_remind).getVisibility());
    }

    /**
     * Types into the fragment's shared comment box and taps send; whether it comments on a post or
     * replies to a comment depends on what opened the box.
     */
    private void comment(String text) {
        ((EditText) root.findViewById(R.id.et_input)).setText(text);
        click(root.findViewById(R.id.tv_send_comment));
    }

    @Test
    public void likeCommentReplyAndDeleteOwnPost() {
        // an older post of text only, under my post with two images
        Map<String, Object> plain = new HashMap<>(serverRule.server.list("dynamic").get(1));
        // A copy of the second post with no images, likes or comments and an older date, so it
        // sorts last as the fourth row.
        plain.put("id", "704");
        plain.put("images", "");
        plain.put("createTime", "2024-04-30 10:00:00");
        plain.put("_upvoters", new ArrayList<>());
        plain.put("comments", new ArrayList<>());
        serverRule.server.list("dynamic").add(plain);
        serverRule.login();
        RecyclerView list = openFeed(4);
        // like 王芳's post
        click(list.getChildAt(1).findViewById(R.id.ll_like));
        ServerRule.waitFor(() -> text(list.getChildAt(1), R.id.tv_like_num).equals("1"));
        // The server records the like by adding the liker's id to _upvoters.
        assertTrue(serverRule.server.list("dynamic").get(1).get("_upvoters").toString().contains("1001"));
        // a second like is refused
        click(list.getChildAt(1).findViewById(R.id.ll_like));
        // A second like is refused with a toast, and the count must stay at one.
        ServerRule.waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(list.getChildAt(1), R.id.tv_like_num));

        // comment on it
        click(list.getChildAt(1).findViewById(R.id.iv_add_comment));
        comment("好美");
        // The input bar hides once the comment is saved, which is the cue to read the row.
        ServerRule.waitFor(() -> root.findViewById(R.id.rl_comment_input).getVisibility() == View.GONE);
        ViewGroup comments = list.getChildAt(1).findViewById(R.id.commentview);
        // A comment renders as "name: text".
        assertEquals("李明: 好美", ((TextView) comments.getChildAt(0)).getText().toString());

        // reply to 张伟's comment on my own post
        TextView line = (TextView) ((ViewGroup) list.getChildAt(2).findViewById(R.id.commentview)).getChildAt(0);
        ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        // The last clickable span of the comment line starts a reply to that comment's author,
        // which shows in the input hint.
        spans[spans.length - 1].onClick(line);
        assertEquals("回复张伟:", ((EditText) root.findViewById(R.id.et_input)).getHint().toString());
        comment("谢谢");
        ServerRule.waitFor(() -> ((ViewGroup) list.getChildAt(2).findViewById(R.id.commentview)).getChildCount() == 2);
        // A reply renders as "author 回复 target: text".
        assertEquals("李明 回复 张伟: 谢谢",
                ((TextView) ((ViewGroup) list.getChildAt(2).findViewById(R.id.commentview)).getChildAt(1)).getText().toString());

        // only my own post offers delete; it asks first
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_delete).getVisibility());
        click(list.getChildAt(2).findViewById(R.id.tv_delete));
        // Delete only runs after the dialog's positive button; the server list then shrinks from
        // four posts to three.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, serverRule.server.list("dynamic").size());
        // the text-only post moves up into my post's row: none of my images stay with it
        ServerRule.waitFor(() -> text(list.getChildAt(2), R.id.tv_content).equals("芭提雅的海边日落。"));
        assertEquals(0, ((ViewGroup) list.getChildAt(2).findViewById(R.id.gl_image)).getChildCount());
    }

    @Test
    public void imagesVideoAndHeadsOpenTheirScreens() {
        serverRule.login();
        RecyclerView list = openFeed(3);
        // the second image of my post: a pager over both, "2/2"
        click(((ViewGroup) list.getChildAt(2).findViewById(R.id.gl_image)).getChildAt(1).findViewById(R.id.iv_image));
        Intent images = shadowOf(nav).getNextStartedActivity();
        ScaleImageActivity scale = Robolectric.buildActivity(ScaleImageActivity.class, images).setup().get();
        assertEquals("2/2", text(scale.getWindow().getDecorView(), R.id.tv_indicator));
        ((android.support.v4.view.ViewPager) scale.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", text(scale.getWindow().getDecorView(), R.id.tv_indicator));

        click(list.getChildAt(0).findViewById(R.id.fl_video));
        Intent video = shadowOf(nav).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video row passes the post's video address as videoPath.
        assertEquals("http://video.app.example/2024/703.mp4", video.getStringExtra("videoPath"));
        // Only checks that the player screen starts with this intent.
        Robolectric.buildActivity(PlayVideoActivity.class, video).setup();

        click(list.getChildAt(0).findViewById(R.id.iv_head));
        Intent user = shadowOf(nav).getNextStartedActivity();
        assertEquals(GroupMenbersDetailsActivity.class.getName(), user.getComponent().getClassName());
        // Another user's head opens their detail page, with id and userType passed as string
        // extras.
        assertEquals("2001", user.getStringExtra("id"));
        assertEquals("2", user.getStringExtra("userType"));
        GroupMenbersDetailsActivity details = Robolectric.buildActivity(GroupMenbersDetailsActivity.class, user).setup().get();
        ServerRule.waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_name).equals("张伟"));

        click(list.getChildAt(2).findViewById(R.id.iv_head));
        // One's own head opens MyDynamicActivity instead of a user page, as does the trip-share
        // entry.
        assertEquals(MyDynamicActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        click(root.findViewById(R.id.rl_my_trip_share));
        assertEquals(MyDynamicActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        click(root.findViewById(R.id.rl_question));
        assertEquals(QuestionActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // With no login, the feed still loads its three rows.
        RecyclerView list = openFeed(3);
        // Without a login, no row offers delete, not even the post that is the user's own when
        // logged in.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_delete).getVisibility());
        click(list.getChildAt(1).findViewById(R.id.iv_add_comment));
        // Commenting only asks for a login and leaves the input bar hidden, while create and ask
        // open LoginActivity.
        assertEquals("请登录后再评论", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.rl_comment_input).getVisibility());
        click(root.findViewById(R.id.iv_create_dynamic));
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        click(root.findViewById(R.id.rl_question));
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCommentAndServerRefusalsAreShown() {
        serverRule.login();
        RecyclerView list = openFeed(3);
        click(list.getChildAt(1).findViewById(R.id.iv_add_comment));
        // Empty text is refused on the device with a toast, before any request.
        comment("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // the post was removed meanwhile: the server's message is shown and nothing changes
        serverRule.server.list("dynamic").remove(1);
        comment("好美");
        ServerRule.waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the input bar stays open, so the text can be sent again.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_comment_input).getVisibility());
        // Resetting toasts makes the next wait need a new toast, not the one left by the comment.
        ShadowToast.reset();
        click(list.getChildAt(1).findViewById(R.id.ll_like));
        ServerRule.waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Letting pending work finish means the count is read after any late update; it must still
        // be zero.
        ServerRule.settle();
        assertEquals("0", text(list.getChildAt(1), R.id.tv_like_num));
    }
}
