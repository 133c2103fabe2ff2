package com.galmerel.tourguide.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.CommentEntity;
import com.galmerel.tourguide.entity.DynamicEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态; 带 dynamicId 时只显示这一条
 */
public class MyDynamicActivity extends BaseActivity {
    private int pageIndex = 0;
    private int pageSize = 10;
    private boolean hasMore = false;
    private boolean loading = false;
    private String dynamicId;

    private SwipeRefreshLayout swipeLayout;
    private View llNoData;
    private View rlCommentInput;
    private EditText etInput;
    private DynamicAdapter adapter;

    private int commentPosition = -1;//被点击评论的位置
    private CommentEntity replyComment;//被回复的评论
    private String commentDynamicId;//评论动态Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_my_layout);
        dynamicId = getIntent().getStringExtra("dynamicId");
        initToolbar(TextUtils.isEmpty(dynamicId) ? "我的动态" : "动态详情");
        swipeLayout = findView(R.id.swipeLayout);
        llNoData = findView(R.id.ll_no_data);
        rlCommentInput = findView(R.id.rl_comment_input);
        etInput = findView(R.id.et_input);
        findViewAndClick(R.id.tv_send_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(this, R.layout.find_dynamic_item_layout);
        adapter.setActionListener(new DynamicAdapter.DynamicActionListener() {
            @Override
            public void onLikeClick(DynamicEntity entity, ImageView likeIcon, TextView likeCount) {
                likeDynamic(entity);
            }

            @Override
            public void onDeleteClick(final DynamicEntity entity) {
                new AlertDialog.Builder(MyDynamicActivity.this).setTitle("提示")
                        .setMessage("确认删除该动态")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDynamic(entity.getId());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            @Override
            public void onCommentClick(int position, DynamicEntity entity, CommentEntity comment) {
                showCommentInput(position, entity, comment);
            }

            @Override
            public void onUserClick(String userId, String userType) {
                // 自己的动态就在本页
                if (TourGuideApplication.getInstance().getUserEntity() == null ||
                        !TourGuideApplication.getInstance().getUserEntity().getId().equals(userId)) {
                    Intent intent = new Intent(MyDynamicActivity.this, GroupMenbersDetailsActivity.class);
                    intent.putExtra("id", userId);
                    intent.putExtra("userType", userType);
                    intent.putExtra("chat", "chat");
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadDynamics();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底加载下一页
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    adapter.showLoadMore();
                    pageIndex++;
                    loadDynamics();
                }
            }
        });
        LoadingDialog.show(this);
        loadDynamics();
    }

    private void loadDynamics() {
        loading = true;
        ActivityResponseListener listener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                swipeLayout.setRefreshing(false);
                if (adapter.isLoadingMore()) {
                    adapter.hideLoadMore();
                }
                LoadingDialog.dismiss(MyDynamicActivity.this);
                loading = false;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(MyDynamicActivity.this, "获取数据出错,请稍后再试");
                } else if (JsonUtils.getCode(response) != 0) {
                    ToastUtils.show(MyDynamicActivity.this, JsonUtils.getMessage(response));
                } else {
                    List<DynamicEntity> list = new ArrayList<>();
                    if (TextUtils.isEmpty(dynamicId)) {
                        list = JsonUtils.parseList(JsonUtils.getData(JsonUtils.getData(response)), DynamicEntity.class);
                        hasMore = list.size() >= pageSize;
                    } else {
                        DynamicEntity entity = JsonUtils.fromJson(JsonUtils.getData(response), DynamicEntity.class);
                        if (entity != null) {
                            list.add(entity);
                        }
                    }
                    if (pageIndex == 0) {
                        llNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    adapter.setData(list, pageIndex > 0);
                }
            }
        };
        if (TextUtils.isEmpty(dynamicId)) {
            TourGuideApi.getMyDynamics(this, pageIndex * pageSize, pageSize, listener);
        } else {
            TourGuideApi.getDynamicById(this, dynamicId, listener);
        }
    }

    /**
     * 点赞
     */
    private void likeDynamic(final DynamicEntity entity) {
        TourGuideApi.upvoteDynamic(this, entity.getId(), new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) != 0) {
                        ToastUtils.show(MyDynamicActivity.this, JsonUtils.getMessage(response));
                    } else if (entity.getIsUpvote() == 0) {
                        entity.setIsUpvote(1);
                        entity.setUpvote(String.valueOf(Integer.parseInt(entity.getUpvote()) + 1));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(String id) {
        TourGuideApi.deleteDynamic(this, id, new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        ToastUtils.show(MyDynamicActivity.this, "删除成功");
                        if (TextUtils.isEmpty(dynamicId)) {
                            pageIndex = 0;
                            loadDynamics();
                        } else {
                            finish();
                        }
                    } else {
                        ToastUtils.show(MyDynamicActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        });
    }

    private void showCommentInput(int position, DynamicEntity entity, CommentEntity comment) {
        commentPosition = position;
        replyComment = comment;
        commentDynamicId = entity.getId();
        rlCommentInput.setVisibility(View.VISIBLE);
        etInput.setText("");
        etInput.setHint(comment == null ? "" : "回复" + comment.getNickName() + ":");
        etInput.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etInput, 0);
    }

    private void sendComment() {
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.show(this, "请输入评论内容");
            return;
        }
        String parentId = replyComment == null ? "" : replyComment.getId();
        TourGuideApi.addComment(this, etInput.getText().toString(), commentDynamicId, 3, parentId, new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.getCode(response) == 0) {
                        rlCommentInput.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                        CommentEntity comment = JsonUtils.fromJson(JsonUtils.getData(response), CommentEntity.class);
                        if (comment != null) {
                            adapter.addComment(commentPosition, comment);
                        }
                    } else {
                        ToastUtils.show(MyDynamicActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
