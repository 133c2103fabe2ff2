/*
 * Tests the member page, which is opened either by user id with a user type or by chat id, against
 * ServerRule's fake server. For a member it checks the profile, liking and commenting on a post,
 * the head image viewer and the private chat intent, which carries the group name through and
 * finishes the page. For a guide it checks the link to the guide page, and it also covers an empty
 * comment and an unknown chat id.
 */
package com.galmerel.tourguide.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.dynamic.ScaleImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupMenbersDetailsActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Waits until the post list holds the expected number of posts, then lays out the window so
     * the post rows exist as children.
     */
    private GroupMenbersDetailsActivity open(Intent intent, int posts) {
        serverRule.login();
        GroupMenbersDetailsActivity a = Robolectric.buildActivity(GroupMenbersDetailsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == posts);
        Ui.layout(a.getWindow().getDecorView());
        return a;
    }

    @Test
    public void memberByIdWithPostsLikeCommentAndChat() {
        // With no upvoters on that record, a single like must make the count exactly 1.
        serverRule.server.list("dynamic").get(2).put("_upvoters", new ArrayList<>()); // not liked yet
        GroupMenbersDetailsActivity a = open(new Intent().putExtra("id", "2001").putExtra("userType", "2").putExtra("fromGroup", "泰国曼谷芭提雅5日游"), 1);
        View page = a.getWindow().getDecorView();
        assertEquals("张伟", Ui.text(page, R.id.tv_name));
        assertEquals("13900000001", Ui.text(page, R.id.tv_phone));
        View post = ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("水上市场小视频", Ui.text(post, R.id.tv_content));
        post.findViewById(R.id.ll_like).performClick();
        // The like count changes only after the server replies, so it is awaited.
        ServerRule.waitFor(() -> Ui.text(post, R.id.tv_like_num).equals("1"));

        post.findViewById(R.id.iv_add_comment).performClick();
        ((EditText) a.findViewById(R.id.et_input)).setText("好玩");
        ServerRule.click(a.findViewById(R.id.tv_send_comment));
        // The comment bar hides once the comment is sent, and the server's record then holds one
        // comment.
        ServerRule.waitFor(() -> a.findViewById(R.id.rl_comment_input).getVisibility() == View.GONE);
        assertEquals(1, ((List<?>) serverRule.server.list("dynamic").get(2).get("comments")).size());

        ServerRule.click(a.findViewById(R.id.iv_head));
        Intent head = shadowOf(a).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), head.getComponent().getClassName());
        // The head tap opens the image viewer with the member's head URL as its first image.
        assertEquals("http://img.tourapp.example/head/2001.png", head.getStringArrayListExtra("image_urls").get(0));
        ServerRule.click(a.findViewById(R.id.tv_chat));
        // Opening the chat also finishes this page, as the final assertion checks.
        Uri chat = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("t2001", chat.getQueryParameter("targetId"));
        assertEquals("泰国曼谷芭提雅5日游", chat.getQueryParameter("fromGroup"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void guideByChatIdOpensTheGuidePage() {
        // Only a chat id is given here; the page still resolves the guide and shows one post.
        GroupMenbersDetailsActivity a = open(new Intent().putExtra("rongId", "g1002"), 1);
        assertEquals("王芳", Ui.text(a.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_like).getVisibility());
        ServerRule.click(a.findViewById(R.id.iv_guide_details));
        assertEquals("http://www.travel-app.example/ctm/guide/index.html?guideId=1002", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void emptyCommentAndUnknownMember() {
        GroupMenbersDetailsActivity a = open(new Intent().putExtra("id", "2001").putExtra("userType", "2"), 1);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_add_comment).performClick();
        // An empty comment is refused on the device, with no server call.
        ServerRule.click(a.findViewById(R.id.tv_send_comment));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The page for an unknown chat id is not kept; the wait only looks for the server's
        // refusal toast.
        Robolectric.buildActivity(GroupMenbersDetailsActivity.class, new Intent().putExtra("rongId", "nobody")).setup();
        ServerRule.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
