/*
 * Feeds a RecyclerView with feed posts, each drawn as a card with avatar, name, time, text, like
 * state, either an image grid or a video thumbnail, and comments, optionally followed by a
 * load-more footer. The footer is a null entry at the end of the list: showLoadMore appends it,
 * hideLoadMore drops the last entry, and getItemViewType maps null to the footer type so
 * onCreateViewHolder inflates the matching holder. setData strips a showing footer before
 * replacing or appending rows. Card actions go to the DynamicActionListener set by the host, while
 * image and video taps start their activities directly.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.CommentEntity;
import com.galmerel.tourguide.entity.DynamicEntity;
import com.galmerel.tourguide.find.vedio.PlayVideoActivity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.view.CommentsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row; while the footer shows it ends with one null, so each reader
     * must treat null as the footer row.
     */
    private List<DynamicEntity> dynamics = new ArrayList<>();

    /**
     * The two view type codes only need to differ; onCreateViewHolder returns a null holder for
     * any other code.
     */
    private int loadMoreViewType = 1;
    private int itemViewType = 2;
    /**
     * True exactly while a null footer entry sits at the end of dynamics; setData reads it to
     * decide whether the footer must be removed first.
     */
    private boolean loadingMore = false;
    private LayoutInflater inflater;
    /**
     * May be null; every click handler checks it before calling, so actions with no listener set
     * are dropped.
     */
    public DynamicActionListener listener;
    private Context context;
    /**
     * Layout resource for card rows, chosen by the caller; it must contain every id that
     * DynamicViewHolder looks up.
     */
    private int itemLayoutId;

    /**
     * 加载图片
     */
    private void loadImages(GridLayout gridLayout, final String images) {
        // Splits a comma-separated URL list, so "a.jpg,b.jpg" gives two grid cells.
        String[] image = images.split(",");
        // Recycled holders reuse the grid, so cells from the previous binding are cleared before
        // adding new ones.
        gridLayout.removeAllViews();
        for (int i = 0; i < image.length; i++) {
            // Per-iteration copy of the index captured by the click listener, so each cell opens
            // the viewer at its own image.
            final int position = i;
            // Inflated with no root, so the grid applies its own default layout params when the
            // cell is added.
            View view = LayoutInflater.from(context).inflate(R.layout.find_dynamic_image_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            ImageLoader.loadImage(context, image[i], imageView, R.drawable.common_no_image);
            gridLayout.addView(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScaleImageActivity.class);
                    // The viewer gets the whole URL list plus the tapped index; tapping the second
                    // of three images passes position 1.
                    intent.putStringArrayListExtra("image_urls", new ArrayList<String>(Arrays.asList(image)));
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a new list from the post's current comments plus the new one and sets it back; a post
     * with null comments starts from empty, and a position outside the list is ignored.
     */
    public void addComment(int position, CommentEntity commentsEntity) {
        if (position >= 0 && dynamics.size() > position) {
            List<CommentEntity> comments = new ArrayList<>();
            if (null != dynamics.get(position).getComments()) {
                comments.addAll(dynamics.get(position).getComments());
            }
            comments.add(commentsEntity);
            dynamics.get(position).setComments(comments);
            // Rebinds only this row so its CommentsView rebuilds with the added comment.
            notifyItemChanged(position);
        }
    }


    /**
     * onCommentClick receives a null comment when the add-comment icon is tapped and the tapped
     * CommentEntity when an existing comment is tapped, which is how implementers tell the two
     * cases apart.
     */
    public interface DynamicActionListener {
        void onLikeClick(DynamicEntity entity, ImageView likeIcon, TextView likeCount);

        void onDeleteClick(DynamicEntity entity);

        void onCommentClick(int position, DynamicEntity dynamicEntity, CommentEntity comment);

        void onUserClick(String userId, String userType);
    }

    public void setActionListener(DynamicActionListener listener) {
        this.listener = listener;
    }


    public DynamicAdapter(Context context, int itemLayoutId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * With isAppending false the list is replaced; otherwise rows are added after the existing
     * ones. Removing the footer first keeps appended rows after the last real post: [a, b, null]
     * appended with [c] becomes [a, b, c].
     */
    public void setData(List<DynamicEntity> dynamicList, boolean isAppending) {
        if (loadingMore) {
            hideLoadMore();
        }
        if (isAppending) {
            dynamics.addAll(dynamicList);
        } else {
            dynamics.clear();
            dynamics.addAll(dynamicList);
        }
        // A full refresh covers both the footer removal and the changed rows.
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void showLoadMore() {
        // a null entry stands for the load-more footer
        dynamics.add(null);
        loadingMore = true;
        notifyDataSetChanged();
    }

    /**
     * Removes the last entry unconditionally, so it must only run while the footer is present,
     * which setData checks through loadingMore.
     */
    public void hideLoadMore() {
        dynamics.remove(dynamics.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    @Override
    public long getItemId(int position) {
        return dynamics.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the footer type and every other entry the card type.
        return (dynamics.get(position) == null) ? loadMoreViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows hold null, so all binding is skipped for them; the casts below rely on
        // non-null entries always having the card type and thus a DynamicViewHolder.
        final DynamicEntity entity = dynamics.get(position);
        if (null != entity) {
            if (!TextUtils.isEmpty(entity.getHeadImg())) {
                ImageLoader.loadImage(context, entity.getHeadImg(), ((DynamicViewHolder) holder).headImage, R.drawable.me_default_head);
            } else {
                ((DynamicViewHolder) holder).headImage.setImageResource(R.drawable.me_default_head);
            }

            ((DynamicViewHolder) holder).nicknameText.setText(entity.getNickName());

            // An empty creation time clears the text so a recycled row does not keep another
            // post's time.
            if (!TextUtils.isEmpty(entity.getCreateTime()))
                ((DynamicViewHolder) holder).timeText.setText(DateUtils.formatTime(entity.getCreateTime()));
            else
                ((DynamicViewHolder) holder).timeText.setText("");
            ((DynamicViewHolder) holder).contentText.setText(entity.getContent());
            ((DynamicViewHolder) holder).likeCountText.setText(entity.getUpvote());
            // 0 means not liked; any other value shows the liked icon.
            if (entity.getIsUpvote() == 0)
                ((DynamicViewHolder) holder).likeIcon.setImageResource(R.drawable.mygroup_travel_unlike);
            else
                ((DynamicViewHolder) holder).likeIcon.setImageResource(R.drawable.find_you_like);
            // Type 1 shows the image grid and hides the video frame; every other type shows the
            // video frame with its thumbnail.
            if (entity.getType() == 1) {
                if (!TextUtils.isEmpty(entity.getImages())) {
                    loadImages(((DynamicViewHolder) holder).imageGrid, entity.getImages());
                } else {
                    ((DynamicViewHolder) holder).imageGrid.removeAllViews();
                }
                ((DynamicViewHolder) holder).videoLayout.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);

            } else {
                ((DynamicViewHolder) holder).videoLayout.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).imageGrid.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getFileImage()))
                    ImageLoader.loadImage(context, entity.getFileImage(), ((DynamicViewHolder) holder).videoImage, R.drawable.common_no_image);
                else
                    ((DynamicViewHolder) holder).videoImage.setImageResource(R.drawable.common_no_image);
            }
            // The delete link shows only when a user is logged in and their id equals the post
            // author's id.
            if (TourGuideApplication.getInstance().getUserEntity() != null && TourGuideApplication.getInstance().getUserEntity().getId().equals(entity.getUserId())) {
                ((DynamicViewHolder) holder).deleteText.setVisibility(View.VISIBLE);
            } else {
                ((DynamicViewHolder) holder).deleteText.setVisibility(View.GONE);
            }
            ((DynamicViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the row's icon and count views with the entity, so the listener
                        // can change them directly without a rebind.
                        listener.onLikeClick(entity, ((DynamicViewHolder) holder).likeIcon, ((DynamicViewHolder) holder).likeCountText);
                    }
                }
            });

            ((DynamicViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(entity);
                    }
                }
            });

            ((DynamicViewHolder) holder).addCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // null as the comment marks a tap on the add icon rather than on an
                        // existing comment.
                        listener.onCommentClick(position, entity, null);
                    }
                }
            });

            ((DynamicViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(entity.getUserId(), entity.getUserType());
                    }
                }
            });
            ((DynamicViewHolder) holder).videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    // Playback receives only the post's file URL under "videoPath".
                    intent.putExtra("videoPath", entity.getFileUrl());
                    context.startActivity(intent);
                }
            });

            // Null or empty comments hide the view; otherwise the list is set and the view rebuilt
            // before a fresh listener is attached.
            if (null != entity.getComments() && entity.getComments().size() > 0) {
                ((DynamicViewHolder) holder).commentsView.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).commentsView.setList(entity.getComments());
                ((DynamicViewHolder) holder).commentsView.refreshViews();
                ((DynamicViewHolder) holder).commentsView.setOnItemClickListener(new CommentsView.CommentListener() {
                    @Override
                    public void onCommentClick(int commentPosition, CommentEntity commentEntity) {
                        if (listener != null) {
                            // Reports the post position captured at bind time with the tapped
                            // comment; commentPosition is not passed on.
                            listener.onCommentClick(position, entity, commentEntity);
                        }
                    }

                    @Override
                    public void onUserClick(String userId, String userType) {
                        if (listener != null) {
                            listener.onUserClick(userId, userType);
                        }
                    }
                });
            } else {
                ((DynamicViewHolder) holder).commentsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // A type matching neither code leaves viewHolder null.
        if (viewType == loadMoreViewType) {
            view = inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (viewType == itemViewType) {
            view = inflater.inflate(itemLayoutId, parent, false);
            viewHolder = new DynamicViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Looks up each card view once per inflated layout so binding needs no further findViewById
     * calls.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nicknameText;
        public TextView timeText;
        public LinearLayout likeLayout;
        public TextView contentText;
        public GridLayout imageGrid;
        public TextView likeCountText;
        public ImageView likeIcon;
        public ImageView addCommentIcon;
        public TextView deleteText;
        private CommentsView commentsView;
        private FrameLayout videoLayout;
        private ImageView videoImage;


        public DynamicViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            imageGrid = (GridLayout) itemView.findViewById(R.id.gl_image);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_like_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            commentsView = (CommentsView) itemView.findViewById(R.id.commentview);
            addCommentIcon = (ImageView) itemView.findViewById(R.id.iv_add_comment);
            videoLayout = (FrameLayout) itemView.findViewById(R.id.fl_video);
            videoImage = (ImageView) itemView.findViewById(R.id.iv_video_image);
        }
    }

    /**
     * Holds the footer's text and container from the common load-more layout.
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
}
