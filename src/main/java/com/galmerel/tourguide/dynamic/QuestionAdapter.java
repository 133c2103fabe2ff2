/*
 * Binds question list rows in one of two modes chosen by questionType. Types 2 and 3 show the
 * question's own content, first image, orange answer count and date; other types show the attached
 * answer with its first image and an upvote control. When keyword is set, its first occurrence in
 * the title is coloured orange. setKeyword and setQuestionType only store values, so the caller
 * must refresh the adapter before bound rows change.
 */
package com.galmerel.tourguide.dynamic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.AnswerEntity;
import com.galmerel.tourguide.entity.QuestionEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ToastUtils;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {
    /**
     * Null or empty turns title highlighting off.
     */
    private String keyword;
    /**
     * 2 or 3 selects question mode; any other value, including the default 0, selects answer mode.
     */
    private int questionType;

    public QuestionAdapter(List<QuestionEntity> data) {
        super(R.layout.item_question_list_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionEntity item) {
        TextView titleView = (TextView) helper.getView(R.id.tv_title);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        TextView answerView = (TextView) helper.getView(R.id.tv_content);
        ImageView voteView = (ImageView) helper.getView(R.id.iv_vote);
        TextView voteNumView = (TextView) helper.getView(R.id.tv_num);
        TextView dateView = (TextView) helper.getView(R.id.tv_question_date);

        String title = item.getTitle();
        final AnswerEntity answerEntity = item.getQuestionAnswer();
        if (TextUtils.isEmpty(keyword)) {
            titleView.setText(title);
        } else {
            titleView.setText(highlightKeyword(title));
        }

        if (questionType == 3 || questionType == 2) {
            answerView.setText(item.getContent());

            String image = item.getImages();

            if (TextUtils.isEmpty(image)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // Only the first URL of the comma list is shown: "a.jpg,b.jpg" shows a.jpg.
                image = image.split(",")[0];
                ImageLoader.loadImage(mContext, image, imageView, R.drawable.rc_image_error);
            }
            voteView.setVisibility(View.GONE);
            String answerNum = String.valueOf(item.getAnswerNum());
            // With 12 answers the text is "12 回答" and buildAnswerCountText colours the leading
            // "12".
            voteNumView.setText(buildAnswerCountText(answerNum, String.format("%s 回答", answerNum)));
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtils.formatDate(item.getCreateTime()));
        } else {

            if (answerEntity == null) {
                answerView.setText("");
            } else {
                answerView.setText(answerEntity.getAnswer());
            }
            // Starts empty so a missing answer hides the image.
            String image = "";
            if (answerEntity != null) {
                image = answerEntity.getImages();
            }
            if (TextUtils.isEmpty(image)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                image = image.split(",")[0];
                ImageLoader.loadImage(mContext, image, imageView, R.drawable.rc_image_error);
            }
            if (answerEntity != null) {

                // Final copy used by the click handler, so a tap acts on the state from bind time:
                // already upvoted shows a toast and never reaches the listener.
                final int upvoteState = answerEntity.getIsUpvote();
                if (upvoteState == 1) {
                    voteView.setImageResource(R.drawable.question_upvote);
                } else {
                    voteView.setImageResource(R.drawable.question_no_vote);
                }
                voteNumView.setText(String.valueOf(answerEntity.getUpvoteNum()));
                voteView.setVisibility(View.VISIBLE);
                voteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (upvoteState == 1) {
                            ToastUtils.show(mContext, "您已经点过赞了");
                        } else if (voteListener != null) {
                            voteListener.onUpvote(item);
                        }
                    }
                });
            } else {

                // Without an answer the count is cleared and the vote icon hidden, so a recycled
                // row keeps no earlier values.
                voteNumView.setText("");
                voteView.setVisibility(View.GONE);
            }
            dateView.setVisibility(View.GONE);
        }

    }

    /**
     * Colours the first answer.length() characters of origin, which are the count digits because
     * origin starts with them; "5 回答" colours only "5".
     */
    private SpannableString buildAnswerCountText(String answer, String origin) {
        int length = answer.length();
        SpannableString spannableString = new SpannableString(origin);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_orange)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * indexOf finds only the first, case-sensitive match: title "Best beaches" with keyword
     * "beach" colours characters 5 to 10; no match leaves the title plain.
     */
    private SpannableString highlightKeyword(String title) {
        SpannableString spannableString = new SpannableString(title);
        int index = title.indexOf(keyword);
        if (index != -1) {
            int endIndex = keyword.length() + index;
            int color = mContext.getResources().getColor(R.color.color_orange);
            spannableString.setSpan(new ForegroundColorSpan(color), index, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public void setVoteListener(QuestionVoteListener voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Called only when the tapped answer is not yet upvoted.
     */
    interface QuestionVoteListener {
        public void onUpvote(QuestionEntity entity);
    }

    private QuestionVoteListener voteListener;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setQuestionType(int type) {
        this.questionType = type;
    }
}
