/*
 * Tests the chat screen for a group and a private conversation, each opened from the logged-in
 * main activity through RongIM. Incoming messages are simulated by broadcasting the library's
 * MESSAGE_ARRIVED push intent. The helpers type and send text, click views and read back stored
 * messages, and each drains the main looper so posted work finishes before the test checks
 * anything. The group test covers the toolbar layout and content, a voice notice that plays and
 * stops, navigation to notices and to group and member details, and the sensitive-word filter. The
 * private test covers the from-group caption, its copy in a sent message's extra, and its recovery
 * when the chat is reopened without one.
 */
package com.galmerel.tourguide.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.message.notice.GroupNoticeActivity;
import com.galmerel.tourguide.mygroup.GroupDetailsActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The application object that sends the simulated push broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NavigationActivity nav;

    @Before
    public void startLoggedIn() {
        serverRule.login();
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ServerRule.settle();
    }

    private ChatActivity open(Conversation.ConversationType type, String targetId, String title, String fromGroup) {
        // startConversation only starts an intent from nav, and the chat activity is then built
        // from that intent.
        RongIM.getInstance().startConversation(nav, type, targetId, title, fromGroup);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    private static String text(ChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.rc_input)).setText(text);
        chat.findViewById(R.id.rc_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(ChatActivity chat, int id) {
        chat.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(chat).getNextStartedActivity();
    }

    /**
     * Asks for up to 10 latest messages, newest first as get(0) below relies on. The callback
     * fills the list while the looper is drained, so an error or a callback that never ran returns
     * an empty list.
     */
    private static List<Message> messages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        RongIM.getInstance().getLatestMessages(type, targetId, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                result.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title's real width
    public void groupChat() {
        // This is a voice notice (type 2) for tour 301 with length 12, which the chat shows as
        // 12s.
        Map<String, Object> voice = new HashMap<>();
        voice.put("id", "602");
        voice.put("tourId", "301");
        voice.put("type", "2");
        voice.put("filePath", "http://guide.tourapp.example/upload/notice.mp3");
        voice.put("length", "12");
        voice.put("createTime", "2099-01-01 08:00:00");
        serverRule.server.list("notice").add(voice);
        // Registering the URL with a 1000 ms duration lets the shadow player prepare and complete,
        // so playback can end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://guide.tourapp.example/upload/notice.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A push from t2001 in group rg301 gives the conversation one incoming message before the
        // chat opens.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").putExtra("conversationType", "group")
                .putExtra("targetId", "rg301").putExtra("senderId", "t2001").putExtra("pushContent", "导游好"));
        shadowOf(Looper.getMainLooper()).idle();

        ChatActivity chat = open(Conversation.ConversationType.GROUP, "rg301", "泰国曼谷芭提雅5日游", null);
        // Tour dates and the notice length load asynchronously, so the test waits until both are
        // filled.
        ServerRule.waitFor(() -> text(chat, R.id.toolBar_content).contains(" 至 ") && text(chat, R.id.tv_length).length() > 0);
        assertEquals("泰国曼谷芭提雅5日游", text(chat, R.id.toolBarTitle));
        // 标题在返回键和图标之间, 只有一个返回键
        assertNull(((Toolbar) chat.findViewById(R.id.toolbar)).getNavigationIcon());
        // The title's right edge, its x plus its width, must not pass the notice icon's left edge.
        int[] title = new int[2], icon = new int[2];
        chat.findViewById(R.id.toolBarTitle).getLocationInWindow(title);
        chat.findViewById(R.id.iv_chat_notice).getLocationInWindow(icon);
        assertTrue(title[0] + chat.findViewById(R.id.toolBarTitle).getWidth() <= icon[0]);
        Map<String, Object> tour = serverRule.server.list("tour").get(0);
        // The dates come from the server's tour record, joined by the range separator.
        assertEquals(tour.get("startDate") + " 至 " + tour.get("endDate"), text(chat, R.id.toolBar_content));
        assertEquals("12s", text(chat, R.id.tv_length));
        assertTrue(chat.findViewById(R.id.iv_readpoint).isShown());

        // 播放语音公告: 播放时动画, 播完换回静态图标
        chat.findViewById(R.id.rl_voice).performClick();
        ImageView play = chat.findViewById(R.id.iv_play);
        // Playing swaps in a running AnimationDrawable, and once the 1000 ms track ends a static
        // drawable replaces it.
        assertTrue(((AnimationDrawable) play.getDrawable()).isRunning());
        ServerRule.waitFor(() -> !(play.getDrawable() instanceof AnimationDrawable));

        Intent notices = click(chat, R.id.tv_more);
        assertEquals(GroupNoticeActivity.class.getName(), notices.getComponent().getClassName());
        // The group id passed on is 301, which is the target id rg301 without its prefix.
        assertEquals("301", notices.getStringExtra("groupId"));
        Intent details = click(chat, R.id.iv_chat_details);
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("id"));
        assertEquals("chat", details.getStringExtra("chat"));

        // 点游客的头像
        ListView list = chat.findViewById(R.id.rc_list);
        // Row 0 is the pushed message, so clicking it opens the sender's member details.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent member = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupMenbersDetailsActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("t2001", member.getStringExtra("rongId"));

        send(chat, "明天不去赌博了");
        // The filtered text is not stored, so the pushed message is still the only one.
        assertEquals("你发送的内容涉及敏感信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messages(Conversation.ConversationType.GROUP, "rg301").size());
        send(chat, "明早八点集合");
        Message sent = messages(Conversation.ConversationType.GROUP, "rg301").get(0);
        assertEquals("明早八点集合", sent.getContent().toString());
        // A message the guide sends in a group carries userType 1 as JSON in its extra.
        assertEquals("{\"userType\":\"1\"}", sent.getContent().getExtra());
        chat.findViewById(R.id.iv_back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void privateChat() {
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").putExtra("conversationType", "private")
                .putExtra("targetId", "t2001").putExtra("senderId", "t2001").putExtra("pushContent", "导游好"));
        shadowOf(Looper.getMainLooper()).idle();
        // fromGroup is the tour name, and the caption shows it after the "from" prefix.
        ChatActivity chat = open(Conversation.ConversationType.PRIVATE, "t2001", "张伟", "泰国曼谷芭提雅5日游");
        assertEquals("张伟", text(chat, R.id.toolBarTitle));
        assertEquals("来自泰国曼谷芭提雅5日游", text(chat, R.id.toolBar_content));
        // Notice and group-detail icons are hidden in a private chat.
        assertTrue(!chat.findViewById(R.id.iv_chat_notice).isShown() && !chat.findViewById(R.id.iv_chat_details).isShown());
        Intent person = click(chat, R.id.iv_person_details);
        assertEquals(GroupMenbersDetailsActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("t2001", person.getStringExtra("rongId"));
        // 点对方的头像: 成员详情带上来自的团
        ListView list = chat.findViewById(R.id.rc_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("泰国曼谷芭提雅5日游", shadowOf(chat).getNextStartedActivity().getStringExtra("fromGroup"));
        send(chat, "你好");
        // A private message sent here keeps the group name as its extra.
        assertEquals("泰国曼谷芭提雅5日游", messages(Conversation.ConversationType.PRIVATE, "t2001").get(0).getContent().getExtra());

        // 再从会话列表进来时没有 fromGroup: 来源取自最后一条消息
        ChatActivity again = open(Conversation.ConversationType.PRIVATE, "t2001", "张伟", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("来自泰国曼谷芭提雅5日游", text(again, R.id.toolBar_content));
    }
}
