/*
 * Hosts the app's main screen: a bottom tab bar that swaps five fragments in one content panel, a
 * left drawer with a profile header and menu, and the entry points for posting photos or videos.
 * onCreate binds the views, builds the tabs and drawer, connects the Rong IM client, registers for
 * EventBus events and network broadcasts, checks for updates, then loads stored statistics records
 * and uploads them to the server in pages of ten. Fragments are cached in soft references and
 * rebuilt on demand. EventBus events and onNewIntent extras drive UI refreshes and logout. Camera
 * and gallery results come back through onActivityResult and open the post-creation screens.
 */
package com.galmerel.tourguide.baseUi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.Constants;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.database.StatisticsManager;
import com.galmerel.tourguide.dynamic.CreateDynamicActivity;
import com.galmerel.tourguide.dynamic.DynamicFragment;
import com.galmerel.tourguide.dynamic.MyQuestionActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.entity.StatisticsEntity;
import com.galmerel.tourguide.find.CreateVideoDynamicActivity;
import com.galmerel.tourguide.find.FindFragment;
import com.galmerel.tourguide.find.FindFragment2;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.FeedbackActivity;
import com.galmerel.tourguide.me.MyCollectionActivity;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.me.SettingActivity;
import com.galmerel.tourguide.me.overseas.OverseasActivity;
import com.galmerel.tourguide.message.MessageFragment;
import com.galmerel.tourguide.mygroup.AddGroupActivity;
import com.galmerel.tourguide.mygroup.MyGroupFragment;
import com.galmerel.tourguide.utils.ListUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.utils.CacheManager2;
import com.galmerel.tourguide.utils.RongUtils;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.PermissionUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.StatisticsUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.DynamicChoiceDialog;
import com.galmerel.tourguide.view.PhotoFilter;
import com.galmerel.tourguide.view.tabview.TabChange;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.BaseEvent;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity {
    /**
     * Boolean intent extra read in onNewIntent; when true the user is logged out through the
     * server request in loginOut.
     */
    public static final String FLAG_RELOGIN = "RELOGIN";
    /**
     * Boolean intent extra read in onNewIntent; when true the session is cleared locally with no
     * server call and the login screen opens.
     */
    public static final String TOKEN_FAIL = "TOKEN_FAIL";
    /**
     * Request code passed to PermissionUtils.requestMissing in checkPermission and matched again
     * in onRequestPermissionsResult; both places read this same field.
     */
    public static int CAMAREA = 1009;
    /**
     * Only the camera permission is needed before AddGroupActivity opens; getRequiredPermissions
     * declares a wider local array with the same name for the media dialog.
     */
    public static String permissons[] = {Manifest.permission.CAMERA};
    @BindView(R.id.vNavigation)
    NavigationView vNavigation;
    @BindView(R.id.tab_change)
    TabChange tabChange;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.mystock_viewpager_layout)
    RelativeLayout right;
    /**
     * The fragment currently shown in R.id.content_panel; switchFragment hides it before choosing
     * the next one, so only one tab's fragment is visible at a time.
     */
    public Fragment fragment;
    public String TAG = "NavigationActivity";
    /**
     * Tab fragments are held softly; the get*Fragment methods build a new instance when a
     * reference is missing or cleared, and refreshUi and onResume reach the fragments through
     * these references.
     */
    private SoftReference<FindFragment> findFragmentSoftReference;
    private SoftReference<MessageFragment> messageFragmentSoftReference;
    private SoftReference<MyGroupFragment> myGroupFragmentSoftReference;
    private SoftReference<DynamicFragment> dynamicFragmentSoftReference;
    /**
     * Created lazily by checkRecordPermission or by a granted permission result, reused
     * afterwards, and dismissed in onDestroy.
     */
    private DynamicChoiceDialog dynamicChoiceDialog;
    /**
     * Array order must match the FIND, MESSAGE, MYGROUP and DYNAMIC constants plus index 4 for
     * FindFragment2, since initTab adds tabs in this order and switchFragment maps positions by
     * index; the first and fifth entries share an icon selector.
     */
    private TabItem[] TAB_FRAGMENT = new TabItem[]{new TabItem("首页", R.drawable.navigation_find_icon_selector), new TabItem("消息", R.drawable.navigation_message_icon_selector),
            new TabItem("我的出团", R.drawable.navigation_mygroup_icon_selector), new TabItem("互动", R.drawable.navigation_dynamic_icon_seletcor),
            new TabItem("发现", R.drawable.navigation_find_icon_selector)};
    private FindFragment2 findFragment2;
    /**
     * Index of the selected tab, starting at 0; initTab restores it, and onPause uses it to choose
     * which page time to record.
     */
    private int currentPosition = 0;
    /**
     * Set once by initConversationList and held strongly, so the message tab keeps reusing the
     * same configured fragment for the activity's lifetime.
     */
    private ConversationListFragment mConversationListFragment = null;
    private static final int FIND = 0;
    private static final int MESSAGE = 1;
    private static final int MYGROUP = 2;
    private static final int DYNAMIC = 3;
    /**
     * Millisecond timestamp when the current tab became visible; 0 means there is nothing to
     * record. onResume and switchFragment set it, and onPause clears it after recording.
     */
    private long startTime;
    private File mCapturePhotoFile;//相机拍摄的图片的存放的文件
    /**
     * Content or file URI given to the camera app as EXTRA_OUTPUT; the photo is later read through
     * mCapturePhotoFile, which is the value kept across recreation.
     */
    private Uri mCapturePhotoUri;
    private static final int RC_IMAGE_CAPTURE = 1001;
    private static final int RC_CROP_PHOTO = 1002;
    private static final int RC_PICK = 1003;
    /**
     * Opened lazily, closed and nulled in onPause, and reopened by the upload callback if a page
     * finishes after a pause.
     */
    private StatisticsManager databaseUtils;
    /**
     * All stored records read once by getStatisticsData; uploadAppTime sends them in slices
     * defined by lengthList.
     */
    private List<StatisticsEntity> statisticsEntityList;
    /**
     * Page boundaries into statisticsEntityList; page n covers indexes from lengthList[n] up to
     * but not including lengthList[n + 1].
     */
    private List<Integer> lengthList = new ArrayList<>();
    /**
     * Index of the next page to upload; advanced each time a request is sent.
     */
    private int pageIndex = 0;
    /**
     * Network-change receiver, created and registered once in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mReceiver;
	/**
	 * Handed to DynamicChoiceDialog: the camera choice goes to takePhoto, and the gallery choice
	 * opens the Matisse picker; both results return through onActivityResult.
	 */
	private DynamicChoiceDialog.OnChoiceListener dialogListener = new DynamicChoiceDialog.OnChoiceListener() {
		@Override
		public void onCameraClick() {
			takePhoto();
		}

		@Override
		public void onGalleryClick() {
			// Matisse lists all media types and allows up to 9 images or 1 video, with thumbnails
			// at 0.85 scale, locked to portrait; PhotoFilter filters the items shown, and the
			// selection returns under RC_PICK.
			Matisse.from(NavigationActivity.this)
					.choose(MimeType.ofAll())
					.theme(R.style.Matisse_Dracula)
					.countable(true)
					.maxSelectablePerMediaType(9, 1)
					.addFilter(new PhotoFilter())
					.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					.thumbnailScale(0.85f)
					.imageEngine(new GlideEngine())
					.forResult(RC_PICK);
		}
	};

    /**
     * Connects only when a user is logged in and the client reports DISCONNECTED, so a connection
     * that is already open or being opened is not started a second time.
     */
    private void connectRong() {
        if (TourGuideApplication.getInstance().getUserEntity() != null) {
            if (RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() ==
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                RongUtils.connectRongIM(this);
            }
        }
    }

    /**
     * Asks the server for activity since the stored refresh time and updates two indicators: the
     * remind dot on the DYNAMIC tab from "count", and the dynamic fragment's new-message count
     * from "dynamicMsgCount".
     */
    private void findRedPoint() {
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            // onResponse casts the raw response to String and delegates here; a blank response or
            // a nonzero code leaves both indicators unchanged.
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response) && JsonUtils.getCode(response) == 0) {
                    try {
                        // For example, count "3" shows the dot and "0" hides it; a non-numeric
                        // value throws and is caught below, leaving the message count untouched.
                        if (Integer.parseInt(JsonUtils.getString(JsonUtils.getData(response), "count")) > 0) {
                            tabChange.getTabAt(DYNAMIC).findViewById(R.id.iv_remind).setVisibility(View.VISIBLE);
                        } else {
                            tabChange.getTabAt(DYNAMIC).findViewById(R.id.iv_remind).setVisibility(View.GONE);
                        }
                        // A missing or empty dynamicMsgCount, or any value of 0 or less, resets
                        // the fragment's count to 0; a positive value such as 4 is passed through
                        // as 4.
                        if (!TextUtils.isEmpty(JsonUtils.getString(JsonUtils.getData(response), "dynamicMsgCount"))) {
                            int dynamicMsgCount = Integer.parseInt(JsonUtils.getString(JsonUtils.getData(response), "dynamicMsgCount"));
                            if (dynamicMsgCount > 0) {
                                if (dynamicFragmentSoftReference != null) {
                                    dynamicFragmentSoftReference.get().showNewMessageCount(dynamicMsgCount);
                                }
                            } else {
                                if (dynamicFragmentSoftReference != null) {
                                    dynamicFragmentSoftReference.get().showNewMessageCount(0);
                                }
                            }
                        } else {
                            if (dynamicFragmentSoftReference != null) {
                                dynamicFragmentSoftReference.get().showNewMessageCount(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Empty default when no refresh time has been stored yet; the value is sent unchanged to
        // TourGuideApi.getRedPoint.
        String refreshTime = PreferenceUtils.getString(this, "DYNAMIC_REFRESH_TIME", "");
        TourGuideApi.getRedPoint(this, refreshTime, listener);
    }


    /**
     * 获取历史状态
     */
    private void getStatisticsData() {
        // Builds lengthList only for a logged-in user with at least one stored record; otherwise
        // the list stays empty and uploadAppTime does nothing.
        if (TourGuideApplication.getInstance().getUserEntity() != null) {
            if (databaseUtils == null) {
                databaseUtils = StatisticsManager.getInstance(getApplicationContext());
            }
            statisticsEntityList = databaseUtils.getAllRecords(this);
            if (statisticsEntityList != null && statisticsEntityList.size() > 0) {
                // Example: 25 records give pageCount 2 and remainder 5; the loop adds 0, 10 and
                // 20, then 25 is appended, so lengthList is [0, 10, 20, 25] and pages are 0–10,
                // 10–20 and 20–25. With 20 records lengthList is [0, 10, 20].
                int pageCount = statisticsEntityList.size() / 10;
                int remainder = statisticsEntityList.size() % 10;
                // The loop runs pageCount + 1 times, so the first boundary is always 0 and the
                // last full boundary is pageCount × 10.
                for (int i = 0; i <= pageCount; i++) {
                    lengthList.add(i * 10);
                }
                if (remainder > 0) {
                    if (lengthList.size() > 0) {
                        lengthList.add(lengthList.get(lengthList.size() - 1) + remainder);
                    } else {
                        lengthList.add(remainder);
                    }
                }
            }
        }
    }

    /**
     * Sums the unread counts of every Rong conversation and shows the total on the message tab; a
     * null list shows 0, and an error is only logged, leaving the badge as it was.
     */
    private void getUnReadMessageCount() {
        Log.d(TAG, "getUnReadMessageCount");
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                if (list == null) {
                    setMeeageUI(0);
                } else {
                    int unReadMessage = 0;
                    for (Conversation c : list) {
                        unReadMessage += c.getUnreadMessageCount();
                    }
                    Log.d(TAG, "unReadMessage = " + unReadMessage);
                    setMeeageUI(unReadMessage);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "ERRORCODE = " + errorCode);

            }
        });
    }

    /**
     * Fetches setting type 2 from the server. showDialog is passed to NetworkUtils.checkUpdate:
     * onCreate calls this with false, and the drawer's update item calls it with true.
     */
    private void getVersionInfo(final boolean showDialog) {
        TourGuideApi.getSetting(this, 2, new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // The isFinishing check stops an update prompt from being shown on a closing
                // activity; the "sensitive" value from the same data is stored globally in
                // Constants.sensitiveWords.
                if (!isFinishing() && !TextUtils.isEmpty(response) && JsonUtils.getCode(response) == 0) {
                    NetworkUtils.checkUpdate(NavigationActivity.this, JsonUtils.getData(response), showDialog);
                    Constants.sensitiveWords = JsonUtils.getString(JsonUtils.getData(response), "sensitive");
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    private Fragment initConversationList() {
        Fragment tempFragment;
        if (mConversationListFragment == null) {
            MessageFragment fragment = new MessageFragment();
            tempFragment = fragment;
            mConversationListFragment = fragment;
            messageFragmentSoftReference = new SoftReference<MessageFragment>(fragment);
            fragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
            fragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")//讨论组
                    .build());
        } else {
            tempFragment = mConversationListFragment;
        }
        return tempFragment;
    }

    /**
     * On every slide step the content layout is laid out from the navigation view's right edge
     * across one full display width and height, so the main content moves with the drawer instead
     * of being covered by it.
     */
    private void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                right.layout(vNavigation.getRight(), 0, vNavigation.getRight() + display.getWidth(), display.getHeight());
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void initNavigationView() {
        //初始化个人资料部分
        View headerView = vNavigation.getHeaderView(0);
        // A null tint list keeps the menu icons in their own drawable colors.
        vNavigation.setItemIconTintList(null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header opens the login screen when no user is logged in and the personal
                // data screen otherwise.
                startActivity(new Intent(NavigationActivity.this, TourGuideApplication.getInstance().getUserEntity() == null ? LoginActivity.class : PersonalDataActivity.class));
            }
        });
        //设置item选中事件
        vNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the item as handled; the update item closes the drawer
                // itself, and the settings item is unchecked so it does not stay highlighted.
                switch (item.getItemId()) {
                    case R.id.collection:
                        startActivity(new Intent(NavigationActivity.this, MyCollectionActivity.class));
                        break;
                    case R.id.question:
                        startActivity(new Intent(NavigationActivity.this, MyQuestionActivity.class));
                        break;
                    case R.id.overseas:
                        startActivity(new Intent(NavigationActivity.this, OverseasActivity.class));
                        break;
                    case R.id.nav_sugesstion:
                        startActivity(new Intent(NavigationActivity.this, FeedbackActivity.class));
                        break;
                    case R.id.nav_update:
                        getVersionInfo(true);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    case R.id.nav_setting:
                        item.setChecked(false);
                        startActivity(new Intent(NavigationActivity.this, SettingActivity.class));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * removeAllTabs runs first, so a repeated call never duplicates tabs; one tab view is then
     * inflated per TAB_FRAGMENT entry.
     */
    private void initTab() {
        tabChange.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_FRAGMENT.length; i++) {
            View tabView = inflater.inflate(R.layout.navigation_main_tab_item, null);
            tabView.findViewById(R.id.tb_item).setBackgroundResource(TAB_FRAGMENT[i].iconRes);
            ((TextView) tabView.findViewById(R.id.tv_item)).setText(TAB_FRAGMENT[i].title);
            tabChange.addTab(tabView);
        }
        tabChange.setOnTabChangedListener(new TabChange.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                if (position != tabChange.getCurrentTab()) {
                    switchFragment(position);
                }
            }
        });
        // Setting the selected tab is posted so it runs after the tab bar has been laid out, while
        // switchFragment below shows the matching fragment at once.
        tabChange.post(new Runnable() {
            @Override
            public void run() {
                tabChange.setCurrentTab(currentPosition);
            }
        });
        switchFragment(currentPosition);
    }

    /**
     * Fills the drawer header from the logged-in user: avatar URL or the default head, name, and a
     * sex icon where 0 selects the female icon and any other value the male icon. When no user is
     * logged in, the header is reset to the default head with no name and no icon.
     */
    private void initUserInfo() {
        if (TourGuideApplication.getInstance().getUserEntity() != null) {
            GuideUserEntity entity = TourGuideApplication.getInstance().getUserEntity();
            View headerView = vNavigation.getHeaderView(0);
            ImageView ivHead = (ImageView) headerView.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(entity.getHeadImg())) {
                ImageLoader.loadImage(NavigationActivity.this, entity.getHeadImg(), ivHead, R.drawable.me_default_head);
            } else {
                ivHead.setImageResource(R.drawable.me_default_head);
            }
            TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
            tvName.setText(entity.getName());
            Drawable sexDrawable;
            if (entity.getSex() == 0) {
                sexDrawable = ContextCompat.getDrawable(this, R.drawable.me_female);
            } else {
                sexDrawable = ContextCompat.getDrawable(this, R.drawable.me_male);
            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the
            // intrinsic size first; without this the icon would have zero size.
            sexDrawable.setBounds(0, 0, sexDrawable.getIntrinsicWidth(), sexDrawable.getIntrinsicHeight());
            tvName.setCompoundDrawables(null, null, sexDrawable, null);
        } else {
            View headerView = vNavigation.getHeaderView(0);
            ((ImageView) headerView.findViewById(R.id.iv_head)).setImageResource(R.drawable.me_default_head);
            TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
            tvName.setText(null);
            tvName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Sends the logout request; an empty response shows a failure toast, code 0 clears the local
     * session and opens the login screen, and any other code shows the server's message.
     */
    private void loginOut() {
        TourGuideApi.logoutGuide(this, new ActivityResponseListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(NavigationActivity.this, "退出登录失败!");
                } else {
                    if (JsonUtils.getCode(response) == 0) {
                        TourGuideApplication.getInstance().logout();
                        startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.show(NavigationActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * Runs after a login state change: each fragment that has a reference is told to reload its
     * login-dependent views, then the drawer header is rebuilt.
     */
    private void refreshUi() {
        if (messageFragmentSoftReference != null) {
            messageFragmentSoftReference.get().refreshLoginState();
        }
        if (myGroupFragmentSoftReference != null) {
            myGroupFragmentSoftReference.get().initUserView();
        }
        if (findFragmentSoftReference != null) {
            findFragmentSoftReference.get().loadHeadImage();

        }
        if (dynamicFragmentSoftReference != null) {
            dynamicFragmentSoftReference.get().updateHeadImage();
        }
        initUserInfo();
    }

    /**
     * Guarded by mReceiver so only one receiver is ever registered; on each connectivity broadcast
     * it posts a NO_NET_WOR BaseEvent through EventBus.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        //获取联网状态的NetworkInfo对象
                        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // 发送网络改变的消息
                        BaseEvent event = new BaseEvent(BaseEvent.Type.NO_NET_WOR);
                        // The event reports network available if either the mobile or the wifi
                        // network is connected; for example, wifi connected with no mobile network
                        // still gives true.
                        if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
                            //执行网络连接状态下的工作
                            event.setHasNetWork(true);
                        } else {
                            //执行网络没有连接状态下的工作
                            event.setHasNetWork(false);
                        }
                        EventBus.getDefault().post(event);

                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Handles the camera and gallery results started from the choice dialog; cancelled results and
     * other request codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // mCapturePhotoFile may have been restored in onCreate if the activity was
                    // recreated while the camera was open. When compression throws, the
                    // uncompressed path is used instead.
                    String filePath = mCapturePhotoFile.getAbsolutePath();
                    try {
                        filePath = ImageUtils.compressImage(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // The decoded image is saved to a new file named "dynamic" plus the current
                    // time, and that path is sent to CreateDynamicActivity as "capture_image".
                    String imagepPath = ImageUtils.createImageFile("dynamic" + System.currentTimeMillis()).getPath();
                    ImageUtils.saveBitmap(bitmap, imagepPath);
                    Intent intent = new Intent(NavigationActivity.this, CreateDynamicActivity.class);
                    intent.putExtra("capture_image", imagepPath);
                    Log.e(TAG, "onActivityResult: " + filePath);
                    startActivity(intent);
                }
                break;
            case RC_PICK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> selectList = (ArrayList<String>) Matisse.obtainPathResult(data);
                    //照片
                    Intent intent;
                    // An all-image selection goes to CreateDynamicActivity as the "pick_image"
                    // list; otherwise the first path goes to CreateVideoDynamicActivity as
                    // "videoPath", since the picker allows only one video.
                    if (ListUtils.isImageList(selectList)) {
                        intent = new Intent(NavigationActivity.this, CreateDynamicActivity.class);
                        intent.putStringArrayListExtra("pick_image", selectList);
                    } else {
                        intent = new Intent(NavigationActivity.this, CreateVideoDynamicActivity.class);
                        intent.putExtra("videoPath", selectList.get(0));
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * ButterKnife.bind must run before initTab and the other init calls because they use the bound
     * views, and getStatisticsData must run before uploadAppTime because the upload reads
     * lengthList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity_layout);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            mCapturePhotoFile = (File) savedInstanceState.getSerializable("capture_photo_file");
        }
        initTab();
        initDrawerLayout();
        initNavigationView();
        connectRong();
        EventBus.getDefault().register(this);
        registerReceiver();
        RongUtils.setPushAlias(this);
        getVersionInfo(false);
        getStatisticsData();
        uploadAppTime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机返回前本页可能被系统回收重建
        outState.putSerializable("capture_photo_file", mCapturePhotoFile);
    }

    /**
     * Clears the cached fragment references, dismisses the dialog, and undoes the EventBus
     * registration and receiver registration made in onCreate, then releases CacheManager2.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (findFragmentSoftReference != null) {
            findFragmentSoftReference.clear();
            findFragmentSoftReference = null;
        }
        if (messageFragmentSoftReference != null) {
            messageFragmentSoftReference.clear();
            messageFragmentSoftReference = null;
        }
        if (myGroupFragmentSoftReference != null) {
            myGroupFragmentSoftReference.clear();
            myGroupFragmentSoftReference = null;
        }
        if (dynamicFragmentSoftReference != null) {
            dynamicFragmentSoftReference.clear();
            dynamicFragmentSoftReference = null;
        }
        if (dynamicChoiceDialog != null) {
            dynamicChoiceDialog.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
        CacheManager2.getInstance(this).release();
        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
            mReceiver=null;
        }
    }

    /**
     * Delivered through the EventBus registration made in onCreate: REFRESH_MAIN_UI refreshes
     * login-dependent views, REFRSH_MESSAGE_COUNT reloads the unread badge, and EXIST_APP finishes
     * this activity; other types are ignored.
     */
    public void onEvent(BaseEvent event) {
        Log.d("removeConversation", "public void onEvent(BaseEvent event) {");
        if (event.getEventType() == BaseEvent.Type.REFRESH_MAIN_UI) {
            refreshUi();
        } else if (event.getEventType() == BaseEvent.Type.REFRSH_MESSAGE_COUNT) {
            getUnReadMessageCount();
        } else if (event.getEventType() == BaseEvent.Type.EXIST_APP) {
            finish();
        }
    }

    /**
     * Checked in priority order: a "login" extra refreshes the UI; otherwise FLAG_RELOGIN set to
     * true logs out through the server; otherwise TOKEN_FAIL set to true clears the session
     * locally only.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("login")) {
                refreshUi();
            } else if (intent.hasExtra(FLAG_RELOGIN) && intent.getBooleanExtra(FLAG_RELOGIN, false)) {
                existLogin(false);
            } else if (intent.hasExtra(TOKEN_FAIL) && intent.getBooleanExtra(TOKEN_FAIL, false)) {
                // TOKEN失效，重新登陆
                existLogin(true);
            }

        }
    }

    /**
     * Closes the drawer and the statistics database, then records time on the current tab for the
     * first three tabs, each with its own code string, and clears startTime. The DYNAMIC tab and
     * tab 4 record nothing here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        drawerLayout.closeDrawer(Gravity.LEFT);
        if (databaseUtils != null) {
            databaseUtils.close();
            databaseUtils.release();
            databaseUtils = null;
        }
        if (startTime != 0) {
            switch (currentPosition) {
                case FIND:
                    StatisticsUtils.recordPageTime(this, startTime, System.currentTimeMillis(), "33");
                    startTime = 0;
                    break;
                case MESSAGE:
                    StatisticsUtils.recordPageTime(this, startTime, System.currentTimeMillis(), "38");
                    startTime = 0;
                    break;
                case MYGROUP:
                    StatisticsUtils.recordPageTime(this, startTime, System.currentTimeMillis(), "39");
                    startTime = 0;
                    break;
            }
        }
    }

    /**
     * For CAMAREA, a still-missing camera permission shows a toast only when the system will not
     * show a rationale again; a granted permission opens AddGroupActivity. For request code 112
     * the check uses getRequiredPermissions, and when all are granted the choice dialog opens as
     * in checkRecordPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMAREA) {
            if (PermissionUtils.getUngrantedPermissions(this, permissons).size() > 0) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ToastUtils.show(this, "需要相机权限");
                }
            } else {
                startActivity(new Intent(this, AddGroupActivity.class));
            }
        } else if (requestCode == 112) {
            List<String> deniedPermission = PermissionUtils.getUngrantedPermissions(this, getRequiredPermissions());
            if (deniedPermission.size() > 0) {
                ToastUtils.show(this, "请打开赏游网所需权限");
            } else {
                if (dynamicChoiceDialog == null) {
                    dynamicChoiceDialog = new DynamicChoiceDialog();
                    dynamicChoiceDialog.setOnChoiceListener(dialogListener);
                }
                dynamicChoiceDialog.showDialog(this, getCurrentFocus());
            }
        }

    }

    /**
     * Restarts the page timer and refreshes the header, every cached fragment's login-dependent
     * views, FindFragment2's head image, and the unread badge, since any of these may have changed
     * on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUserInfo();
        startTime = System.currentTimeMillis();
        if (messageFragmentSoftReference != null) {
            messageFragmentSoftReference.get().refreshLoginState();
        }
        if (myGroupFragmentSoftReference != null) {
            myGroupFragmentSoftReference.get().initUserView();
        }
        if (findFragmentSoftReference != null) {
            findFragmentSoftReference.get().loadHeadImage();

        }
        if (dynamicFragmentSoftReference != null) {
            dynamicFragmentSoftReference.get().updateHeadImage();
        }
        if (findFragment2 != null) {
            findFragment2.refreshHeadImage();
        }
        getUnReadMessageCount();
    }

    /**
     * Positions outside 0–4 are ignored. The old fragment is hidden, then the new one is added on
     * first use or shown again. commitAllowingStateLoss keeps a commit made after state is saved
     * from throwing. Tabs 0–2 also query the red point, the DYNAMIC tab hides its own dot, and tab
     * 4 does neither.
     */
    private void switchFragment(int position) {
        if (position < 0 || position > 4) {
            return;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        currentPosition = position;
        switch (currentPosition) {
            case FIND:
                fragment = getFindFragment();
                findRedPoint();
                break;
            case MESSAGE:
                fragment = initConversationList();
                findRedPoint();
                break;
            case MYGROUP:
                fragment = getMyGroupFragment();
                findRedPoint();
                break;
            case DYNAMIC:
                fragment = getDynamicFragment();
                tabChange.getTabAt(DYNAMIC).findViewById(R.id.iv_remind).setVisibility(View.GONE);
                break;
            case 4:
                // FindFragment2 is held strongly and created only once.
                fragment = findFragment2 == null ? (findFragment2 = new FindFragment2()) : findFragment2;
                break;
        }
        if (fragment != null) {
            try {
                if (!fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.content_panel, fragment)
                            .commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();

                }
                // The timer restarts at each switch, so time is measured for the newly shown tab.
                startTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void takePhoto() {
        mCapturePhotoFile = ImageUtils.createImageFile("temp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCapturePhotoUri = FileProvider.getUriForFile(this, "com.galmerel.tourguide.FileProvider", mCapturePhotoFile);
        } else {
            mCapturePhotoUri = Uri.fromFile(mCapturePhotoFile);
        }
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(imageCaptureIntent, RC_IMAGE_CAPTURE);
    }


    /**
     * Uploads one page of records per call and chains the next page from the callback. Records are
     * deleted locally only when the server returns code 0, but the chain continues on any
     * non-empty response. An empty response or a finishing activity stops the chain, and any
     * exception is only printed.
     */
    private void uploadAppTime() {
        if (pageIndex < lengthList.size() && lengthList.size() > 0) {
            try {
                // The slice runs from the boundary at pageIndex up to the next one; with
                // boundaries [0, 10, 20, 25] and pageIndex 2 it covers records 20–24.
                final List<StatisticsEntity> records = statisticsEntityList.subList(lengthList.get(pageIndex), lengthList.get(pageIndex + 1));
                ActivityResponseListener listener = new ActivityResponseListener(this) {
                    public void handleResponse(String Response) {
                        super.onResponse(Response);
                        if (!isFinishing() && !TextUtils.isEmpty(Response)) {
                            if (JsonUtils.getCode(Response) == 0) {
                                if (databaseUtils == null) {
                                    databaseUtils = StatisticsManager.getInstance(getApplicationContext());
                                }
                                databaseUtils.deleteRecords(records);

                            }
                            uploadAppTime();
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }
                };
                if (!isFinishing()) {
                    TourGuideApi.addViewRecords(this, JsonUtils.toJson(records), listener);
                    // pageIndex advances only when a request is actually sent, so the callback's
                    // recursive call picks up the following page.
                    pageIndex++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * When PermissionUtils.requestMissing returns true, AddGroupActivity opens at once; otherwise
     * the result is handled in onRequestPermissionsResult under CAMAREA.
     */
    public void checkPermission() {
        if (PermissionUtils.requestMissing(this, CAMAREA, permissons)) {
            startActivity(new Intent(this, AddGroupActivity.class));
        }
    }

    /**
     * Opens the camera/gallery choice dialog once all of getRequiredPermissions are granted;
     * otherwise it asks for them, and the dialog is shown from the permission result instead.
     */
    public void checkRecordPermission() {
        if (PermissionUtils.checkAllPermissions(this, getRequiredPermissions())) {
            if (dynamicChoiceDialog == null) {
                dynamicChoiceDialog = new DynamicChoiceDialog();
                dynamicChoiceDialog.setOnChoiceListener(dialogListener);
            }
            dynamicChoiceDialog.showDialog(this, getCurrentFocus());
        } else {
            PermissionUtils.requestPermissions(this, getRequiredPermissions());
        }
    }

    /**
     * true skips the server request and only clears the local session before opening login; false
     * goes through loginOut, which clears the session only after the server confirms.
     */
    public void existLogin(boolean isTokenFail) {
        if (isTokenFail) {
            TourGuideApplication.getInstance().logout();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loginOut();
        }
    }

    /**
     * Each getter builds a new fragment when the soft reference is missing or its referent has
     * been collected; the local variable keeps the new instance reachable until get() returns it.
     */
    Fragment getDynamicFragment() {
        if (dynamicFragmentSoftReference == null || dynamicFragmentSoftReference.get() == null) {
            DynamicFragment fragment = new DynamicFragment();
            dynamicFragmentSoftReference = new SoftReference<DynamicFragment>(fragment);
        }
        return dynamicFragmentSoftReference.get();
    }

    Fragment getFindFragment() {
        if (findFragmentSoftReference == null || findFragmentSoftReference.get() == null) {
            FindFragment fragment = new FindFragment();
            findFragmentSoftReference = new SoftReference<FindFragment>(fragment);
        }
        return findFragmentSoftReference.get();
    }

    /**
     * The message tab is built by initConversationList, which also sets the adapter and URI; this
     * getter creates a plain MessageFragment without them.
     */
    Fragment getMessageFragment() {
        if (messageFragmentSoftReference == null || messageFragmentSoftReference.get() == null) {
            MessageFragment fragment = new MessageFragment();
            messageFragmentSoftReference = new SoftReference<MessageFragment>(fragment);
        }
        return messageFragmentSoftReference.get();
    }

    Fragment getMyGroupFragment() {
        if (myGroupFragmentSoftReference == null || myGroupFragmentSoftReference.get() == null) {
            MyGroupFragment fragment = new MyGroupFragment();
            myGroupFragmentSoftReference = new SoftReference<MyGroupFragment>(fragment);
        }
        return myGroupFragmentSoftReference.get();
    }

    /**
     * Storage, camera and audio permissions are required before the media choice dialog opens; the
     * local array shadows the static camera-only permissons field.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected String[] getRequiredPermissions() {
        String[] permissons = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,};
        return permissons;
    }

    /**
     * Opens the left drawer; onPause and the update menu item close it again.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Needs at least two tabs so the MESSAGE index exists. The badge is hidden when logged out or
     * when the count is 0; otherwise 5 shows "5", and 99 or more, such as 120, shows "99+".
     */
    public void setMeeageUI(int unReadMessage) {
        if (tabChange != null && tabChange.getTabCount() > 1) {
            View group = tabChange.getTabAt(MESSAGE);
            TextView textView = (TextView) group.findViewById(R.id.ivMessagePoint);
            if (TourGuideApplication.getInstance().getUserEntity() == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(unReadMessage == 0 ? View.GONE : View.VISIBLE);

                //文字统一标为99+
                if (unReadMessage >= 99) {
                    textView.setText("99" + "+");
                } else {
                    textView.setText(unReadMessage + "");
                }
            }
        }
    }

    /**
     * Title text and background drawable for one bottom tab, read by initTab.
     */
    private class TabItem {
        public String title;
        public int iconRes;

        public TabItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

}
