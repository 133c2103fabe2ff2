/*
 * Fills one answer row per AnswerEntity: author avatar and name, date, a role flag, text, a
 * three-column grid of images from a comma-separated URL string, the upvote count and icon, and an
 * accept badge. Taps on upvote, accept, name or avatar go to the AnswerActionListener set by the
 * host. What the accept badge shows depends on canAccept and hasAcceptedAnswer. Their setters do
 * not redraw anything, so the host must set them before rows are bound, or refresh the rows
 * afterwards.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.AnswerEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class QuestionAnswerAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {
  private boolean hasAcceptedAnswer; // 是否已经有采纳的回答了
  private boolean canAccept; // 自己能否采纳

  private AnswerActionListener actionListener;

  public QuestionAnswerAdapter(List<AnswerEntity> data) {
    super(R.layout.item_answer_rv, data);
  }

  /**
   * Binds one row; the click handlers capture item, so they act on this row's entity when tapped.
   */
  @Override
  protected void convert(BaseViewHolder helper, final AnswerEntity item) {
    ImageView headView = (ImageView) helper.getView(R.id.iv_answer_avatar);
    TextView userNameView = (TextView) helper.getView(R.id.tv_answer_user);
    TextView dateView = (TextView) helper.getView(R.id.tv_answer_date);
    TextView userFlagView = (TextView) helper.getView(R.id.tv_user_flag);
    TextView contentView = (TextView) helper.getView(R.id.tv_answer_content);
    RecyclerView imagesView = (RecyclerView) helper.getView(R.id.rv_answer_image);
    TextView upvoteNumView = (TextView) helper.getView(R.id.tv_upvote_num);
    ImageView upvoteView = (ImageView) helper.getView(R.id.iv_upvote);
    TextView acceptView = (TextView) helper.getView(R.id.tv_accept);

    String avatarUrl = item.getHeadImg();
    String userName = item.getNickName();
    long date = item.getCreateTime();
    int userType = item.getUserType();
    String content = item.getAnswer();
    int upvoteNum = item.getUpvoteNum();
    String imageUrls = item.getImages();
    int isAccept = item.getIsAccept();

    ImageLoader.loadImage(mContext, avatarUrl, headView, R.drawable.me_default_head);
    userNameView.setText(userName);
    dateView.setText(DateUtils.formatDate(date));
    // userType 1 shows the "导游" flag, 6 shows "旅行顾问", and 2 or any other value hides the flag.
    if (userType == 1) {
      userFlagView.setVisibility(View.VISIBLE);
      userFlagView.setText("导游");

    } else if (userType == 2) {
      userFlagView.setVisibility(View.GONE);

    } else if (userType == 6) {
      userFlagView.setVisibility(View.VISIBLE);
      userFlagView.setText("旅行顾问");

    } else {
      userFlagView.setVisibility(View.GONE);
    }

    contentView.setText(content);

    imagesView.setHasFixedSize(true);
    // Every bind installs a new grid layout manager and a new image adapter.
    imagesView.setLayoutManager(new GridLayoutManager(mContext, 3));
    List<String> urls = new ArrayList<>();
    // A null or empty image string gives an empty grid. "a.jpg,b.jpg" gives two URLs; the split
    // does not trim spaces around commas.
    if (!TextUtils.isEmpty(imageUrls)) {
      urls = Arrays.asList(imageUrls.split(","));
    }
    imagesView.setAdapter(new QuestionImageAdapter(urls));

    upvoteNumView.setText(String.valueOf(upvoteNum));
    // 0 means not yet upvoted; any other value shows the upvoted icon.
    if (item.getIsUpvote() == 0) {
      upvoteView.setImageResource(R.drawable.question_no_vote);
    } else {
      upvoteView.setImageResource(R.drawable.question_upvote);
    }

    upvoteView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (actionListener != null) {
              // The flag is read when the tap happens, not at bind time. Once the host marks the
              // answer upvoted, a second tap only shows a toast. With no listener set, a tap does
              // nothing.
              if (item.getIsUpvote() == 0) {
                actionListener.onUpvote(item);
              } else {
                ToastUtils.show(mContext, "您已经点过赞了");
              }
            }
          }
        });

    // With canAccept and an accepted answer, only that answer shows "已采纳" and the others are
    // hidden. With canAccept and no accepted answer, every row offers a tappable "采纳". Without
    // canAccept, only an accepted answer shows its badge.
    if (canAccept) {
      if (hasAcceptedAnswer) {
        if (isAccept == 1) {
          // 显示已采纳
          acceptView.setVisibility(View.VISIBLE);
          acceptView.setText("已采纳");
          acceptView.setTextColor(mContext.getResources().getColor(R.color.answer_red));
          acceptView.setBackgroundResource(R.drawable.shape_answer_accept);
          // Clears any accept handler this view may already hold, so an accepted badge cannot be
          // tapped.
          acceptView.setOnClickListener(null);
        } else {
          acceptView.setVisibility(View.GONE);
        }
      } else {
        // 显示采纳
        acceptView.setVisibility(View.VISIBLE);
        acceptView.setText("采纳");
        acceptView.setTextColor(mContext.getResources().getColor(R.color.color_a5a5a5));
        acceptView.setBackgroundResource(R.drawable.shape_answer_un_accept);
        acceptView.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (actionListener != null) {
                  // 采纳
                  actionListener.onAccept(item);
                }
              }
            });
      }
    } else {
      if (isAccept == 1) {
        // 只有是已经采纳的才显示
        acceptView.setVisibility(View.VISIBLE);
        acceptView.setText("已采纳");
        acceptView.setTextColor(mContext.getResources().getColor(R.color.answer_red));
        acceptView.setBackgroundResource(R.drawable.shape_answer_accept);

      } else {
        acceptView.setVisibility(View.GONE);
      }
    }

    // === 处理回答者点击事件 ===
    userNameView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (actionListener != null) {
              actionListener.onUserClick(item);
            }
          }
        });

    headView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (actionListener != null) {
              actionListener.onUserClick(item);
            }
          }
        });
  }

  /**
   * None of these setters notify the adapter; rows already bound keep their old state until they
   * are bound again.
   */
  public void setActionListener(AnswerActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setCanAccept(boolean canAccept) {
    this.canAccept = canAccept;
  }

  public void setHasAcceptedAnswer(boolean hasAcceptedAnswer) {
    this.hasAcceptedAnswer = hasAcceptedAnswer;
  }

  /**
   * Callbacks for row actions; every method receives the entity of the tapped row.
   */
  interface AnswerActionListener {
    void onUpvote(AnswerEntity answerEntity);

    void onAccept(AnswerEntity answerEntity);

    void onUserClick(AnswerEntity answerEntity);
  }
}
