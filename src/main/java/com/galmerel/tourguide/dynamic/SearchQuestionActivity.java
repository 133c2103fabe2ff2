/*
 * Runs a keyword search over questions, ten at a time, and shows the results in a list that can
 * load further pages, open a question's detail screen or upvote its best answer. Tapping search or
 * pressing the keyboard's done action resets pageIndex to 0 before calling searchQuestions; the
 * load-more listener calls it without a reset. searchQuestions reads the keyword on a new search,
 * requests offset pageIndex * 10, and its response handler either replaces or appends the adapter's
 * rows and then advances pageIndex. An upvote changes the local answer and redraws the row at once,
 * while the server request runs separately.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import java.util.List;

public class SearchQuestionActivity extends BaseActivity {

  @BindView(R.id.et_search_text) EditText etSearchText;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  private QuestionAdapter adapter;

  /**
   * Zero-based count of result pages already received for the current search. It sets the request
   * offset, is reset to 0 by a new search, and advances only after a successful response.
   */
  private int pageIndex;
  /**
   * Trimmed keyword of the latest request, handed to the adapter with every successful page.
   */
  private String searchKeyword;

  // 点击跳转到详情
  private BaseQuickAdapter.OnItemClickListener itemClickListener =
      new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int pos) {
          // The tapped row is cast to QuestionEntity, and only its id travels to
          // QuestionDetailActivity, as the "question_id" extra.
          QuestionEntity questionEntity = (QuestionEntity) baseAdapter.getData().get(pos);
          int questionId = questionEntity.getId();

          Intent intent = new Intent(SearchQuestionActivity.this, QuestionDetailActivity.class);
          intent.putExtra("question_id", questionId);
          startActivity(intent);
        }
      };

  // 点赞监听
  private QuestionAdapter.QuestionVoteListener upvoteListener =
      new QuestionAdapter.QuestionVoteListener() {
        @Override
        public void onUpvote(QuestionEntity questionEntity) {
          AnswerEntity bestAnswerEntity = questionEntity.getQuestionAnswer();
          // The index is looked up before the entity is changed so that notifyItemChanged below
          // redraws the matching row.
          int questionIdx = adapter.getData().indexOf(questionEntity);
          // A question with no best answer ignores the tap completely.
          if (bestAnswerEntity != null) {
            int currentAnswerUpvote = bestAnswerEntity.getUpvoteNum();

            // The request is sent, but the local state below is changed straight away; the
            // response handler in upvoteAnswer never touches this entity.
            upvoteAnswer(bestAnswerEntity.getId());

            // 修改点赞状态
            bestAnswerEntity.setIsUpvote(1);
            // Marks the answer as upvoted and bumps its count locally, so a count of 4 is shown as
            // 5 without waiting for the server.
            bestAnswerEntity.setUpvoteNum(currentAnswerUpvote + 1);
            adapter.notifyItemChanged(questionIdx);
          }
        }
      };

  private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener =
      new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
          // Continues from the current pageIndex with the keyword of the current search, whatever
          // the field holds now.
          searchQuestions();
        }
      };

  private TextView.OnEditorActionListener editorActionListener =
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Only IME_ACTION_DONE starts a new search. Returning false leaves the action
          // unconsumed, so the system's default handling still runs.
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            pageIndex = 0;
            searchQuestions();
          }
          return false;
        }
      };

  @OnClick({R.id.iv_back, R.id.tv_search})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_search:
        // A search button tap is a fresh search, so paging starts again from offset 0.
        pageIndex = 0;
        searchQuestions();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_question);
    // Must run before setupViews, because binding is what fills etSearchText and recyclerView.
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter starts without data; rows arrive only through the response handler in
    // searchQuestions.
    adapter = new QuestionAdapter(null);
    adapter.setOnItemClickListener(itemClickListener);
    adapter.setVoteListener(upvoteListener);
    adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
    recyclerView.setAdapter(adapter);

    etSearchText.setOnEditorActionListener(editorActionListener);
  }

  private void upvoteAnswer(int answerId) {
    ActivityResponseListener responseListener =
        new ActivityResponseListener<String>(this) {

          @Override
          public void onResponse(String s) {
            super.onResponse(s);
            // An empty body shows a generic error toast, code 0 is success and needs no UI change,
            // and any other code shows the server's message.
            if (TextUtils.isEmpty(s)) {
              ToastUtils.show(SearchQuestionActivity.this, "获取数据出错");

            } else if (JsonUtils.getCode(s) == 0) {
              // 获取成功

            } else {
              String msg = JsonUtils.getMessage(s);
              ToastUtils.show(SearchQuestionActivity.this, msg);
            }
          }
        };
    TourGuideApi.upvoteAnswer(this, answerId, responseListener);
  }

  private void searchQuestions() {
    // 获取关键词; a later page keeps the keyword of its search
    if (pageIndex == 0) {
      searchKeyword = etSearchText.getText().toString().trim();
    }

    // A keyword that is blank after trimming only shows a toast; no request is sent and pageIndex
    // keeps its value.
    if (TextUtils.isEmpty(searchKeyword)) {
      ToastUtils.show(this, "请输入搜索内容");

    } else {
      ActivityResponseListener responseListener =
          new ActivityResponseListener<String>(this) {

            @Override
            public void onResponse(String s) {
              super.onResponse(s);
              // Dismissed before any branching, so the loading dialog closes on success, error and
              // empty responses alike.
              LoadingDialog.dismiss(SearchQuestionActivity.this);

              if (TextUtils.isEmpty(s)) {
                ToastUtils.show(SearchQuestionActivity.this, "获取数据出错");

              } else if (JsonUtils.getCode(s) == 0) {
                // Results are read from the array at questionPage.data inside the response JSON.
                List<QuestionEntity> questionList =
                    JsonUtils.parseList(
                        JsonUtils.getString(
                            JsonUtils.getObject(JsonUtils.toJsonObject(s), "questionPage"),
                            "data"),
                        QuestionEntity.class);
                adapter.setKeyword(searchKeyword);
                adapter.setQuestionType(5);
                int size = questionList.size();
                // pageIndex 0 means a new search, so the rows are replaced and the list scrolls to
                // the top. A later page is appended instead.
                if (pageIndex == 0) {
                  if (size == 0) {
                    ToastUtils.show(SearchQuestionActivity.this, "没有相关结果");
                  }
                  adapter.setNewData(questionList);
                  recyclerView.scrollToPosition(0);

                } else {
                  adapter.addData(questionList);
                }

                // Fewer than 10 results marks the last page and calls loadMoreEnd(); a full page calls
                // loadMoreComplete().
                // For 23 matches the pages hold 10, 10 and 3, and only the third response takes
                // the loadMoreEnd() branch.
                if (size < 10) {
                  adapter.loadMoreEnd();
                } else {
                  adapter.loadMoreComplete();
                }
                // Advanced only on success, so a failed page is requested again at the same offset
                // next time.
                pageIndex++;

              } else {
                String msg = JsonUtils.getMessage(s);
                ToastUtils.show(SearchQuestionActivity.this, msg);
              }
            }
          };
      // Asks for 10 questions starting at pageIndex * 10; with pageIndex 2 the offset is 20.
      TourGuideApi.searchQuestionByKey(this, searchKeyword, pageIndex * 10, 10, responseListener);

      // Shown after the request is queued and closed by the response handler above.
      LoadingDialog.show(this);
    }
  }
}
