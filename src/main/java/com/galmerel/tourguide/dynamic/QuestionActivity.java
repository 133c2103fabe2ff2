/*
 * Shows a paged list of travel questions under three tabs (0 hot, 1 newest, 2 all) for the
 * destination the user last picked. onCreate binds the views, registers with EventBus, builds the
 * tab lists and the adapter, then asks the server for the last chosen area. A status-0 reply sets
 * countryCode and calls switchTab(0), which starts the first load. Every list load goes through
 * loadData, which picks the request by selectedTabPosition and sends offset page * LIMIT. A tab
 * switch, a city-change event or a successful ask resets page to 0, and only a successful reply to
 * the latest request moves it forward.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AnswerEntity;
import com.galmerel.tourguide.entity.AreaEntity;
import com.galmerel.tourguide.entity.QuestionEntity;
import com.galmerel.tourguide.find.DestinationSwitchActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.Arrays;
import java.util.List;

/**
 * 问答列表
 */

public class QuestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page size for every list request. A reply with fewer rows than this ends load-more, and with
     * 10 per page, page 2 starts at offset 20.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_hot_question)
    TextView tvHotQuestion;
    @BindView(R.id.tv_newest_question)
    TextView tvNewestQuestion;
    @BindView(R.id.tv_all_question)
    TextView tvAllQuestion;
    @BindView(R.id.iv_hot_question_divider)
    ImageView ivHotQuestionDivider;
    @BindView(R.id.iv_newest_question_divider)
    ImageView ivNewestQuestionDivider;
    @BindView(R.id.iv_all_question_divider)
    ImageView ivAllQuestionDivider;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_options)
    ImageView ivOptions;
    /**
     * Set by hand in showPopupWindow rather than by ButterKnife, because these views belong to the
     * popup layout; both stay null until the options popup is first opened.
     */
    TextView tvSearchQuestion;
    TextView tvMyQuestion;
    private QuestionAdapter questionRVAdapter;
    /**
     * Index into tabTexts and tabDividers of the active tab: 0 hot, 1 newest, 2 all. It starts at
     * 0, and loadData does nothing for any other value.
     */
    private int selectedTabPosition;
    /**
     * Zero-based index of the next page to request; while it is 0 the next successful reply
     * replaces the list instead of appending to it.
     */
    private int page;
    /**
     * 用于显示隐藏选中tab的字体颜色的控件
     */
    private List<TextView> tabTexts;
    /**
     * 用于显示隐藏选中tab指示条的控件
     */
    private List<ImageView> tabDividers;
    /**
     * A RESULT_OK reply to this request code reloads the current tab from the first page.
     */
    public static final int RC_ASK_QUESTION = 1001;// 问目的地，问我
    /**
     * Set only by parseAreaData. While it is empty, all three list loaders and the ask button do
     * nothing.
     */
    private String countryCode;
    private String countryName;
    private PopupWindow popupWindow;
    /**
     * The list request sent last. Replies to earlier ones (another tab, country or page) are
     * dropped, so they neither replace the list nor move page.
     */
    private ActivityResponseListener listListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        // Unregistered in onDestroy, so onEvent receives city-change events only while this
        // activity exists.
        EventBus.getDefault().register(this);

        // initData must run before the first switchTab, which iterates tabTexts and tabDividers,
        // and initView must run before any list reply arrives, because replies write into the
        // adapter.
        initData();
        initView();

        // 查询最近选中的问答目的地，id和name
        findLastCityAndCountry();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus. For a city-change event that carries area JSON, it adopts the new
     * country and reloads the currently selected tab from page 0; the tab and its highlighting
     * stay as they were.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.getEventType() == BaseEvent.Type.CHENAGE_CITY
                && !TextUtils.isEmpty(baseEvent.getTransmitContent())) {
            parseAreaData(baseEvent.getTransmitContent());
            page = 0;
            loadData();
        }
    }

    /**
     * Fetches the area the user last picked. Only a status-0 reply sets the country and selects
     * the hot tab, which triggers the first list load. On an empty or non-zero reply a toast is
     * shown, the list stays empty and tvCountry keeps its placeholder text.
     */
    private void findLastCityAndCountry() {
        TourGuideApi.getLastQuestionCityAndCountry(this, new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(QuestionActivity.this, "获取数据出错");
                } else {
                    int status = JsonUtils.getCode(response);
                    if (status == 0) {
                        String area = JsonUtils.getData(response);
                        parseAreaData(area);
                        switchTab(0);
                    } else {
                        String message = JsonUtils.getMessage(response);
                        ToastUtils.show(QuestionActivity.this, message);
                    }
                }
            }

            // The result arrives as Object and is cast to String, so any other type would throw
            // ClassCastException here.
            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        });
    }

    /**
     * Runs after ButterKnife.bind, so both lists hold the bound views; Arrays.asList makes them
     * fixed-size.
     */
    @SuppressWarnings("ResourceType")
    private void initData() {
        // List order defines the tab positions used by switchTab and loadData: 0 hot, 1 newest, 2
        // all. tabDividers must keep the same order.
        tabTexts = Arrays.asList(tvHotQuestion, tvNewestQuestion, tvAllQuestion);
        tabDividers = Arrays.asList(ivHotQuestionDivider, ivNewestQuestionDivider, ivAllQuestionDivider);
    }

    /**
     * The adapter starts with no data, so the empty view shows until the first list reply. When
     * the user scrolls to the end, the adapter calls mLoadMoreListener, which fetches the next
     * page of the current tab.
     */
    private void initView() {
        tvCountry.setText("请选择");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionRVAdapter = new QuestionAdapter(null);
        questionRVAdapter.setOnItemClickListener(mOnItemClickListener);
        questionRVAdapter.setOnLoadMoreListener(mLoadMoreListener, recyclerView);
        questionRVAdapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        questionRVAdapter.setVoteListener(mVoteListener);
        recyclerView.setAdapter(questionRVAdapter);
    }

    /**
     * Opens the detail screen for the tapped row and passes the question's id under the extra
     * "question_id".
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            int questionId = ((QuestionEntity) adapter.getData().get(position)).getId();
            Intent intent = new Intent(QuestionActivity.this, QuestionDetailActivity.class);
            intent.putExtra("question_id", questionId);
            startActivity(intent);
        }
    };

    /**
     * Questions without an answer are ignored. Otherwise the answer is marked upvoted and its
     * count raised locally right after the request is sent, without waiting for the reply. If the
     * server rejects the request, only a toast is shown and the local change stays.
     */
    private QuestionAdapter.QuestionVoteListener mVoteListener = new QuestionAdapter.QuestionVoteListener() {

        @Override
        public void onUpvote(QuestionEntity question) {
            AnswerEntity answer = question.getQuestionAnswer();
            // The row position is found by indexOf (equals) on the adapter's list, so
            // notifyItemChanged redraws just that row.
            int position = questionRVAdapter.getData().indexOf(question);
            if (answer != null) {
                upvoteAnswer(answer.getId());
                answer.setIsUpvote(1);
                answer.setUpvoteNum(answer.getUpvoteNum() + 1);
                questionRVAdapter.notifyItemChanged(position);
            }
        }

    };


    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData();
        }
    };

    /**
     * Sends the request for the current tab. All three loaders share page and LIMIT, and each
     * returns at once while countryCode is empty.
     */
    private void loadData() {
        switch (selectedTabPosition) {
            case 0:
                loadHotQuestion();
                break;

            case 1:
                loadNewestQuestion();
                break;

            case 2:
                loadAllQuestion();
                break;
        }
    }

    /**
     * Tab 2. Unlike the other loaders, this request carries no country code, though the empty-code
     * check still applies. On success it sets question type 3 on the adapter before the rows are
     * parsed.
     */
    private void loadAllQuestion() {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        ActivityResponseListener responseListener=  new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);
                // Drops the reply to any request that is no longer the latest. Example: page 0 of
                // the hot tab arrives after the user has switched to newest. Without this check,
                // the hot rows would replace the newest list and page would advance twice.
                if (this != listListener) {
                    return;
                }
                // Only the latest request's reply dismisses the dialog; a stale reply returns
                // before this line and leaves the dialog to the newer request.
                LoadingDialog.dismiss(QuestionActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(QuestionActivity.this, "获取数据出错");
                    // Failure leaves page unchanged, so the next load-more asks for the same
                    // offset again.
                    questionRVAdapter.loadMoreFail();
                } else {
                    int status = JsonUtils.getCode(response);
                    if (status == 0) {
                        // 成功
                        questionRVAdapter.setQuestionType(3);

                        // parseQuestionData reads page before it is incremented, so page 0
                        // replaces the list and later pages append to it.
                        parseQuestionData(response);

                        // After page 0 succeeds, page becomes 1, so the next request uses offset 1
                        // * LIMIT = 10.
                        page++;
                    } else {
                        String message = JsonUtils.getMessage(response);
                        ToastUtils.show(QuestionActivity.this, message);
                        questionRVAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        };

        // Set before sending, so this listener already counts as the latest when its reply
        // arrives.
        listListener = responseListener;
        TourGuideApi.searchQuestions(this, page * LIMIT, LIMIT, responseListener);

        // Shown after the request is sent; the matching dismiss is in handleResponse.
        LoadingDialog.show(QuestionActivity.this);
    }

    /**
     * Tab 1 follows the same flow as loadAllQuestion, but the request is filtered by countryCode
     * and a success sets question type 2.
     */
    private void loadNewestQuestion() {

        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        ActivityResponseListener responseListener= new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);
                if (this != listListener) {
                    return;
                }

                LoadingDialog.dismiss(QuestionActivity.this);

                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(QuestionActivity.this, "获取数据出错");
                    questionRVAdapter.loadMoreFail();
                } else {
                    int status = JsonUtils.getCode(response);
                    if (status == 0) {
                        // 成功
                        questionRVAdapter.setQuestionType(2);
                        parseQuestionData(response);

                        page++;
                    } else {
                        String message = JsonUtils.getMessage(response);
                        ToastUtils.show(QuestionActivity.this, message);
                        questionRVAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        };



        listListener = responseListener;
        TourGuideApi.searchQuestionsByCountry(this, countryCode, page * LIMIT, LIMIT, responseListener);
        LoadingDialog.show(QuestionActivity.this);
    }

    /**
     * Tab 0 follows the same flow, fetching hot questions for countryCode and setting question
     * type 1 on success.
     */
    private void loadHotQuestion() {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        ActivityResponseListener responseListener= new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);
                if (this != listListener) {
                    return;
                }
                LoadingDialog.dismiss(QuestionActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(QuestionActivity.this, "获取数据出错");
                    questionRVAdapter.loadMoreFail();
                } else {
                    int status = JsonUtils.getCode(response);
                    if (status == 0) {
                        // 成功
                        questionRVAdapter.setQuestionType(1);
                        parseQuestionData(response);
                        page++;
                    } else {
                        String message = JsonUtils.getMessage(response);
                        ToastUtils.show(QuestionActivity.this, message);
                        questionRVAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        };





        listListener = responseListener;
        TourGuideApi.getHotQuestions(this,countryCode, page * LIMIT, LIMIT,responseListener );
        LoadingDialog.show(this);
    }

    /**
     * Reads the rows from the reply's data, then questionPage, then data. Example: on page 0 a
     * reply with 7 rows replaces the list, scrolls to the top and, being under LIMIT, ends
     * load-more. A reply with 10 rows leaves load-more open for page 1.
     */
    private void parseQuestionData(String response) {
        String content = JsonUtils.getData(response);
        String questions = JsonUtils.getString(content, "questionPage");
        String data = JsonUtils.getString(questions, "data");
        List<QuestionEntity> questionList = JsonUtils.parseList(data, QuestionEntity.class);

        if (page > 0) {
            // 追加下一页
            questionRVAdapter.addData(questionList);
        } else {
            questionRVAdapter.setNewData(questionList);
            recyclerView.scrollToPosition(0);
        }

        if (questionList.size() < LIMIT) {
            questionRVAdapter.loadMoreEnd();
        } else {
            questionRVAdapter.loadMoreComplete();
        }
    }

    /**
     * Uses cname when it is non-empty and ename otherwise. If the JSON parses to null, the
     * previous country name and code are kept, and callers then load with the old code.
     */
    private void parseAreaData(String areaJson) {
        AreaEntity area = JsonUtils.fromJson(areaJson, AreaEntity.class);
        if (area != null) {
            if (!TextUtils.isEmpty(area.getCname())) {
                countryName = area.getCname();
            } else {
                countryName = area.getEname();
            }
            tvCountry.setText(countryName);
            countryCode = area.getCode();
        }
    }

    /**
     * One handler covers the layout views bound by ButterKnife and the two popup items registered
     * in showPopupWindow.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.iv_options, R.id.tv_country, R.id.ll_hot_question, R.id.ll_newest_question,
            R.id.ll_all_question, R.id.iv_ask_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // An open popup belongs to this activity's window, so it is dismissed before the
                // activity finishes.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;

            case R.id.iv_options:
                // Works as a toggle: tapping the options icon while the popup shows closes it
                // instead of showing it again.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                showPopupWindow();
                break;

            case R.id.tv_country:
                // Started without a request code, so onActivityResult never sees this screen's
                // outcome.
                Intent intent = new Intent(this, DestinationSwitchActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_hot_question:
                switchTab(0);
                break;

            case R.id.ll_newest_question:
                switchTab(1);
                break;

            case R.id.ll_all_question:
                switchTab(2);
                break;

            case R.id.iv_ask_question:
                // Asking needs a country; while countryCode is empty the tap is ignored.
                if (!TextUtils.isEmpty(countryCode)) {
                    Intent askQuestionIntent = new Intent(QuestionActivity.this, AskQuestionActivity.class);
                    askQuestionIntent.putExtra("country_code", countryCode);
                    startActivityForResult(askQuestionIntent, RC_ASK_QUESTION);
                }

                break;

            // These ids belong to the popup views, which only get this listener inside
            // showPopupWindow, so popupWindow is already set when they are clicked.
            case R.id.tv_my_question:
                Intent myQuestionIntent = new Intent(this, MyQuestionActivity.class);
                startActivity(myQuestionIntent);
                popupWindow.dismiss();
                break;

            case R.id.tv_search_question:
                Intent searchQuestionIntent = new Intent(this, SearchQuestionActivity.class);
                startActivity(searchQuestionIntent);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * The popup and its two items are built on first use and reused after that. measure(0, 0)
     * passes UNSPECIFIED specs, so the content reports its natural size, which becomes the popup's
     * width and height.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(QuestionActivity.this).inflate(R.layout.popup_question, null);
            tvSearchQuestion = (TextView) view.findViewById(R.id.tv_search_question);
            tvMyQuestion = (TextView) view.findViewById(R.id.tv_my_question);
            tvMyQuestion.setOnClickListener(this);
            tvSearchQuestion.setOnClickListener(this);

            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            popupWindow = new PopupWindow(view, width, height);
        }

        // Drops below ivOptions with no offset, aligned by Gravity.LEFT.
        popupWindow.showAsDropDown(ivOptions, 0, 0, Gravity.LEFT);
    }

    /**
     * Resets page, marks the chosen tab by disabling its text and showing only its divider, then
     * loads page 0. Tapping the tab that is already selected reloads it from the start.
     */
    @SuppressWarnings("ResourceType")
    private void switchTab(int position) {
        page = 0;
        selectedTabPosition = position;
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView textView = tabTexts.get(i);
            if (i == position) {
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }
        }

        for (int i = 0; i < tabDividers.size(); i++) {
            ImageView imageView = tabDividers.get(i);
            if (i == position) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        loadData();
    }

    /**
     * A success shows nothing; only an empty or non-zero-status reply shows a toast.
     */
    private void upvoteAnswer(int answerId) {
        TourGuideApi.upvoteAnswer(this, answerId, new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);

                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(QuestionActivity.this, "获取数据出错");
                } else {
                    int status = JsonUtils.getCode(response);
                    if (status != 0) {
                        String message = JsonUtils.getMessage(response);
                        ToastUtils.show(QuestionActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        });
    }

    /**
     * Back first closes an open popup and leaves the screen only when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A question asked from this screen reloads the current tab from page 0. Any other result is
     * only passed to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_ASK_QUESTION && resultCode == RESULT_OK) {
            // 重新加载数据
            page = 0;
            loadData();
        }
    }
}
