/*
 * Shows a paged feed of dynamics in a RecyclerView nested inside a LoadmoreScrollView, with
 * pull-to-refresh, more pages loaded on scroll to the bottom, likes, deletion and inline comments.
 * Views are bound in onCreateView, then onViewCreated fetches the input method service and
 * initViews wires the adapter and its listeners, and onResume starts the first load. Every load
 * goes through loadDynamics, which requests offset pageIndex*pageSize and passes the reply to
 * handleListResponse; pageIndex, hasMore and loading are the paging state shared by refresh,
 * scroll, delete and resume. showCommentInput stores the target position, reply comment and
 * dynamic id, which sendComment reads when the send button is pressed.
 */
package com.galmerel.tourguide.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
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
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.entity.CommentEntity;
import com.galmerel.tourguide.entity.DynamicEntity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.view.LoadmoreScrollView;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.http.ActivityResponseListener;

import java.util.List;

public class DynamicFragment extends Fragment {
    /**
     * Zero-based page number; the request offset is pageIndex*pageSize, so page 2 asks for items
     * starting at 20.
     */
    private int pageIndex = 0;
    /**
     * Also the end-of-data threshold: a page shorter than this turns hasMore off.
     */
    private int pageSize = 10;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//动态列表
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;

    private LinearLayoutManager layoutManager;

    /**
     * Once false, scroll-to-bottom does nothing until a full page arrives again, for example after
     * a pull-to-refresh.
     */
    private boolean hasMore = true;
    /**
     * Set only on the scroll-to-bottom path and cleared in every list response, so a second bottom
     * event can't request another page while one is in flight.
     */
    private boolean loading = false;

    private InputMethodManager inputMethodManager;
    @BindView(R.id.rl_comment_input)
    RelativeLayout rl_comment_input;//输入框布局
    @BindView(R.id.et_input)
    EditText et_input;//输入框
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;//提示有新消息
    private DynamicAdapter adapter;

    /**
     * Adapter position of the dynamic being commented on; it is used both to scroll the row above
     * the input bar and to insert the returned comment.
     */
    private int commentPosition = -1;//被点击评论的位置
    /**
     * Null means a comment on the dynamic itself; otherwise its id is sent as the parent id.
     */
    private CommentEntity replyComment;//被回复的评论
    private String commentDynamicId;//评论动态Id

    /**
     * Blocks a second send while a request is pending; it is set after the request is issued and
     * cleared when the response arrives.
     */
    private boolean commentSubmitting = false;//评论正在提交中

    @BindView(R.id.iv_head)
    ImageView ivHead;

    /**
     * Needs a logged-in user, otherwise it only shows a toast and stores nothing. It records the
     * comment target, opens the input bar with a cleared text, sets a reply hint when replying,
     * toggles the keyboard open, then scrolls so the chosen row ends just above the input bar.
     */
    private void showCommentInput(final int position, final DynamicEntity entity, CommentEntity comment) {
        if (TourGuideApplication.getInstance().getUserEntity() == null) {
            ToastUtils.show(getContext(), "请登录后再评论");
            return;
        }
        commentPosition = position;
        replyComment = comment;
        commentDynamicId = entity.getId();
        rl_comment_input.setVisibility(View.VISIBLE);
        et_input.setFocusable(true);
        et_input.requestFocus();
        et_input.setFocusableInTouchMode(true);
        // Clearing text and hint stops a previous draft or reply target from showing for the new
        // one.
        et_input.setText("");
        et_input.setHint("");
        if (replyComment != null) {
            et_input.setHint("回复" + replyComment.getNickName() + ":");
        }
        inputMethodManager.toggleSoftInputFromWindow(et_input.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The 300 ms delay lets the keyboard and input bar settle before their screen positions
        // are read.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                int[] listCoord = new int[2];
                // For the last item there is no next row, so the row's own top is used; otherwise
                // the next row's top marks where the chosen row ends.
                if (adapter.getItemCount() <= position + 1) {
                    recyclerView.getChildAt(position).getLocationOnScreen(listCoord);
                } else {
                    recyclerView.getChildAt(position + 1).getLocationOnScreen(listCoord);
                }
                int[] coord = new int[2];
                rl_comment_input.getLocationOnScreen(coord);
                // Scrolls by the gap between that row edge and the input bar, e.g. edge at y=1400
                // and bar at y=900 scrolls down 500 px.
                int offset = listCoord[1] - coord[1];
                scrollView.scrollBy(0, offset);
            }

        }, 300);

    }

    /**
     * Plays a 300 ms spin and then a 300 ms bounce; the icon switches to the liked image when the
     * bounce starts and the count text goes up by one when it ends, e.g. "12" becomes "13". Text
     * that isn't a number is left unchanged and the exception is only printed.
     */
    private void playLikeAnimation(final ImageView imageView, final TextView textView) {
        AnimatorSet animatorSet = new AnimatorSet();
        //自定义一个OvershootInterpolator对象，传入张力
        OvershootInterpolator mOvershootInterpolator = new OvershootInterpolator(4f);
        //自定义一个AccelerateInterpolator对象
        AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator();

        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        rotation.setDuration(300);
        rotation.setInterpolator(mAccelerateInterpolator);

        ObjectAnimator bounceScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1f);
        bounceScaleX.setDuration(300);
        bounceScaleX.setInterpolator(mOvershootInterpolator);
        ObjectAnimator bounceScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.2f, 1f);
        bounceScaleY.setDuration(300);
        bounceScaleY.setInterpolator(mOvershootInterpolator);
        bounceScaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setImageResource(R.drawable.mygroup_travel_like);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    int count = Integer.parseInt(textView.getText().toString());
                    textView.setText((count + 1) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Both scale animators start together only after the rotation finishes.
        animatorSet.play(bounceScaleX).with(bounceScaleY).after(rotation);
        //开始动画
        animatorSet.start();

    }

    /**
     * The builder is reused for each confirm; dialog holds the one most recently shown so its
     * buttons and onDestroy can dismiss it.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    private void showDeleteConfirm(final String dynamicId) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(getContext());
        }
        dialog = null;
        // The dialog is shown right away; the OK button deletes first and then dismisses.
        dialog = dialogBuilder.setTitle("提示")
                .setMessage("确认删除该动态")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDynamic(dynamicId);
                        DynamicFragment.this.dialog.dismiss();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DynamicFragment.this.dialog.dismiss();
                    }

                })
                .show();
    }

    /**
     * 点赞
     */
    private void likeDynamic(String dynamicId, final ImageView imageView, final TextView textView) {
        // Only a zero response code plays the animation, which also updates the shown count
        // locally without reloading; a non-zero code shows the server message and an empty
        // response does nothing.
        ActivityResponseListener listener = new ActivityResponseListener<String>(getActivity()) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        playLikeAnimation(imageView, textView);
                    } else {
                        ToastUtils.show(getContext(), JsonUtils.getMessage(response));
                    }
                }
            }
        };
        TourGuideApi.upvoteDynamic(getContext(), dynamicId, listener);
    }


    /**
     * Called once from onViewCreated after the views are bound; the adapter must exist before the
     * refresh, scroll and action listeners can use it.
     */
    private void initViews() {
        updateHeadImage();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DynamicAdapter(getContext(), R.layout.find_dynamic_item_layout);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Measuring first lets the refresh spinner show for the initial load before the layout
        // pass has run.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // The spinner is pulled down to 24dp from the top, converted to pixels for the current
        // screen density.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at the first page, so handleListResponse replaces the list
                // instead of appending.
                pageIndex = 0;
                loadDynamics();
            }
        });


        recyclerView.setAdapter(adapter);
        // With nested scrolling off the outer scroll view does the scrolling, so end-of-list
        // detection comes from it rather than from the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // The footer is shown and the page advanced only when not already loading and more
                // data is expected; a failed page is stepped back in handleListResponse.
                if (isBottom && hasMore && !loading) {
                    adapter.showLoadMore();
                    pageIndex++;
                    loading = true;
                    loadDynamics();
                }
            }

            @Override
            public void onScrollChanged(boolean isEnabled) {
                // Pull-to-refresh is switched on or off by the flag the scroll view reports.
                swipeLayout.setEnabled(isEnabled);
            }
        });

        adapter.setActionListener(new DynamicAdapter.DynamicActionListener() {
            @Override
            public void onCommentClick(int position, DynamicEntity entity, CommentEntity comment) {
                showCommentInput(position, entity, comment);
            }

            @Override
            public void onLikeClick(DynamicEntity entity, ImageView imageView, TextView textView) {
                if (entity != null) {
                    likeDynamic(entity.getId(), imageView, textView);
                }
            }

            @Override
            public void onDeleteClick(DynamicEntity entity) {
                if (entity != null) {
                    showDeleteConfirm(entity.getId());
                }
            }

            @Override
            public void onUserClick(String userId, String userType) {
                // Tapping one's own name opens MyDynamicActivity; anyone else opens the member
                // details screen with the id, user type and chat extra.
                if (TourGuideApplication.getInstance().getUserEntity() != null &&
                        TourGuideApplication.getInstance().getUserEntity().getId().equals(userId)) {
                    getContext().startActivity(new Intent(getContext(), MyDynamicActivity.class));
                    return;
                }
                Intent intent = new Intent(getContext(), GroupMenbersDetailsActivity.class);
                intent.putExtra("id", userId);
                intent.putExtra("userType", userType);
                intent.putExtra("chat", "chat");
                startActivity(intent);
            }
        });
    }

    /**
     * A zero code stores the refresh time, parses the list found under data inside data, and
     * either replaces the adapter content (first page) or appends it (later pages, only if
     * non-empty). A null list only shows the empty view on the first page. A non-zero code shows
     * the empty view on the first page, or steps pageIndex back on later pages, and shows the
     * server message.
     */
    private void handleListResponse(String response) {
        if (JsonUtils.getCode(response) == 0) {
            // Saved as whole seconds, as currentTimeMillis divided by 1000.
            PreferenceUtils.putString(getContext(), "DYNAMIC_REFRESH_TIME", System.currentTimeMillis() / 1000 + "");

            final List<DynamicEntity> list = JsonUtils.parseList(JsonUtils.getData(JsonUtils.getData(response)), DynamicEntity.class);
            if (list == null) {
                if (pageIndex == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
                return;
            }

            // E.g. 7 items with pageSize 10 ends paging; exactly 10 keeps it on, and an empty next
            // page then leaves the adapter unchanged.
            if (list.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            if (pageIndex == 0) {
                if (list.size() <= 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                adapter.setData(list, false);
            } else {
                if (list.size() > 0) {
                    adapter.setData(list, true);
                }
            }

        } else {
            if (pageIndex == 0) {
                llNoData.setVisibility(View.VISIBLE);
            } else {
                // A failed later page is asked for again on the next scroll to the bottom.
                pageIndex--;
            }
            ToastUtils.show(getContext(), JsonUtils.getMessage(response));
        }
    }

    /**
     * Sends the request for the current pageIndex and shows a loading dialog. The response clears
     * the refresh spinner, load-more footer, dialog and loading flag before parsing, so the UI is
     * reset whatever the outcome; an empty response shows a toast and still goes through
     * handleListResponse.
     */
    private void loadDynamics() {
        ActivityResponseListener listener = new ActivityResponseListener<String>(getActivity()) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (adapter.isLoadingMore()) {
                    adapter.hideLoadMore();
                }
                LoadingDialog.dismiss(getContext());
                loading = false;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(getContext(), "获取数据出错,请稍后再试");
                }
                handleListResponse(response);
            }
        };
        TourGuideApi.getDynamicPage(getContext(), pageIndex * pageSize, pageSize, listener);

        // Shown after the request is queued; the response listener dismisses it.
        LoadingDialog.show(getContext());
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(String dynamicId) {
        // An empty id only shows a toast and sends nothing; a successful delete reloads the list
        // from the first page.
        if (TextUtils.isEmpty(dynamicId)) {
            ToastUtils.show(getContext(), "删除数据出错,请稍后再试!");
        } else {
            ActivityResponseListener listener = new ActivityResponseListener<String>(getActivity()) {

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.getCode(response) == 0) {
                            ToastUtils.show(getContext(), "删除成功");
                            pageIndex = 0;
                            loadDynamics();
                        } else {
                            ToastUtils.show(getContext(), JsonUtils.getMessage(response));
                        }
                    }
                }
            };
            TourGuideApi.deleteDynamic(getContext(), dynamicId, listener);
        }
    }

    /**
     * An empty input only shows a toast and leaves commentSubmitting false. On a zero code the
     * input bar and keyboard are hidden and the parsed comment is inserted at commentPosition; on
     * an error the bar stays open with its text so the user can resend.
     */
    private void sendComment() {
        if (commentSubmitting) {
            return;
        }
        ActivityResponseListener listener = new ActivityResponseListener<String>(getActivity()) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Cleared before any check, so a failed or empty reply still allows another
                // attempt.
                commentSubmitting = false;
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        rl_comment_input.setVisibility(View.GONE);
                        inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                        CommentEntity comment = JsonUtils.fromJson(JsonUtils.getData(response), CommentEntity.class);
                        if (comment != null) {
                            adapter.addComment(commentPosition, comment);
                        }
                    } else {
                        ToastUtils.show(getContext(), JsonUtils.getMessage(response));
                    }
                }
            }

        };
        if (TextUtils.isEmpty(et_input.getText())) {
            ToastUtils.show(getContext(), "请输入评论内容");
        } else {
            // An empty parent id is sent for a comment on the dynamic itself rather than a reply.
            String parentId = "";
            if (replyComment != null) {
                parentId = replyComment.getId();
            }

            TourGuideApi.addComment(getContext(), et_input.getText().toString(), commentDynamicId, 3, parentId, listener);
            commentSubmitting = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, before onViewCreated and initViews use them.
        View view = inflater.inflate(R.layout.find_dynamic_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * One handler for all six bound clicks, dispatched on view id; creating, questions and the
     * head image first send a logged-out user to LoginActivity.
     */
    @OnClick({R.id.iv_head, R.id.tv_send_comment, R.id.iv_create_dynamic, R.id.rl_question, R.id.rl_my_trip_share, R.id.tv_new_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new_message:
                startActivity(new Intent(getContext(), DynamicMessageActivity.class));
                // The banner stays hidden until showNewMessageCount is called with a positive
                // count.
                tv_new_message.setVisibility(View.GONE);
                break;
            case R.id.rl_my_trip_share:
                startActivity(new Intent(getContext(), MyDynamicActivity.class));
                break;
            case R.id.rl_question:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), QuestionActivity.class));
                }
                break;
            case R.id.iv_create_dynamic://创建动态
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // The cast requires the host activity to be a NavigationActivity.
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).checkRecordPermission();
                    }
                }
                break;
            case R.id.tv_send_comment:
                sendComment();
                break;
            case R.id.iv_head:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to the default head image when no user is logged in; the same image is the
     * placeholder while the user's head image loads.
     */
    public void updateHeadImage() {
        if (TourGuideApplication.getInstance().getUserEntity() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadImage(getContext(), TourGuideApplication.getInstance().getUserEntity().getHeadImg(), ivHead, R.drawable.me_default_head);
        }
    }

    /**
     * A count of zero or less hides the banner; 3 shows "您有3条新消息".
     */
    public void showNewMessageCount(int count) {
        if (count <= 0) {
            tv_new_message.setVisibility(View.GONE);

        } else {
            tv_new_message.setVisibility(View.VISIBLE);
            tv_new_message.setText("您有" + count + "条新消息");
        }
    }

    /**
     * Dismisses any shown delete dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume() {
        // Runs after onViewCreated, so initViews has already created the adapter that the response
        // uses.
        super.onResume();
        // Reloads on every resume from the first page.
        pageIndex = 0;
        loadDynamics();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed by showCommentInput and sendComment to open and close the keyboard.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

}
