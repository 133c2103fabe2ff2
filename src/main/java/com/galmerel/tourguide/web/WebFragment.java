package com.galmerel.tourguide.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.mygroup.travel.CreateTravelDiaryActivity;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ParamParser;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.view.ShareDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

public class WebFragment extends Fragment {
    /**
     * Created on the first share and reused for later shares; released in onDestroy.
     */
    private ShareDialog commonShareDialog;

    /**
     * The WebView is built in code and added to this container, so the layout holds no WebView of
     * its own.
     */
    @BindView(R.id.containt_web)
    FrameLayout containtWeb;

    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Toolbar wrapper. It is hidden inside NavigationActivity or when the arguments contain
     * noToolbar.
     */
    @BindView(R.id.tool)
    LinearLayout tool;
    /**
     * Shown by onReceivedError; tapping it runs onClick, which reloads the page.
     */
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Null until initView runs and again after onDestroy, so most callers check it before use.
     */
    private WebView webView;
    /**
     * 协议头
     */
    private final static String COMMAND = "mobile://";
    /**
     * 跳转主页面WebView
     */
    private final static String GONAVIGATION = "goMainWebview";
    /**
     * 查看用户详情
     */
    private final static String LOOK_USERDETAIL = "goAuthorWebview";
    /**
     * 后退操作
     */
    private final static String GO_BACK = "goBack";
    /**
     * 分享操作
     */
    private final static String SHARE = "goShare";
    /**
     * 跳转App登录页面重新登录
     */
    private final static String LOGIN = "goLogin";
    /**
     * 跳转App充值页面
     */
    private final static String RECARGE = "goRecharge";
    private final static String SHOP = "goShop";
    /**
     * 事件统计
     */
    private final static String CLICK_STATISTICS = "eventStatisticsWithType";
    /**
     * 设置title
     */
    private static final String SETTITLE = "setTitle";
    /**
     * Set on the first finished page and never reset; onHiddenChanged runs its script only once
     * this is true.
     */
    private boolean isPageLoad=false;
    /**
     * Request code for the single-Uri chooser used by the openFileChooser overloads;
     * onActivityResult checks it only below Lollipop.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for the Lollipop onShowFileChooser path; onActivityResult checks it only on
     * Lollipop and later.
     */
    public final static int REQUEST_SELECT_FILE = 100;

    /**
     * Pending multi-Uri callback from onShowFileChooser. It is answered once and then cleared, so
     * a later chooser can start.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private WebSettings webSettings;
    /**
     * Fetched lazily by syncCookie.
     */
    private CookieManager cookieManager;
    /**
     * Read from the arguments in onViewCreated. It is also the fallback share link in shareTravle.
     */
    public String url;
    /**
     * Pending single-Uri callback from the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;

    //构造网页加载类
    private void initView() {
        // getArguments is non-null here, because onViewCreated calls initView only when arguments
        // and a url exist.
        boolean hideTool = getActivity() instanceof NavigationActivity || getArguments().containsKey("noToolbar");
        if (hideTool) {
            tool.setVisibility(View.GONE);
        } else {
            tool.setVisibility(View.VISIBLE);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            // Enabling the up arrow makes android.R.id.home reach onOptionsItemSelected; the
            // built-in title is off because toolBarTitle shows the title.
            android.support.v7.app.ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if(supportActionBar!=null){
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
        }

        // A title argument takes priority; onPageFinished uses the page title only when this
        // argument is absent.
        if (getArguments() != null && getArguments().containsKey("title")) {
            toolBarTitle.setText(getArguments().getString("title", ""));
        }
        webView = new WebView(getContext());
        // The cookie is set before loadUrl, so the first request already carries the sso value.
        syncCookie();
        webView = new WebView(getContext());
        containtWeb.addView(webView);


        //支持JS
        webSettings = webView.getSettings();
        // Scripts are needed by the loaded pages, and onHiddenChanged also runs a javascript: URL.
        webSettings.setJavaScriptEnabled(true);
        //允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE and the app cache off, each load fetches fresh content from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The mixed-content and third-party-cookie settings exist only from Lollipop, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        //自定义View设置url加载完毕之后的事件监听

        webView.setWebViewClient(new PageWebViewClient());
        // File inputs go through onShowFileChooser on Lollipop and later, and through the
        // openFileChooser overloads on older WebViews.
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback that is still pending gets null first, so the WebView is not left
                // waiting on the old request.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                // createIntent builds the picker from the page's accept types, unlike the older
                // overloads, which always ask for images.
                Intent intent = fileChooserParams.createIntent();
                try {
                    // The pick comes back in onActivityResult under REQUEST_SELECT_FILE.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // The callback is cleared and false is returned, so the WebView treats the
                    // file input as cancelled.
                    uploadMessage = null;
                    Toast.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;

            }

            // 旧版WebView调用的文件选择回调
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Ignores the requested type and always asks for images; the result arrives under
                // FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Same image-only picker for WebViews that pass an accept type; acceptType is not
            // used.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Same image-only picker for WebViews that also pass a capture hint; both extra
            // arguments are ignored.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                           String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }


        });

        //加载资源
        webView.loadUrl(url);
        // The dialog is dismissed by onPageFinished or onReceivedError, whichever comes first.
        LoadingDialog.show(getContext());
    }

    /**
     * Does nothing when no user is logged in. Otherwise it writes the cookie "sso = <token>" for
     * the app's web host, so a token abc gives "sso = abc". It then flushes on Lollipop and later,
     * or calls CookieSyncManager.sync on older versions, so the WebView sees the cookie.
     */
    public void syncCookie() {
        if(TourGuideApplication.getInstance().getUserEntity()!=null){
            if (cookieManager == null) {
                cookieManager = CookieManager.getInstance();
            }
            cookieManager.setAcceptCookie(true);
            String cookieString = "sso = " + TourGuideApplication.getInstance().getUserEntity().getSso();
            cookieManager.setCookie("guide.travel.example", cookieString);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu makes onCreateOptionsMenu run, and ButterKnife.bind fills the
        // @BindView fields; those fields are null before this.
        View inflate = inflater.inflate(R.layout.common_web_fragment_layout, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, inflate);
        return inflate;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The diary menu appears only for travel or article pages. The favorite item is made
        // visible only for a logged-in user.
        if (getArguments().containsKey("trvale") || getArguments().containsKey("articalId")) {
            inflater.inflate(R.menu.travel_diary_menu, menu);
            if (getArguments().containsKey("own") && getArguments().containsKey("tourId") && !TextUtils.isEmpty((String) getArguments().get("tourId"))) {

            } else {
                // Edit stays visible only when the arguments contain own and a non-empty tourId;
                // otherwise it is hidden.
                menu.findItem(R.id.travel_deit).setVisible(false);
            }
            if (TourGuideApplication.getInstance().getUserEntity() != null) {
                menu.findItem(R.id.travel_collection).setVisible(true);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Passes an empty desc and title and a null link, so shareTravle falls back to the
            // content and title arguments and to the page url.
            case R.id.travel_share:
                String imageUrl = "";
                if (getArguments().containsKey("imageUrl")) {
                    imageUrl = getArguments().getString("imageUrl","");
                }
                loadImageAndShare(imageUrl, "", "", null);
                break;
            // Opens the diary editor for tourId and finishes the host activity, so going back does
            // not return to this page.
            case R.id.travel_deit:
                if (getArguments().containsKey("tourId")) {
                    Intent intent = new Intent(getContext(), CreateTravelDiaryActivity.class);
                    intent.putExtra("tourId", getArguments().getString("tourId"));
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case R.id.travel_collection:
                collection();
                break;
            // Steps back through the web history first, and closes the activity only when there is
            // no history left.
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 收藏
     */
    private void collection() {
        // A travelId sends type 2; otherwise type 5 is used with articalId, or with an empty id if
        // neither exists. For example, travelId "7" calls addFavorite with "7" and 2.
        String articalId = "";
        int type = 5;
        if (getArguments().containsKey("travelId")) {
            articalId = getArguments().getString("travelId","");
            type = 2;
        } else if (getArguments().containsKey("articalId")) {
            articalId = getArguments().getString("articalId","");
        }
       // In the response, code 0 shows a success toast and any other code shows the server's
       // message. An empty response shows nothing.
       ActivityResponseListener listener=new ActivityResponseListener(getActivity()) {
           @Override
           public void onResponse(Object response) {
               handleResponse((String) response);
           }

           public void handleResponse(String o) {
             super.onResponse(o);
               if (!TextUtils.isEmpty(o)) {
                   if (JsonUtils.getCode(o) == 0) {
                       ToastUtils.show(WebFragment.this.getContext(), "收藏成功");
                   } else {
                       ToastUtils.show(WebFragment.this.getContext(), JsonUtils.getMessage(o));

                   }
               }
           }
       };
        TourGuideApi.addFavorite(getContext(), articalId, type, listener);
    }

    /**
     * 分享
     */
    private void loadImageAndShare(String imageUrl, final String desc, final String title, final String link) {
        // With no image the share opens at once with a null bitmap. Otherwise the image is loaded
        // first, with the loading dialog shown until it arrives, and the share is skipped if the
        // fragment is hidden by then.
        if (TextUtils.isEmpty(imageUrl)) {
            shareTravle(null,desc,title,link);
        } else {
            ImageLoader.load(getContext(), imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Log.d("WebFregment", "loaded");
                    LoadingDialog.dismiss(getContext());
                    if (!isHidden()) {
                        shareTravle(bitmap,desc,title,link);
                    }
                }
            });
            LoadingDialog.show(getContext());
        }


    }

    /**
     * 分享
     */
    private void shareTravle(Bitmap bitmap, final String desc, String title, String link) {
        // A content argument overrides desc and a title argument overrides title. The link falls
        // back to url when it is null or empty.
        if (commonShareDialog == null) {
            commonShareDialog = new ShareDialog();
        }
        String content = desc;
        if (getArguments().containsKey("content")) {
            content = getArguments().getString("content","");
        }
        String shareUrl = TextUtils.isEmpty(link) ? url : link;
        // Strips the read-only flag from the shared link, so "...?id=3&onlyRead=0" becomes
        // "...?id=3".
        if (shareUrl.contains("&onlyRead=0")) {
            shareUrl = shareUrl.replace("&onlyRead=0", "");
        }
        String friendTitle = title;
        if (getArguments().containsKey("title")) {
            friendTitle = getArguments().getString("title","");
        }
        commonShareDialog.show(getContext() , getActivity().getCurrentFocus(), shareUrl, friendTitle, content, bitmap);

    }


    /**
     * 清除所有Cookie
     */
    private void removeCookies() {
        // Removes every cookie, including the sso cookie set by syncCookie. Before Lollipop,
        // CookieSyncManager.createInstance must run before getInstance, and sync pushes the
        // removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {

            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();

            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }

    }

    /**
     * Delivered by EventBus, which registers this fragment in onViewCreated and unregisters it in
     * onDestroy; a share-success event shows a toast.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.WWEIXIN_SUCESS) {
            ToastUtils.show(getContext(),"分享成功");
        }
    }


    /**
     * 页面加载回调
     */
    public class PageWebViewClient extends WebViewClient {
        /**
         * Runs for every finished page, not only the first. It clears the loading dialog, and the
         * page title replaces the toolbar text only when no title argument was given.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isPageLoad=true;
            LoadingDialog.dismiss(getContext());
            if (getArguments() == null) {
                toolBarTitle.setText(view.getTitle());
            } else if (!getArguments().containsKey("title")) {
                toolBarTitle.setText(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("haha", "shouldOverrideUrlLoading = " + url);
            boolean hasHandle = false;
            if (url.startsWith(COMMAND)) {
                String command = ParamParser.getPath(url);
                handleCommand(command, url);
                hasHandle = true;
            } else {
                Log.d("haha", "target = " + ParamParser.parseParams(url).get("target"));
                if (ParamParser.parseParams(url) != null && ParamParser.parseParams(url).containsKey("target") && "_blank".equals(ParamParser.parseParams(url).get("target"))) {
                    Log.d("haha", "goNextWeb");
                    goNextWeb(url);
                    hasHandle = true;
                }
            }


            return hasHandle;
        }

        /**
         * Shows the retry text and clears the loading dialog; the page stays as it is until the
         * user taps the text.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("haha", "onReceivedError");

            tvError.setVisibility(View.VISIBLE);
            LoadingDialog.dismiss(getContext());

        }
    }

    /**
     * Opens the url in a new CommonWebViewActivity and leaves the current page unchanged.
     */
    private void goNextWeb(String url) {
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        getContext().startActivity(intent);

    }

    /**
     * Ignores an empty url, and also a call made before initView has created the WebView.
     */
    public void refreshsUrl(String url) {
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView.loadUrl(url);
        }

    }



    @OnClick(R.id.tv_error)
    public void onClick() {
        if (webView != null) {
            webView.reload();
            tvError.setVisibility(View.GONE);
            LoadingDialog.show(getContext());
        }

    }

    private void handleCommand(String command, final String url) {
        if (!TextUtils.isEmpty(command)) {
            switch (command.replace(COMMAND, "")) {
                case GONAVIGATION:
                    // The url parameter is decoded, and only an http or https result is used; any
                    // other scheme is ignored.
                    String newUrl = ParamParser.parseParams(url).get("url");
                    Log.d("haha","undecod newUrl = "+newUrl);
                    newUrl = ParamParser.decode(newUrl);
                    Log.d("haha", "decod newUrl = " + newUrl);

                    if (isWebUrl(newUrl)) {
                        // Outside NavigationActivity it opens NavigationActivity with the
                        // GO_WEBVIEW extra; inside it, the WebView loads the url in place.
                        if (!(getActivity() instanceof NavigationActivity)) {
                            Intent intent = new Intent(getContext(), NavigationActivity.class);
                            intent.putExtra("GO_WEBVIEW","GO_WEBVIEW");
                            intent.putExtra("url", newUrl);
                            startActivity(intent);
                        } else {
                            webView.loadUrl(newUrl);
                        }
                    }
                    // 没有 break：继续按 userId 处理
                case LOOK_USERDETAIL:
                    // Nothing happens when userId is missing or no user is logged in. The user's
                    // own id opens PersonalDataActivity; any other id opens member details with
                    // userType.
                    String id = ParamParser.parseParams(url).get("userId");
                    String userType = ParamParser.parseParams(url).get("userType");
                    if (!TextUtils.isEmpty(id)&&TourGuideApplication.getInstance().getUserEntity()!=null) {
                        if (id.equals(TourGuideApplication.getInstance().getUserEntity().getId())) {
                            startActivity(new Intent(getContext(), PersonalDataActivity.class));
                        } else {
                            Intent intent = new Intent(getContext(), GroupMenbersDetailsActivity.class);
                            intent.putExtra("userType",userType);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    }
                    break;
                case LOGIN:
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case GO_BACK:
                    onBackPress();
                    break;
                case SHARE:
                    // The title, desc and url parameters are decoded, while img is passed on as it
                    // is. An empty or missing img shares without a bitmap.
                    String title = ParamParser.decode(ParamParser.parseParams(url).get("title"));
                    String desc = ParamParser.decode(ParamParser.parseParams(url).get("desc"));
                    String shareurl = ParamParser.decode(ParamParser.parseParams(url).get("url"));
                    String imageUrl = ParamParser.parseParams(url).get("img");

                    loadImageAndShare(imageUrl, desc, title, shareurl);
                    break;
                case RECARGE:
                    break;
                case SHOP:
                    break;
                case CLICK_STATISTICS:
                    break;
                case SETTITLE:
                    // The next onPageFinished overwrites this title unless a title argument
                    // exists.
                    String newTitle = ParamParser.parseParams(url).get("title");
                    newTitle= ParamParser.decode(newTitle);
                    toolBarTitle.setText(newTitle);
                    break;
                default:
                    break;
            }

        }
    }

    private static boolean isWebUrl(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String scheme = Uri.parse(target).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Used by the goBack command. It steps back in the web history, or finishes the activity when
     * there is none.
     */
    public void onBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only acts inside NavigationActivity and while attached; startTime holds the moment the
        // page became visible and is reset to 0 when it is hidden.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof NavigationActivity)) {
            return;
        }
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis();
        } else { //界面由显示——》不显示
            if (startTime != 0) {
                startTime = 0;
            }
        }
    }

    private long startTime;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden&&isPageLoad) {
            if (webView != null) {
                if (getActivity() instanceof NavigationActivity) {
                    Log.d("haha","webView.loadUrl(\"javascript:ctm.about.gameBtns.init()\");");
                    webView.loadUrl("javascript:ctm.about.gameBtns.init()");
                }
            }
        }

    }

    /**
     *界面消失时处理释放操作
     */
    @Override
    public void onDestroy() {
        // Clearing the cookies drops the sso cookie along with the rest. unregister pairs with the
        // register call in onViewCreated.
        super.onDestroy();
        removeCookies();
        if (webSettings != null) {
            webSettings = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (commonShareDialog != null) {
            commonShareDialog.release();
        }
        LoadingDialog.dismiss(getContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public void onResume() {
        // Pauses and resumes the WebView together with the fragment.
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            ToastUtils.show(getContext(), "数据出差,请稍后再试!");
        } else {
            url = getArguments().getString("url","");
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(getContext(), "数据出差,请稍后再试!");
            } else {
                initView();

            }
        }
        // 视图重建(如从返回栈回来)时本页仍在注册中
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
