/*
 * Drives a RecyclerView feed whose rows are raw JSON strings, each carrying a numeric "targetType"
 * that picks one of five row layouts. getItemViewType reads that tag, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder turns the part of the JSON that JsonUtils.getDetails
 * extracts into an entity and passes it to a bind method. Each bind method fills the views and
 * wires a tap that opens a native detail screen or a web page. An empty string in the list stands
 * for the load-more footer, and showLoadMore, hideLoadMore and updateItems keep that placeholder
 * and the loadingMore flag in step. A long press on any non-footer row hands that row's JSON to an
 * optional listener.
 */
package com.galmerel.tourguide.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.dynamic.QuestionDetailActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.entity.QuestionEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Holds one JSON string per row plus, while loading, a trailing empty string that
     * getItemViewType maps to the footer.
     */
    private List<String> items = new ArrayList<>();
    /**
     * View-type codes are the adapter's own numbering, not the JSON targetType: for example,
     * targetType 2 maps to typeTravelDiary (3), and targetType 3, 4 and 5 all share typeInterested
     * (4).
     */
    private int typeLoadMore = 1;
    private int typeGuideUser = 2;
    //游记
    private int typeTravelDiary = 3;
    private int typeInterested = 4;
    //问题
    private int typeQuestion = 6;

    private Context context;
    //是否正在加载更多数据
    private boolean loadingMore = false;
    /**
     * Read at long-press time, not at bind time, so a listener set after rows are bound still
     * receives events.
     */
    public OnItemLongClickListener listener;

    public FeedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }


    /**
     * 创建图片View
     */
    private View createImageView(String url) {
        // Each call inflates a fresh view, so every image in a diary row gets its own ImageView,
        // with common_no_image as the placeholder.
        View view = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_travel_image, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoader.loadImage(context, url, ivImage, R.drawable.common_no_image);
        return view;
    }


    /**
     * Receives the row's unparsed JSON string rather than a parsed entity, so the receiver decides
     * how to read it.
     */
    interface OnItemLongClickListener {
        void onItemLongClick(String json);
    }

    public void updateItems(List<String> items, boolean append) {
        // The footer placeholder is removed first so that appended rows land after real items
        // rather than after the empty string; for example, [a, b, ""] appended with [c] becomes
        // [a, b, c].
        if (loadingMore) {
            hideLoadMore();
        }
        if (append) {
            this.items.addAll(items);
        } else {
            // A non-append call replaces everything, including any footer, which hideLoadMore has
            // already taken out above.
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 是否正在加载更多数据
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void showLoadMore() {
        // The empty string is the footer marker: getItemViewType maps it to typeLoadMore and
        // onBindViewHolder returns early for it.
        items.add("");
        loadingMore = true;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Assumes the placeholder is still the last entry; on an empty list the index is -1 and
        // remove throws.
        items.remove(items.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Every position reports the same value, the hash of the whole list, so the id changes
        // whenever any row changes.
        return items.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        String json = items.get(position);
        if (TextUtils.isEmpty(json)) {
            type = typeLoadMore;
        } else {
            try {
                // A missing or non-numeric targetType makes parseInt throw; that case, like an
                // unknown number such as 7, drops through to typeLoadMore below.
                int targetType = Integer.parseInt(JsonUtils.getString(json, "targetType"));
                if (targetType == 5 || targetType == 3 || targetType == 4) {
                    return typeInterested;
                } else if (targetType == 1) {
                    return typeGuideUser;
                } else if (targetType == 2) {
                    return typeTravelDiary;
                } else if (targetType == 6) {
                    return typeQuestion;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           // Reached only for unrecognised or unparsable tags, because every known targetType
           // returns early inside the try.
           type = typeLoadMore;
        }
       return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final String json = items.get(position);
        // Footer rows get no binding and no long-press listener.
        if (TextUtils.isEmpty(json)) return;
        if (holder instanceof ImageTitleViewHolder) {
            // Defaults to 5 so that an unparsable tag binds the row as a travel diary image, the
            // same as targetType 5.
            int targetType = 5;
            try {
               targetType = Integer.parseInt(JsonUtils.getString(json, "targetType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (targetType == 5) {
                TravelDiaryEntity entity = JsonUtils.fromJson(JsonUtils.getDetails(json), TravelDiaryEntity.class);
                if (entity != null) {
                    bindTravelDiaryImage(entity, (ImageTitleViewHolder) holder);
                }
            } else if (targetType == 3 || targetType == 4) {
                ScenicSpotEntity entity = JsonUtils.fromJson(JsonUtils.getDetails(json), ScenicSpotEntity.class);
                if (entity != null) {
                    bindScenicSpot(entity, (ImageTitleViewHolder) holder);
                }
            }
        } else if (holder instanceof GuideUserViewHolder) {
            GuideUserEntity entity = JsonUtils.fromJson(JsonUtils.getDetails(json), GuideUserEntity.class);
            if (entity != null) {
                bindGuideUser(entity, (GuideUserViewHolder) holder);
            }
        } else if (holder instanceof TravelDiaryViewHolder) {
            TravelDiaryEntity entity = JsonUtils.fromJson(JsonUtils.getDetails(json), TravelDiaryEntity.class);
            if (entity != null) {
                bindTravelDiary(entity, (TravelDiaryViewHolder) holder);
            }
        } else if (holder instanceof QuestionViewHolder) {
            QuestionEntity entity = JsonUtils.fromJson(JsonUtils.getDetails(json), QuestionEntity.class);
            if (entity != null) {
                bindQuestion(entity, (QuestionViewHolder) holder);
            }
            ((QuestionViewHolder)holder).titleText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(json);
                    }
                    return true;
                }
            });
        }
        // Reassigned on every bind so that a recycled view reports the JSON of the row it
        // currently shows; returning true consumes the long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(json);
                }
                return true;
            }
        });
    }

    /**
     * 绑定问题
     */
    private void bindQuestion(final QuestionEntity entity, QuestionViewHolder viewHolder) {
        // The format adds a three-character suffix, and the span below covers exactly the last
        // three characters, so changing the suffix text means changing the offset too.
        String content = String.format("%s 详情>", entity.getContent());
        SpannableString text = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openQuestionDetail(entity.getId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolours and underlines only the spanned suffix, marking it as a link.
                ds.setColor(context.getResources().getColor(R.color.color_orange));
                ds.setUnderlineText(true);
            }
        };
        text.setSpan(
                clickableSpan, content.length() - 3, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A ClickableSpan gets taps only when the TextView has a movement method such as this one.
        viewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance()); // 设置可点击文本
        viewHolder.titleText.setText(text);

    }

    /**
     * 绑定scenicSpotEntity
     */
    private void bindScenicSpot(final ScenicSpotEntity entity, ImageTitleViewHolder viewHolder) {
        viewHolder.titleText.setText(entity.getCname());
        if (!TextUtils.isEmpty(entity.getImages())) {
            // Images arrive as one comma-separated string, and only the first entry is shown; for
            // example, "a.jpg,b.jpg" loads a.jpg.
            String[] images = entity.getImages().split(",");
            if (images.length > 0) {
                ImageLoader.loadImage(context, images[0], viewHolder.image, R.drawable.common_no_image);
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole entity travels as a Serializable extra, so ScenicSpotEntity has to
                // remain serializable for this tap to work.
                bundle.putSerializable("scenicSpotEntity", entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void bindGuideUser(final GuideUserEntity entity, GuideUserViewHolder viewHolder) {
        if (!TextUtils.isEmpty(entity.getHeadImg())) {
            ImageLoader.loadImage(context, entity.getHeadImg(), viewHolder.headImage, R.drawable.me_default_head);
        } else {
            // Resetting to the default image keeps a recycled row from showing the previous
            // guide's photo.
            viewHolder.headImage.setImageResource(R.drawable.me_default_head);
        }
        viewHolder.nameText.setText(entity.getName());
        viewHolder.tagsText.setText(entity.getTags());
        // Concatenation turns the count into a String; passing an int to setText would be read as
        // a resource id.
        viewHolder.tourCountText.setText("" + entity.getTourCount());
        // The rate is a fraction shown as a percentage rounded to one decimal, so 0.57 displays as
        // "57.0%".
        viewHolder.satisfactionText.setText((Math.round(entity.getBestCommentRate() * 1000) / 10.0) + "%");
        String date = entity.getLastTourTime();
        // A value of "0" is treated like an empty date, leaving only the label without a formatted
        // time.
        if (!TextUtils.isEmpty(date) && !date.equals("0")) {
            String lastTour = DateUtils.formatDate(date);
            viewHolder.recentlyText.setText("最近出团\n" + lastTour);
        } else {
            viewHolder.recentlyText.setText("最近出团");
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("noToolbar", "noToolbar");
                // The guide page is a web view with its toolbar hidden, keyed by the guide's id in
                // the query string.
                intent.putExtra("url", "http://guide.travelapp.example/ctm/guide/index.html?guideId=" + entity.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the five codes handled here, so vh is always assigned for
        // this adapter's own types.
        RecyclerView.ViewHolder vh = null;
        if (viewType == typeLoadMore) {
            View view = inflater.inflate(R.layout.common_load_more, parent, false);
            vh = new LoadMoreViewHolder(view);
        } else if (viewType == typeInterested) {
            View view = inflater.inflate(R.layout.find_interested_item_layout, parent, false);
            vh = new ImageTitleViewHolder(view);
        } else if (viewType == typeGuideUser) {
            View view = inflater.inflate(R.layout.find_viewpage_item_layout, parent, false);
            vh = new GuideUserViewHolder(view);
        } else if (viewType == typeTravelDiary) {
            View view = inflater.inflate(R.layout.mygroup_remenber_item_layout, parent, false);
            vh = new TravelDiaryViewHolder(view);
        } else if (viewType == typeQuestion) {
            View view = inflater.inflate(R.layout.item_collection_rv_question, parent, false);
            vh = new QuestionViewHolder(view);
        }
        return vh;
    }

    /**
     * 绑定游记(Img)
     */
    private void bindTravelDiaryImage(final TravelDiaryEntity entity, final ImageTitleViewHolder viewHolder) {
        viewHolder.titleText.setText(entity.getTitle());
        if (!TextUtils.isEmpty(entity.getShowImg())) {
            // Only the first comma-separated image is shown in this single-image layout.
            String[] images = entity.getShowImg().split(",");
            if (images != null && images.length > 0) {
                ImageLoader.loadImage(context, images[0], viewHolder.image, R.drawable.common_no_image);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the article page rather than the travel-notes page that full diary rows
                // open.
                openTravelDiary(entity);
            }
        });
    }

    /**
     * 绑定游记
     */
    private void bindTravelDiary(final TravelDiaryEntity entity, TravelDiaryViewHolder holder) {
        // The delete control is always hidden in this feed, whoever wrote the diary.
        holder.deleteButton.setVisibility(View.GONE);
        holder.userName.setText(entity.getUserName());
        holder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        if (!TextUtils.isEmpty(entity.getUserPhoto())) {
            ImageLoader.loadImage(context, entity.getUserPhoto(), holder.headImage, R.drawable.me_default_head);
        } else {
            holder.headImage.setImageResource(R.drawable.me_default_head);
        }
        holder.travelNameText.setText(entity.getTitle());
        // The modification time wins when present; otherwise the creation time is shown.
        if (!TextUtils.isEmpty(entity.getModifyTime())) {
            holder.timeText.setText(DateUtils.formatTime(entity.getModifyTime()));
        } else {
            holder.timeText.setText(DateUtils.formatTime(entity.getCreateTime()));
        }
        // Recycled holders keep their earlier child views, so the container is emptied before this
        // row's images are added.
        holder.imageContainer.removeAllViews();
        if (!TextUtils.isEmpty(entity.getShowImg())) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            String[] images = entity.getShowImg().split(",");
            // At most four images are added, and empty entries are skipped; for example, "a,,b"
            // splits to ["a", "", "b"] and adds two views.
            for (int j = 0; j < 4; j++) {
                if (images.length > j && !TextUtils.isEmpty(images[j])) {
                    holder.imageContainer.addView(createImageView(images[j]));
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", entity.getTitle());
                // The first image is passed only when the list has at least one entry, so an empty
                // list sends no imageUrl extra.
                if (entity.getImagesList() != null && entity.getImagesList().size() > 0) {
                    intent.putExtra("imageUrl", entity.getImagesList().get(0));
                }
                intent.putExtra("travelId", entity.getId());
                intent.putExtra("content", entity.getBrief());
                intent.putExtra("trvale", "trvale");
                intent.putExtra("tourId", entity.getTourId());
                // When the logged-in user wrote this diary, an ownership flag is added and the URL
                // gets onlyRead=0; any other reader gets the plain URL.
                if (TourGuideApplication.getInstance().getUserEntity() != null && TourGuideApplication.getInstance().getUserEntity().getId().equals(entity.getUserId())) {
                    intent.putExtra("own", "own");
                    intent.putExtra("url", "http://guide.travelapp.example/ctm/travels/travelNotes.html?id=" + entity.getId() + "&onlyRead=0");
                } else {
                    intent.putExtra("url", "http://guide.travelapp.example/ctm/travels/travelNotes.html?id=" + entity.getId());
                }
                context.startActivity(intent);
            }
        });
    }

    private void openQuestionDetail(int id) {
        // The question id is passed as an int extra.
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_id", id);
        context.startActivity(intent);
    }

    private void openTravelDiary(TravelDiaryEntity entity) {
        // Guards against a null entity, in which case nothing is opened.
        if (entity != null) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("url", "http://guide.travelapp.example/ctm/writings/index.html?id=" + entity.getId());
            intent.putExtra("articalId", entity.getId());
            intent.putExtra("title", entity.getTitle());
            context.startActivity(intent);
        }
    }


    /**
     * Looks up the guide row's child views once per inflated layout so that each rebind only sets
     * values.
     */
    class GuideUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView tagsText;
        public TextView tourCountText;
        public TextView satisfactionText;
        public TextView recentlyText;
        public View dividerView;

        public GuideUserViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            tagsText = (TextView) itemView.findViewById(R.id.tv_rount);
            recentlyText = (TextView) itemView.findViewById(R.id.tv_recently);
            tourCountText = (TextView) itemView.findViewById(R.id.tv_group_count);
            satisfactionText = (TextView) itemView.findViewById(R.id.tv_satisfaction);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Shared by scenic-spot rows and single-image diary rows, so it needs only an image and a
     * title.
     */
    class ImageTitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleText;

        public ImageTitleViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);


        }
    }

    /**
     * Backs the footer row, which onBindViewHolder never fills, so its views keep whatever the
     * layout defines.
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
     * Caches the full diary row's views; bindTravelDiary refills the image container on each bind.
     */
    class TravelDiaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView userName;
        public TextView timeText;
        public TextView travelNameText;
        public LinearLayout imageContainer;
        public RelativeLayout itemLayout;
        public ImageView likeButton;
        public ImageView deleteButton;

        public TravelDiaryViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            travelNameText = (TextView) itemView.findViewById(R.id.tv_travel_name);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_imags);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            likeButton = (ImageView) itemView.findViewById(R.id.iv_like);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }


    }

    /**
     * Holds only the title, which carries both the question text and its clickable link suffix.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;


        public QuestionViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);


        }
    }
}
