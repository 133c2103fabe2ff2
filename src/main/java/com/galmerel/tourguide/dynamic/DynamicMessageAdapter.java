/*
 * Shows a list of dynamic messages that can end in a load-more footer, where the footer is a null
 * entry at the end of messages. getItemViewType maps null to loadMoreType and any other entry to
 * messageType, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills message
 * rows by entity type: 1 is a message from a named user, 2 is a like notice, and 3 is an
 * invitation to answer. Callers show the footer with showLoadMore before a fetch, then pass the
 * results to updateData, which removes the footer first.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.DynamicMessageEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Holds at most one null, as its last element, while loading is true.
   */
  private List<DynamicMessageEntity> messages = new ArrayList<>();
  /**
   * View type codes; the two values only need to differ from each other.
   */
  private int loadMoreType = 1;
  private int messageType = 2;

  /**
   * True only between showLoadMore and the next hideLoadMore.
   */
  private boolean loading = false;

  // listener
  public OnMessageClickListener onItemClickListener;

  public DynamicMessageAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * Colors and underlines the last three characters. Input must be at least three characters long.
   * With "abc 详情>" (length 7), the spans cover positions 4 to 7, which is "详情>".
   */
  private SpannableString highlightSuffix(String content) {
    SpannableString s = new SpannableString(content);
    int color = context.getResources().getColor(R.color.color_ff8900);
    s.setSpan(
        new ForegroundColorSpan(color), content.length() - 3, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    s.setSpan(new UnderlineSpan(), content.length() - 3, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return s;
  }

  public void setOnItemClickListener(OnMessageClickListener itemClickListener) {
    this.onItemClickListener = itemClickListener;
  }

  /**
   * The footer is removed before new items are added, so they never land after the null. isAddMore
   * appends; otherwise the list is replaced. For example, [m1, m2, null] updated with [m3] and
   * isAddMore becomes [m1, m2, m3].
   */
  public void updateData(List<DynamicMessageEntity> messages, boolean isAddMore) {
    boolean isLoading = isLoading();
    if (isLoading) {
      hideLoadMore();
    }
    if (isAddMore) {
      this.messages.addAll(messages);
    } else {
      this.messages.clear();
      this.messages.addAll(messages);
    }
    notifyDataSetChanged();
  }

  public boolean isLoading() {
    return loading;
  }

  public void showLoadMore() {
    // The null entry becomes the footer row through getItemViewType.
    messages.add(null);
    loading = true;
    notifyDataSetChanged();
  }

  public void hideLoadMore() {
    // Assumes the footer is the last element, where showLoadMore put it. On an empty list,
    // remove(-1) throws.
    messages.remove(messages.size() - 1);
    loading = false;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  @Override
  public long getItemId(int position) {
    return messages.hashCode();
  }

  @Override
  public int getItemViewType(int position) {
    // null marks the footer; every other entry is a message row.
    return messages.get(position) == null ? loadMoreType : messageType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final DynamicMessageEntity entity = messages.get(position);
    // The footer row has no entity, so it gets no content and no click listener.
    if (entity != null) {
      if (holder instanceof MessageViewHolder) {
        // A recycled row may come from an invitation (type 3), which hides the image and time, and
        // changes the name colour and the content weight; every row starts from the plain look.
        ((MessageViewHolder) holder).contentImage.setVisibility(View.VISIBLE);
        ((MessageViewHolder) holder).timeText.setVisibility(View.VISIBLE);
        ((MessageViewHolder) holder)
            .nameText.setTextColor(context.getResources().getColor(R.color.color_2f4481));
        ((MessageViewHolder) holder).contentText.getPaint().setFakeBoldText(false);
        // Type 2 is a like notice: fixed icon and text, no name, and the time is set only when
        // createTime is non-empty.
        if (entity.getType() == 2) {
          ((MessageViewHolder) holder).avatarImage.setImageResource(R.drawable.dynamic_like);
          ((MessageViewHolder) holder).contentText.setText("有人给您点赞啦~");
          ((MessageViewHolder) holder).nameText.setVisibility(View.GONE);
          if (!TextUtils.isEmpty(entity.getCreateTime())) {
            ((MessageViewHolder) holder)
                .timeText.setText(DateUtils.formatTime(entity.getCreateTime()));
          }
          ImageLoader.loadImage(context, entity.getDynamicImg(), ((MessageViewHolder) holder).contentImage, R.drawable.common_no_image);
        } else if (entity.getType() == 1) {
          ((MessageViewHolder) holder).nameText.setVisibility(View.VISIBLE);
          ((MessageViewHolder) holder).nameText.setText(entity.getFromName());
          ImageLoader.loadImage(
              context,
              entity.getFromHeadImg(),
              ((MessageViewHolder) holder).avatarImage,
              R.drawable.me_default_head);
          ((MessageViewHolder) holder).contentText.setText(entity.getMsg());
          if (!TextUtils.isEmpty(entity.getCreateTime())) {
            ((MessageViewHolder) holder)
                .timeText.setText(DateUtils.formatTime(entity.getCreateTime()));
          }
          ImageLoader.loadImage(context, entity.getDynamicImg(), ((MessageViewHolder) holder).contentImage, R.drawable.common_no_image);
        } else if (entity.getType() == 3) {
          ((MessageViewHolder) holder).nameText.setVisibility(View.VISIBLE);
          ((MessageViewHolder) holder)
              .nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
          ((MessageViewHolder) holder).contentText.getPaint().setFakeBoldText(true);
          // The invitation line is the sender's name followed by "邀请您回答", and only the name is
          // colored. A three-character name colors positions 0 to 3.
          final String name = entity.getFromName();
          String highlightContent = name + "邀请您回答";
          SpannableString spannableString = new SpannableString(highlightContent);
          int color = context.getResources().getColor(R.color.color_2f4481);
          spannableString.setSpan(
              new ForegroundColorSpan(color), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          ((MessageViewHolder) holder).nameText.setText(spannableString);
          ImageLoader.loadImage(
              context,
              entity.getFromHeadImg(),
              ((MessageViewHolder) holder).avatarImage,
              R.drawable.me_default_head);
          // The " 详情>" suffix ends in three characters, which is exactly the range highlightSuffix
          // colors and underlines.
          SpannableString sc = highlightSuffix(entity.getMsg() + " 详情>");
          ((MessageViewHolder) holder).contentText.setText(sc);
          ((MessageViewHolder) holder).contentImage.setVisibility(View.GONE);
          ((MessageViewHolder) holder).timeText.setVisibility(View.GONE);
        }
      }

      // Every message row, of any type, passes its entity to the click listener when one is set.
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onItemClickListener != null) {
                onItemClickListener.onMessageClick(entity);
              }
            }
          });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType only returns these two codes, so holder is always assigned below.
    RecyclerView.ViewHolder holder = null;
    View view;
    if (viewType == loadMoreType) {
      view = inflater.inflate(R.layout.common_load_more, parent, false);
      holder = new LoadMoreViewHolder(view);

    } else if (viewType == messageType) {
      view = inflater.inflate(R.layout.dynamic_message_item_layout, parent, false);
      holder = new MessageViewHolder(view);
    }
    return holder;
  }

  /**
   * Holder for the load-more footer row created from common_load_more.
   */
  class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView loadMoreText;
    public LinearLayout footerLayout;

    public LoadMoreViewHolder(View itemView) {
      super(itemView);
      loadMoreText = (TextView) itemView.findViewById(R.id.tv_load_more);
      footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_foot);
    }
  }

  /**
   * Holds the views of one message row; onBindViewHolder changes their text, images and visibility
   * by message type.
   */
  class MessageViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public TextView contentText;
    public ImageView contentImage;
    public TextView timeText;

    public MessageViewHolder(View itemView) {
      super(itemView);
      avatarImage = (ImageView) itemView.findViewById(R.id.iv_head);
      nameText = (TextView) itemView.findViewById(R.id.tv_name);
      contentImage = (ImageView) itemView.findViewById(R.id.iv_image);
      contentText = (TextView) itemView.findViewById(R.id.tv_content);
      timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }
  }

  interface OnMessageClickListener {
    void onMessageClick(DynamicMessageEntity entity);
  }
}
