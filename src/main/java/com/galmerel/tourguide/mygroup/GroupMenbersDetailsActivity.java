/*
 * Shows one member's profile and a paged list of that member's posts, where the viewer can like a
 * post, comment or reply, and open a private chat. onCreate reads the member key from the intent,
 * builds the list and sends the first request. loadDynamicList and loadMemberData then fill the
 * profile on page 0 and append each later page as the scroll view reaches its bottom. A comment
 * tap stores the reply target in replyPosition, replyComment and replyDynamicId, and sendComment
 * reads them, so a send relies on an earlier comment tap. member stays null until the first
 * successful response, and several handlers check it before use.
 */
package com.galmerel.tourguide.mygroup;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.dynamic.DynamicAdapter;
import com.galmerel.tourguide.dynamic.ScaleImageActivity;
import com.galmerel.tourguide.entity.CommentEntity;
import com.galmerel.tourguide.entity.DynamicEntity;
import com.galmerel.tourguide.entity.TourMemberEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.StatisticsUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadmoreScrollView;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class GroupMenbersDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_banned)
    TextView tvBanned;
    @BindView(R.id.et_remark_name)
    EditText etRemarkName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.iv_guide_details)
    ImageView ivGuideDetails;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;
    @BindView(R.id.rl_comment_input)
    RelativeLayout rl_comment_input;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_chat)
    TextView tv_chat;
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;

    /**
     * Passed unchanged as the last argument of the private-chat call; stays empty unless the
     * intent carries "fromGroup".
     */
    private String fromGroup = "";
    private String memberId;
    private String userType;
    private String rongId;
    private TourMemberEntity member;
    private DynamicAdapter dynamicAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page index sent with each request. Page 0 also means the response carries the
     * profile and replaces the list, while later pages append to it.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Cleared when a page comes back shorter than pageSize. Together with loadingMore it gates the
     * bottom-of-scroll trigger so that only one page request is in flight at a time.
     */
    private boolean hasMore = true;
    private boolean loadingMore = false;
    /**
     * Stays -1 until the first comment tap; sendComment uses it to place the returned comment.
     */
    private int replyPosition = -1;//回复某个评论的动态的位置
    private CommentEntity replyComment;//回复的评论
    private String replyDynamicId;
    private InputMethodManager inputMethodManager;
    /**
     * Set after a comment request is sent and cleared by any response, so repeated taps on send
     * issue no duplicate request.
     */
    private boolean commentPending = false;

    @OnClick({R.id.iv_head, R.id.iv_guide_details, R.id.tv_send_comment, R.id.tv_chat, R.id.tv_banned})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                if (member != null && !TextUtils.isEmpty(member.getHeadImg())) {
                    Intent headIntent = new Intent(this, ScaleImageActivity.class);
                    // putStringArrayListExtra takes an ArrayList, so the single head-image URL is
                    // copied into one; a bare singletonList is not an ArrayList.
                    headIntent.putStringArrayListExtra("image_urls", new java.util.ArrayList<String>(java.util.Collections.singletonList(member.getHeadImg())));
                    startActivity(headIntent);
                }
                break;
            case R.id.tv_send_comment:
                sendComment();
                break;
            case R.id.tv_chat:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(this, "请登录");
                } else {
                    // The event with finishChat set goes out on the chat SDK's bus before the
                    // private conversation opens, so a listening group chat screen can close
                    // first.
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setFinishChat(true);
                    EventBus.getDefault().post(baseEvent);//关闭群聊
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, member.getRongcloudUid(), member.getName(), fromGroup);
                    // Finishing here means that Back from the new conversation does not return to
                    // this profile.
                    finish();//关闭个人详情
                }
                break;
            case R.id.iv_guide_details:
                if (member != null) {
                    // Opens the member's guide page in the shared web activity, with its toolbar
                    // hidden and the member's user id as the query value.
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("noToolbar", "noToolbar");
                    intent.putExtra("url", "http://www.travel-app.example/ctm/guide/index.html?guideId=" + member.getUserId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_menber_details_layout);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // "id" (with "userType") takes priority over "rongId"; if neither extra is present, all
        // three keys stay null and are sent to the request as they are.
        if (getIntent().hasExtra("id")) {
            memberId = getIntent().getStringExtra("id");
            userType = getIntent().getStringExtra("userType");
        } else if (getIntent().hasExtra("rongId")) {
            rongId = getIntent().getStringExtra("rongId");
        }

        if (getIntent().hasExtra("fromGroup")) {
            fromGroup = getIntent().getStringExtra("fromGroup");
        }
//从聊天界面需要隐藏电话item
        if (getIntent().hasExtra("chat")) {
            rl_phone.setVisibility(View.GONE);
        } else {
            rl_phone.setVisibility(View.VISIBLE);
        }
        // setupListeners must run first, because loadMemberData writes into dynamicAdapter, which
        // is created there.
        setupListeners();
        loadDynamicList();
    }

    /**
     * The menu is usually built before the first response arrives; while member is null the
     * details item keeps the visibility set in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.group_details_menu, menu);
        MenuItem item = menu.findItem(R.id.details);

        if (member != null) {
            // The details item shows only for user types 1 and 3.
            if (member.getUserType() != 1 && member.getUserType() != 3) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.details) {
            if (member != null) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("noToolbar", "noToolbar");
                intent.putExtra("url", "http://www.travel-app.example/ctm/guide/index.html?guideId=" + member.getUserId());
                startActivity(intent);
            }

        }
        // The superclass result is returned even after Home or details was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 群成员的详细的资料数据
     */
    private void bindMemberInfo() {
        initToolbar("详细资料");
        if (this.member != null) {
            // The like row shows for user types 1, 3 and 5 and always starts with the not-liked
            // icon.
            if (member.getUserType() == 1 || member.getUserType() == 3 || member.getUserType() == 5) {
                llLike.setVisibility(View.VISIBLE);
                tv_like.setText(member.getUpvote());
                ivLike.setImageResource(R.drawable.mygroup_guide_unlike);
            } else {
                llLike.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(member.getHeadImg())) {
                ImageLoader.loadImage(this, member.getHeadImg(), ivHead, R.drawable.me_default_head);
            } else {
                ivHead.setImageResource(R.drawable.me_default_head);
            }
            tvName.setText(member.getName());
            Drawable sexDrawable;
            // A sex value of 0 gets the female icon; any other value, including unknown ones, gets
            // the male icon.
            if (member.getSex() == 0) {
                sexDrawable = ContextCompat.getDrawable(this, R.drawable.me_female);

            } else {
                sexDrawable = ContextCompat.getDrawable(this, R.drawable.me_male);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so without setting them
            // to the intrinsic size the icon would have zero size and not appear.
            sexDrawable.setBounds(0, 0, sexDrawable.getIntrinsicWidth(), sexDrawable.getIntrinsicHeight());
            tvName.setCompoundDrawables(null, null, sexDrawable, null);
            tv_chat.setVisibility(View.VISIBLE);
            tvPhone.setText(member.getMobile());
            // Runs after member is parsed so the chat SDK caches the same name and avatar shown
            // here.
            refreshRongUserInfo();
        }

    }

    /**
     * 从网路加载群动态列表数据
     */
    private void loadDynamicList() {
        // Requests page `page` with pageSize items. Any response clears loadingMore, a non-zero
        // code shows the server message, and an empty response changes nothing.
        ActivityResponseListener responseListener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                loadingMore = false;
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        loadMemberData(response);
                    } else {
                        ToastUtils.show(GroupMenbersDetailsActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        };
        TourGuideApi.getUserDynamics(this, memberId, userType, rongId, page, pageSize, responseListener);
    }

    /**
     * 加载用户的信息和动态列表
     */
    private void loadMemberData(String response) {
        // The response's data holds "user" and "dynamicInfoList", and the latter is itself an
        // envelope, so getData is applied a second time before parsing the list.
        String data = JsonUtils.getData(response);
        if (page == 0) {
            String userJson = JsonUtils.getString(data, "user");
            member = JsonUtils.fromJson(userJson, TourMemberEntity.class);
            bindMemberInfo();
        }
        String dynamic = JsonUtils.getString(data, "dynamicInfoList");
        List<DynamicEntity> dynamicList = JsonUtils.parseList(JsonUtils.getData(dynamic), DynamicEntity.class);
        if (dynamicList != null) {
            // With pageSize 10, a page of 10 items keeps hasMore true and another page may load; a
            // page of 7 sets it false. A null parse leaves hasMore unchanged.
            if (dynamicList.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Page 0 replaces the adapter data (append flag false); a later page appends only when
            // it has items, so an empty last page leaves the list untouched.
            if (page == 0) {
                dynamicAdapter.setData(dynamicList, false);
            } else if (dynamicList.size() > 0) {
                dynamicAdapter.setData(dynamicList, true);
            }
        }
    }

    /**
     * 初始化列表监听器
     */
    private void setupListeners() {
        // Nested scrolling is turned off so the RecyclerView scrolls as part of the outer
        // LoadmoreScrollView, whose bottom callback drives paging.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        dynamicAdapter = new DynamicAdapter(this, R.layout.find_dynamic_item_layout);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll view hides the comment bar and keyboard. Returning false
                // lets the scroll view still handle the touch as a scroll.
                rl_comment_input.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(
                        et_input.getWindowToken(), 0);
                return false;
            }
        });
        scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isScrollToBottom) {
                if (isScrollToBottom) {
                    // page is incremented before the request so loadDynamicList asks for the next
                    // page; loadingMore blocks further bottom events until the response clears it.
                    if (hasMore && !loadingMore) {
                        dynamicAdapter.showLoadMore();
                        page++;
                        loadingMore = true;
                        loadDynamicList();
                    }
                }
            }

            @Override
            public void onScrollChanged(boolean isMove) {

            }
        });

        dynamicAdapter.setActionListener(new DynamicAdapter.DynamicActionListener() {
            @Override
            public void onDeleteClick(DynamicEntity dynamicEntity) {

            }

            @Override
            public void onUserClick(String userId, String userType) {
                // Tapping one's own user id opens the personal page; any other id opens a new
                // instance of this screen keyed by id and userType.
                if (TourGuideApplication.getInstance().getUserEntity() != null && TourGuideApplication.getInstance().getUserEntity().getId().equals(userId)) {
                    startActivity(new Intent(GroupMenbersDetailsActivity.this, PersonalDataActivity.class));
                } else {
                    Intent intent = new Intent(GroupMenbersDetailsActivity.this, GroupMenbersDetailsActivity.class);
                    intent.putExtra("id", userId);
                    intent.putExtra("chat", "chat");
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }
            }

            @Override
            public void onLikeClick(DynamicEntity info, ImageView ivLike, TextView tvPraise) {
                if (info != null) {
                    likeDynamic(info.getId(), ivLike, tvPraise);
                }
            }

            @Override
            public void onCommentClick(final int position, DynamicEntity entity, CommentEntity comment) {
                // A null comment means a comment on the post itself; otherwise the hint names the
                // user being replied to.
                replyPosition = position;
                replyComment = comment;
                replyDynamicId = entity.getId();
                rl_comment_input.setVisibility(View.VISIBLE);
                et_input.setFocusable(true);
                et_input.requestFocus();
                et_input.setFocusableInTouchMode(true);
                et_input.setText("");
                et_input.setHint("");
                if (replyComment != null) {
                    et_input.setHint("回复" + replyComment.getNickName() + ":");
                }
                // Toggling from the just-focused input brings the keyboard up for it.
                inputMethodManager.toggleSoftInputFromWindow(et_input.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                // After 300 ms, giving the keyboard time to resize the layout, this reads the
                // screen y of the child after the tapped one, or of the tapped one if it is the
                // last item. It then scrolls by the gap to the input bar, e.g. child top 1200 and
                // input top 900 scroll down 300. The adapter position is used directly as the
                // child index.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] itemLocation = new int[2];
                        if (dynamicAdapter.getItemCount() <= position + 1) {
                            recyclerView.getChildAt(position).getLocationOnScreen(itemLocation);
                        } else {
                            recyclerView.getChildAt(position + 1).getLocationOnScreen(itemLocation);

                        }

                        int[] inputLocation = new int[2];
                        rl_comment_input.getLocationOnScreen(inputLocation);
                        scrollView.scrollBy(0, itemLocation[1] - inputLocation[1]);
                        Log.d("finddynamic", "itemLocation === " + itemLocation[1] + "inputLocation == " + inputLocation[1]);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The empty-text check returns before commentPending is set, so a blank attempt never locks
     * further sends.
     */
    private void sendComment() {
        if (!commentPending) {
            ActivityResponseListener responseListener = new ActivityResponseListener<String>(this) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    commentPending = false;
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.getCode(response) == 0) {
                            rl_comment_input.setVisibility(View.GONE);
                            inputMethodManager.hideSoftInputFromWindow(
                                    et_input.getWindowToken(), 0);
                            String data = JsonUtils.getData(response);
                            // On success the comment object returned by the server is added to the
                            // item at replyPosition, and the input bar and keyboard are hidden.
                            CommentEntity info = JsonUtils.fromJson(data, CommentEntity.class);
                            if (info != null) {
                                dynamicAdapter.addComment(replyPosition, info);
                            }
                        } else {
                            ToastUtils.show(GroupMenbersDetailsActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                }
            };
            if (TextUtils.isEmpty(et_input.getText())) {
                ToastUtils.show(this, "请输入评论内容");
                return;
            }
            // A reply sends the target comment's id; a direct comment on the post sends an empty
            // id.
            String replyCommentId = replyComment != null ? replyComment.getId() : "";
            TourGuideApi.addComment(this, et_input.getText().toString(), replyDynamicId, 3, replyCommentId, responseListener);
            commentPending = true;
        }
    }

    /**
     * 从网络获取点赞数据，
     *
     * @param dynamicId
     * @param ivLike
     * @param tvPraise
     */
    private void likeDynamic(String dynamicId, final ImageView ivLike, final TextView tvPraise) {
        ActivityResponseListener responseListener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A response that arrives after the screen starts finishing is ignored, so rows
                // that are going away are not touched.
                if (isFinishing()) return;
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        ivLike.setImageResource(R.drawable.mygroup_travel_like);
                        try {
                            int count = Integer.parseInt(tvPraise.getText().toString());
                            // The int addition happens before the string concatenation, so a count
                            // of "12" becomes "13", not "121". Non-numeric text is left unchanged
                            // by the catch.
                            tvPraise.setText(count + 1 + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show(GroupMenbersDetailsActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        };
        TourGuideApi.upvoteDynamic(this, dynamicId, responseListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause records the time from startTime to now, with a fixed page key as the last
        // argument.
        StatisticsUtils.recordPageTime(this, startTime, System.currentTimeMillis(), "41");
    }

    /**
     * 刷新融云的用户信息缓存
     */
    private void refreshRongUserInfo() {
        if (member != null && !TextUtils.isEmpty(member.getRongcloudUid())) {
            String headimg = member.getHeadImg();
            Uri uri = !TextUtils.isEmpty(headimg) ? Uri.parse(headimg) : null;
            UserInfo userInfoCache = new UserInfo(member.getRongcloudUid(), member.getName(), uri);
            RongIM.getInstance().refreshUserInfoCache(userInfoCache);
        }
    }
}
