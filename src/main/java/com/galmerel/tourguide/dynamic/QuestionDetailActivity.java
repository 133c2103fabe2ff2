/*
 * Shows one question and its answers in one list, with the question drawn in a header view above
 * the answer rows. onCreate binds the views, reads the question id, builds the list and its
 * header, then calls loadAnswers. Each successful response goes to bindQuestion, which fills the
 * header, replaces or appends the answer page and advances page. Load-more requests call
 * loadAnswers again with the current page. refreshAnswers resets page to 0 first; it runs after an
 * answer is accepted and after the answer screen returns a result. Upvote, accept and author taps
 * come in through answerActionListener, and the collected flag decides whether a favorite request
 * is sent.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AnswerEntity;
import com.galmerel.tourguide.entity.QuestionEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The activity is also the click listener for the header avatar, which createHeader wires by hand
 * because the avatar is not covered by the annotation on onClick.
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    private TextView tvTitle;
    /**
     * Zero-based index of the next page to request; bindQuestion increments it after each
     * successful load and refreshAnswers sets it back to 0.
     */
    private int page;
    private TextView tvDetail;

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvAnswerNum;
    private RecyclerView rvImages;
    private QuestionImageAdapter headerImageAdapter;
    private RelativeLayout rlNoAnswer;

    private QuestionAnswerAdapter answerAdapter;

    /**
     * Set in bindQuestion when the question's user id equals the logged-in user's id, and passed
     * to the adapter as its can-accept setting.
     */
    private boolean isOwner;
    /**
     * Holds the question's favorite flag from the last load and becomes true after a successful
     * favorite call; onClick checks it and sends no second request.
     */
    private boolean collected;
    private List<AnswerEntity> answers;
    private QuestionEntity question;
    private String questionTitle;
    private int questionId;

    /**
     * Set when a loaded page holds an answer whose isAccept is 1, and passed to the adapter in
     * bindQuestion.
     */
    private boolean hasAcceptedAnswer;

    private QuestionAnswerAdapter.AnswerActionListener answerActionListener = new QuestionAnswerAdapter.AnswerActionListener()
    {
        @Override
        public void onUpvote(AnswerEntity answerEntity)
        {
            // The row is changed on screen right after the request is sent, without waiting for
            // the response; a failed response only shows a toast.
            upvoteAnswer(answerEntity.getId());
            answerEntity.setIsUpvote(1);
            answerEntity.setUpvoteNum(answerEntity.getUpvoteNum() + 1);
            // +1 for the header view
            int position = answerAdapter.getData().indexOf(answerEntity) + 1;
            answerAdapter.notifyItemChanged(position);
        }

        @Override
        public void onAccept(AnswerEntity answerEntity)
        {
            acceptAnswer(answerEntity.getId());
        }

        @Override
        public void onUserClick(AnswerEntity answerEntity)
        {
            openUserProfile(answerEntity.getUserId(), answerEntity.getUserType());
        }
    };

    private void readIntent()
    {
        // A missing extra leaves questionId at 0, and onClick then skips both collecting and
        // answering.
        questionId = getIntent().getIntExtra("question_id", 0);
    }

    private void upvoteAnswer(int answerId)
    {
        // Only failures are reported: an empty body or a non-zero code shows a toast, and success
        // needs no further work because the row was already updated.
        TourGuideApi.upvoteAnswer(this, answerId, new ActivityResponseListener(this)
        {
            public void handleResponse(String response)
            {
                super.onResponse(response);

                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.show(QuestionDetailActivity.this, "获取数据出错");
                }
                else if (JsonUtils.getCode(response) != 0)
                {
                    String message = JsonUtils.getMessage(response);
                    ToastUtils.show(QuestionDetailActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o)
            {
                this.handleResponse((String) o);
            }
        });
    }

    private void openUserProfile(int userId, int userType)
    {
        // Both ids go to the member details screen as strings, together with a fixed "chat" extra.
        Intent intent = new Intent(this,GroupMenbersDetailsActivity.class);
        intent.putExtra("id",String.valueOf(userId));
        intent.putExtra("userType",String.valueOf(userType));
        intent.putExtra("chat","chat");
        startActivity(intent);

    }

    private void initRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the header is added before the first load, so every
        // answer sits one position lower, which the upvote handler relies on.
        answerAdapter = new QuestionAnswerAdapter(null);
        answerAdapter.setActionListener(answerActionListener);
        // When more rows are needed the adapter calls loadMoreListener, which fetches the page
        // held in page.
        answerAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        answerAdapter.addHeaderView(createHeader());
        recyclerView.setAdapter(answerAdapter);
        recyclerView.setItemAnimator(null);
    }

    private void acceptAnswer(int answerId)
    {
        // The loading dialog is shown right after the request is sent; the handler dismisses it on
        // every outcome, and on success reloads answers from the first page.
        TourGuideApi.acceptAnswer(this, answerId, new ActivityResponseListener(this)
        {
            public void handleResponse(String response)
            {
                super.onResponse(response);
                LoadingDialog.dismiss(QuestionDetailActivity.this);

                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.show(QuestionDetailActivity.this, "获取数据出错");
                }
                else if (JsonUtils.getCode(response) == 0)
                {
                    ToastUtils.show(QuestionDetailActivity.this, "问题已采纳");
                    refreshAnswers();
                }
                else
                {
                    String message = JsonUtils.getMessage(response);
                    ToastUtils.show(QuestionDetailActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o)
            {
                this.handleResponse((String) o);
            }
        });
        LoadingDialog.show(this);
    }

    private View createHeader()
    {
        // Keeps references to the header's views so bindQuestion can fill them; the image grid has
        // three columns and starts empty.
        View header = LayoutInflater.from(this).inflate(R.layout.item_answer_rv_header, null);
        tvTitle = (TextView) header.findViewById(R.id.tv_question_title);
        tvDetail = (TextView) header.findViewById(R.id.tv_question_detail);
        ivAvatar = (ImageView) header.findViewById(R.id.iv_question_avatar);
        tvName = (TextView) header.findViewById(R.id.tv_question_name);
        tvDate = (TextView) header.findViewById(R.id.tv_question_date);
        tvAnswerNum = (TextView) header.findViewById(R.id.tv_question_num);
        rlNoAnswer = (RelativeLayout) header.findViewById(R.id.rl_no_answer);
        ivAvatar.setOnClickListener(this);

        rvImages = (RecyclerView) header.findViewById(R.id.rv_question_image);
        rvImages.setHasFixedSize(true);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        headerImageAdapter = new QuestionImageAdapter(null);
        rvImages.setAdapter(headerImageAdapter);
        return header;
    }

    /**
     * Fetches one page of the question detail. One response holds both the question, under the
     * "qeustion" key, and an answer page whose "data" list becomes answers.
     */
    private void loadAnswers()
    {
        ActivityResponseListener responseListener = new ActivityResponseListener(this)
        {
            public void handleResponse(String response)
            {
                super.onResponse(response);

                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.show(QuestionDetailActivity.this, "获取数据出错");
                }
                else if (JsonUtils.getCode(response) == 0)
                {
                    String data = JsonUtils.getData(response);
                    String questionJson = JsonUtils.getString(data, "qeustion");
                    question = JsonUtils.fromJson(questionJson, QuestionEntity.class);

                    String answerPage = JsonUtils.getString(data, "answerPage");
                    String answersJson = JsonUtils.getString(answerPage, "data");
                    answers = JsonUtils.parseList(answersJson, AnswerEntity.class);

                    // Stops at the first accepted answer it finds.
                    for (AnswerEntity answerEntity : answers)
                    {
                        if (answerEntity.getIsAccept() == 1)
                        {
                            hasAcceptedAnswer = true;
                            break;
                        }
                    }

                    bindQuestion();
                }
                else
                {
                    String message = JsonUtils.getMessage(response);
                    ToastUtils.show(QuestionDetailActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o)
            {
                this.handleResponse((String) o);
            }
        };
        // 10 answers per page
        TourGuideApi.getQuestionDetail(this, page * 10, 10, questionId, responseListener);
    }

    /**
     * With page at 0, the next bindQuestion replaces the list instead of appending to it.
     */
    private void refreshAnswers()
    {
        page = 0;
        loadAnswers();
    }

    /**
     * Runs after every successful page load, so the header is bound again on each page, not only
     * on the first.
     */
    private void bindQuestion()
    {
        String imagePath = question.getImages();

        String date = DateUtils.formatDate(String.valueOf(question.getCreateTime()));

        questionTitle = question.getTitle();

        collected = question.getIsFavorite() == 1;

        if (collected)
        {
            ivCollect.setImageResource(R.drawable.cllection_click);
        }
        else
        {
            ivCollect.setImageResource(R.drawable.collection_befor);
        }

        tvTitle.setText(questionTitle);
        tvDetail.setText(question.getContent());

        if (!TextUtils.isEmpty(imagePath))
        {
            // The image field is a comma-separated list: "a.jpg,b.jpg" gives two grid items. An
            // empty field leaves the grid's current data as it is.
            List<String> images = Arrays.asList(imagePath.split(","));
            headerImageAdapter.setNewData(images);
        }

        ImageLoader.loadImage(this, question.getHeadImg(), ivAvatar, R.drawable.me_default_head);

        tvDate.setText(date);
        tvName.setText(question.getNickName());
        tvAnswerNum.setText(String.format("全部回答 (%s)", question.getAnswerNum()));

        if (question.getAnswerNum() == 0)
        {
            rlNoAnswer.setVisibility(View.VISIBLE);
        }
        else
        {
            rlNoAnswer.setVisibility(View.GONE);
        }

        // The logged-in user's id is kept as a string and is parsed here so it can be compared
        // with the question's int user id.
        int uid = Integer.parseInt(TourGuideApplication.getInstance().getUserEntity().getId());

        isOwner = question.getUserId() == uid;

        answerAdapter.setCanAccept(isOwner);
        answerAdapter.setHasAcceptedAnswer(hasAcceptedAnswer);

        // page still holds the index of the page just loaded, because it is only incremented at
        // the end of this method.
        if (page == 0)
        {
            answerAdapter.setNewData(answers);
            recyclerView.scrollToPosition(0);
        }
        else
        {
            answerAdapter.addData(answers);
        }

        // A short page ends loading: a page of 7 answers stops further requests, while a full page
        // of 10 allows another request.
        if (answers.size() < 10)
        {
            answerAdapter.loadMoreEnd();
        }
        else
        {
            answerAdapter.loadMoreComplete();
        }

        page++;
    }

    private void collectQuestion()
    {
        ActivityResponseListener responseListener = new ActivityResponseListener(this)
        {
            public void handleResponse(String response)
            {
                super.onResponse(response);

                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.show(QuestionDetailActivity.this, "获取数据出错");
                }
                else if (JsonUtils.getCode(response) == 0)
                {
                    // On success the question is marked as favorited locally and the icon changes,
                    // without loading the question again.
                    collected = true;
                    ivCollect.setImageResource(R.drawable.cllection_click);
                    ToastUtils.show(QuestionDetailActivity.this, "收藏成功");
                }
                else
                {
                    String message = JsonUtils.getMessage(response);
                    ToastUtils.show(QuestionDetailActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o)
            {
                this.handleResponse((String) o);
            }
        };
        TourGuideApi.addFavorite(this, String.valueOf(questionId), 6, responseListener);
    }


    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener()
    {
        @Override
        public void onLoadMoreRequested()
        {
            loadAnswers();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code used in onClick to open the answer screen; a successful answer
        // reloads the list from the first page.
        if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            refreshAnswers();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_answer, R.id.iv_collect})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // A questionId of 0 means the intent carried no id, so no request is made.
                if (questionId != 0)
                {
                    if (collected)
                    {
                        ToastUtils.show(this, "您已加入收藏");
                    }
                    else
                    {
                        collectQuestion();
                    }
                }
                break;
            case R.id.iv_answer:
                if (questionId != 0)
                {
                    Intent intent = new Intent(this, AnswerQuestionActivity.class);
                    intent.putExtra("question_title", questionTitle);
                    intent.putExtra("question_id", String.valueOf(questionId));
                    startActivityForResult(intent, 1001);
                }
                break;
            // Reached only through the avatar listener set in createHeader; question stays null
            // until the first load succeeds.
            case R.id.iv_question_avatar:
                if (question != null)
                {
                    openUserProfile(question.getUserId(), question.getUserType());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Binding must come before initRecyclerView, which uses the bound recyclerView field.
        ButterKnife.bind(this);
        readIntent();
        initRecyclerView();
        loadAnswers();
    }
}
