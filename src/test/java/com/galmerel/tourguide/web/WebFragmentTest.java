package com.galmerel.tourguide.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.mygroup.travel.CreateTravelDiaryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * This is the same diary URL that TravelRememberActivityTest expects when an own diary is
     * opened.
     */
    private static final String URL = "http://travel.example/ctm/travels/travelNotes.html?id=501&onlyRead=0";

    @Before
    public void login() {
        serverRule.login();
    }

    private static CommonWebViewActivity open(Intent intent) {
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static WebView page(CommonWebViewActivity web) {
        return (WebView) ((FrameLayout) web.findViewById(R.id.containt_web)).getChildAt(0);
    }

    private static void load(CommonWebViewActivity web, String url) {
        WebView page = page(web);
        // Every URL passed here must be taken over; false would mean the WebView loads it itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    private static String title(CommonWebViewActivity web) {
        return ((TextView) web.findViewById(R.id.toolBarTitle)).getText().toString();
    }

    @Test
    public void ownDiaryPage() {
        // 游记页, 同 TravelRememberActivity 打开自己的游记
        CommonWebViewActivity web = open(new Intent().putExtra("url", URL).putExtra("title", "东京六日回忆")
                .putExtra("content", "浅草寺、银座与富士山").putExtra("trvale", "trvale").putExtra("travelId", "501")
                .putExtra("tourId", "303").putExtra("own", "own"));
        assertEquals(URL, shadowOf(page(web)).getLastLoadedUrl());
        // The user's sso value must be in the cookie jar for guide.travel.example after the page
        // opens.
        assertTrue(CookieManager.getInstance().getCookie("guide.travel.example").contains(TourGuideApplication.getInstance().getUserEntity().getSso()));
        assertEquals("东京六日回忆", title(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.tool).getVisibility());
        Toolbar toolbar = web.findViewById(R.id.toolbar);
        // With the "trvale" and "own" extras, both the edit item and the collect item are shown.
        assertTrue(toolbar.getMenu().findItem(R.id.travel_deit).isVisible() && toolbar.getMenu().findItem(R.id.travel_collection).isVisible());

        shadowOf(web).clickMenuItem(R.id.travel_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share goes out through a chooser, so the real intent is inside EXTRA_INTENT. Its
        // text is the content, a newline, then the diary URL without "&onlyRead=0".
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("浅草寺、银座与富士山\nhttp://travel.example/ctm/travels/travelNotes.html?id=501", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(web).clickMenuItem(R.id.travel_collection);
        ServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new favorite is the third stored entry, which means the fake server starts with two;
        // the failure test below checks that the count stays 2.
        Map<String, Object> favorite = serverRule.server.list("favorite").get(2);
        assertEquals("501", favorite.get("targetId"));
        assertEquals(2, ((Number) favorite.get("targetType")).intValue());

        shadowOf(web).clickMenuItem(R.id.travel_deit);
        Intent edit = shadowOf(web).getNextStartedActivity();
        assertEquals(CreateTravelDiaryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("303", edit.getStringExtra("tourId"));
        // Opening the editor also finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageCommands() {
        CommonWebViewActivity web = open(new Intent().putExtra("url", "http://guide.travelapp.example/ctm/guide/index.html?guideId=2001").putExtra("noToolbar", "noToolbar"));
        assertEquals(View.GONE, web.findViewById(R.id.tool).getVisibility());
        // The title parameter is URI-encoded here, and the screen shows it decoded.
        load(web, "mobile://setTitle?title=" + Uri.encode("导游风采"));
        assertEquals("导游风采", title(web));

        // The two author links differ in both userId and userType, so this test does not show
        // which one picks GroupMenbersDetailsActivity or PersonalDataActivity. The extras go on as
        // strings.
        load(web, "mobile://goAuthorWebview?userId=2001&userType=2");
        Intent author = shadowOf(web).getNextStartedActivity();
        assertEquals(GroupMenbersDetailsActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2001", author.getStringExtra("id"));
        assertEquals("2", author.getStringExtra("userType"));
        load(web, "mobile://goAuthorWebview?userId=1001&userType=1");
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // goShare shows its title as the dialog message. On confirm, the text sent is desc, a
        // newline, then the decoded url.
        load(web, "mobile://goShare?title=" + Uri.encode("导游李明") + "&desc=" + Uri.encode("金牌导游") + "&url=" + Uri.encode("http://guide.travelapp.example/g?id=1001&s=1") + "&img=");
        assertEquals("导游李明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("金牌导游\nhttp://guide.travelapp.example/g?id=1001&s=1", shared.getStringExtra(Intent.EXTRA_TEXT));

        // A link with target=_blank is opened in a new CommonWebViewActivity with the full URL,
        // target parameter included.
        load(web, "http://guide.travelapp.example/ctm/writings/index.html?id=502&target=_blank");
        Intent blank = shadowOf(web).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), blank.getComponent().getClassName());
        assertEquals("http://guide.travelapp.example/ctm/writings/index.html?id=502&target=_blank", blank.getStringExtra("url"));

        // 加载出错: 点提示重新加载
        WebView page = page(web);
        // Each method of this proxy returns false, so only its boolean methods may be called.
        // isForMainFrame then reports a sub-frame request, and the error view must show even for
        // that.
        WebResourceRequest subFrame = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(page).getWebViewClient().onReceivedError(page, subFrame, null);
        View error = web.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, error.getVisibility());
        // Tapping the error view hides it and reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // goLogin opens the login screen and finishes this one.
        load(web, "mobile://goLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageViewIsBuiltAgain() {
        CommonWebViewActivity web = open(new Intent().putExtra("url", URL));
        // 视图被拆下再装上(如从返回栈回来), 本页没有销毁
        Fragment fragment = web.getSupportFragmentManager().findFragmentById(R.id.fl_web);
        // commitNow detaches and then reattaches the fragment at once. This destroys and rebuilds
        // its view while the fragment itself lives on, and the rebuilt page must load the same URL
        // again.
        web.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        web.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(URL, shadowOf(page(web)).getLastLoadedUrl());
        // The share-success toast after the rebuild shows that the page still reacts to events
        // posted on the default EventBus.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.WWEIXIN_SUCESS));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectFailureShowsServerMessage() {
        // Diary 999 makes the server refuse the collect; its message is shown as a toast and no
        // favorite is stored.
        CommonWebViewActivity web = open(new Intent().putExtra("url", URL).putExtra("trvale", "trvale").putExtra("travelId", "999"));
        shadowOf(web).clickMenuItem(R.id.travel_collection);
        ServerRule.waitFor(() -> "收藏对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, serverRule.server.list("favorite").size());
    }
}
