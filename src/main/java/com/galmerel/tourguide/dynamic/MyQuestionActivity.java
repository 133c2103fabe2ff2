/*
 * Shows a two-tab, paged list of questions fetched from TourGuideApi: one tab lists questions
 * asked and the other lists questions answered. Tapping an item opens a detail screen, and an
 * item's answer can be upvoted. onCreate binds the views, builds the tab lists and the
 * RecyclerView adapter, then selects tab 0, which starts the first fetch. The shared fields
 * tabIndex and pageIndex decide what each fetch requests: tab clicks reset pageIndex to 0 before
 * selectTab, and each successful response replaces or appends data and then advances pageIndex. A
 * popup behind the options icon leads to a search screen, and Back closes that popup before
 * leaving.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AnswerEntity;
import com.galmerel.tourguide.entity.QuestionEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 我的问答
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tv_my_question)
    TextView tvMyQuestion;
    @BindView(R.id.iv_my_question_divider)
    ImageView ivMyQuestionDivider;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.iv_my_answer_divider)
    ImageView ivMyAnswerDivider;
    @BindView(R.id.iv_options)
    ImageView ivOptions;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Parallel lists indexed by tab index (0 = questions, 1 = answers), read by selectTab.
     */
    private List<TextView> tabTexts;
    private List<ImageView> tabDividers;
    /**
     * Currently selected tab; reloadCurrentTab turns it into the actionType sent to the server.
     */
    private int tabIndex;
    /**
     * Created on first open by showOptionsPopup and reused afterwards, so it stays null until
     * then.
     */
    private PopupWindow optionsPopup;
    private QuestionAdapter adapter;
    /**
     * Zero-based index of the next page to request, with 10 items per page; it advances only after
     * a successful parse in onQuestionsLoaded.
     */
    private int pageIndex;

    /**
     * Looks up the tapped entity by adapter position and passes its id to the detail screen as the
     * "question_id" extra.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (quickAdapter, view, position) -> {
        QuestionEntity questionEntity = (QuestionEntity) quickAdapter.getData().get(position);
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionEntity.getId());
        startActivity(intent);
    };
    /**
     * Load-more calls reloadCurrentTab, which fetches page pageIndex of the current tab, so it
     * continues the list rather than restarting it.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> reloadCurrentTab();
    private QuestionAdapter.QuestionVoteListener upvoteListener = new QuestionAdapter.QuestionVoteListener() {
        @Override
        public void onUpvote(QuestionEntity questionEntity) {
            // Only questions that already have an answer react; the local flag and count change
            // right away, before the server replies, and a failed request only shows a toast.
            AnswerEntity answer = questionEntity.getQuestionAnswer();
            int position = adapter.getData().indexOf(questionEntity);
            if (answer != null) {
                upvoteAnswer(answer.getId());
                answer.setIsUpvote(1);
                //点赞数增加
                answer.setUpvoteNum(answer.getUpvoteNum() + 1);
                adapter.notifyItemChanged(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);
        initTabViews();
        initRecyclerView();
        // Selecting tab 0 also triggers the first load; pageIndex is still its default of 0 here.
        selectTab(0);
    }

    private void initTabViews() {
        // Order must match the tab indexes used by selectTab and onClick.
        tabTexts = Arrays.asList(tvMyQuestion, tvMyAnswer);
        tabDividers = Arrays.asList(ivMyQuestionDivider, ivMyAnswerDivider);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first successful response fills it through setNewData.
        adapter = new QuestionAdapter(null);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setVoteListener(upvoteListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // Load-more fires when the list is scrolled to within 4 items of its end.
        adapter.setPreLoadNumber(4);
        // Shown by the adapter whenever its data list is empty.
        adapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载问题列表
     *
     * @param actionType 拉取类型（0：提问列表，1：回答列表）
     */
    private void loadQuestions(int actionType) {
        // Closes the loading dialog, toasts on an empty body, passes code 0 responses to
        // onQuestionsLoaded, and otherwise toasts the server's message.
        ActivityResponseListener listener = new ActivityResponseListener<String>(MyQuestionActivity.this) {
            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                LoadingDialog.dismiss(MyQuestionActivity.this);
                if (TextUtils.isEmpty(jsonStr)) {
                    ToastUtils.show(MyQuestionActivity.this, "获取数据出错");
                    return;
                }
                if (JsonUtils.getCode(jsonStr) == 0) {
                    onQuestionsLoaded(jsonStr);
                } else {
                    String errorMsg = JsonUtils.getMessage(jsonStr);
                    ToastUtils.show(MyQuestionActivity.this, errorMsg);
                }
            }
        };
        // Offset is pageIndex * 10; for example, pageIndex 2 requests 10 items starting at offset
        // 20.
        TourGuideApi.getMyQuestions(this, pageIndex * 10, 10, actionType, listener);
        LoadingDialog.show(this);
    }

    /**
     * 加载完毕
     */
    private void onQuestionsLoaded(String jsonStr) {
        // Parses the "data" array of the response into QuestionEntity objects.
        List<QuestionEntity> questionList = JsonUtils.parseList(JsonUtils.getObject(JsonUtils.toJsonObject(jsonStr), "data"),
                QuestionEntity.class);
        int count = questionList.size();
        // The first page replaces the list and scrolls to the top, so a tab switch does not mix in
        // the other tab's items.
        if (pageIndex == 0) {
            adapter.setNewData(questionList);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.addData(questionList);
        }
        // A short page means the end was reached: for example, 7 items calls loadMoreEnd and stops
        // further load-more calls, while exactly 10 keeps load-more enabled.
        if (count < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Advanced only after the data is applied, so the next fetch asks for the following page.
        pageIndex++;
    }

    /**
     * 改变选中的tab
     *
     * @param tabIndex 选中的tab
     */
    private void selectTab(int tabIndex) {
        // Stored first because reloadCurrentTab reads it at the end of this method.
        this.tabIndex = tabIndex;
        //文字
        int textCount = tabTexts.size();
        for (int i = 0; i < textCount; i++) {
            TextView tab = tabTexts.get(i);
            if (i == tabIndex) {
                // The disabled state marks the selected tab's text; every other tab is re-enabled.
                tab.setEnabled(false);
            } else {
                tab.setEnabled(true);
            }
        }
        //下划线
        int dividerCount = tabDividers.size();
        for (int i = 0; i < dividerCount; i++) {
            ImageView divider = tabDividers.get(i);
            if (i == tabIndex) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        //拉取
        reloadCurrentTab();
    }

    /**
     * 重新加载当前tab的问答列表
     */
    private void reloadCurrentTab() {
        // Any index other than 0 maps to actionType 1.
        if (tabIndex == 0) {
            loadQuestions(0);
        } else {
            loadQuestions(1);
        }
    }

    /**
     * 为回答点赞
     */
    private void upvoteAnswer(int answerId) {
        // The response only matters on error, when a toast is shown; the optimistic UI change made
        // by the caller is left as is.
        TourGuideApi.upvoteAnswer(this, answerId, new ActivityResponseListener<String>(MyQuestionActivity.this) {
            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                if (TextUtils.isEmpty(jsonStr)) {
                    ToastUtils.show(MyQuestionActivity.this, "获取数据出错");
                    return;
                }
                if (JsonUtils.getCode(jsonStr) != 0) {
                    String errorMsg = JsonUtils.getMessage(jsonStr);
                    ToastUtils.show(MyQuestionActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * The tv_search_question case is reached through the listener that showOptionsPopup sets on
     * the popup button, not through this annotation.
     */
    @OnClick({R.id.iv_back, R.id.iv_options, R.id.ll_my_question, R.id.ll_my_answer})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_options: {
                // Toggles the popup: a second tap on the icon closes it.
                if (optionsPopup != null && optionsPopup.isShowing()) {
                    optionsPopup.dismiss();
                } else {
                    showOptionsPopup();
                }
                break;
            }
            case R.id.ll_my_question: {
                // Reset before selectTab so the new tab's first page replaces the list.
                pageIndex = 0;
                selectTab(0);
                break;
            }
            case R.id.ll_my_answer: {
                pageIndex = 0;
                selectTab(1);
                break;
            }
            case R.id.tv_search_question: {
                // The popup exists whenever this case runs, because the clicked view lives inside
                // it.
                optionsPopup.dismiss();
                startActivity(new Intent(this, SearchQuestionActivity.class));
                break;
            }
        }
    }

    private void showOptionsPopup() {
        if (optionsPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_question, null);
            TextView tvSearchQuestion = (TextView) contentView.findViewById(R.id.tv_search_question);
            TextView tvMyQuestion = (TextView) contentView.findViewById(R.id.tv_my_question);
            // The popup layout's my-question entry is hidden on this screen.
            tvMyQuestion.setVisibility(View.GONE);
            tvSearchQuestion.setOnClickListener(this);
            // Measuring with 0 (UNSPECIFIED) specs sizes the popup to its content's natural width
            // and height.
            contentView.measure(0, 0);
            int w = contentView.getMeasuredWidth();
            int h = contentView.getMeasuredHeight();
            optionsPopup = new PopupWindow(contentView, w, h);
        }
        // Anchored below the options icon.
        optionsPopup.showAsDropDown(ivOptions, 0, 0, Gravity.LEFT);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only a second press leaves the screen.
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
