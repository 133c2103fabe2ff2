// Stand-in for the RecyclerView adapter helper's base adapter: a row layout per item type,
// convert(holder, item) binds a row, mContext is the context, getData() the data; an optional header
// row, an empty view while there is no data, item clicks (position in the data), and load-more: a
// footer row that asks for the next page when it (or a row within setPreLoadNumber(n) of it) is
// bound, and shows loading / failed (tap to retry) / no more after loadMoreComplete() /
// loadMoreFail() / loadMoreEnd().
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER = -1, EMPTY = -2, FOOTER = -3;
    private static final int IDLE = 0, LOADING = 1, FAILED = 2, END = 3;

    protected Context mContext;
    final SparseIntArray layouts = new SparseIntArray();
    private List<T> data;
    private View header;
    private View emptyView;
    private OnItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadState = IDLE;
    private int preloadCount;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this(data);
        layouts.put(0, layoutResId);
    }

    public BaseQuickAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(K helper, T item);

    int itemType(T item) {
        return 0;
    }

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        // This also copies the list, where BRVAH adopts the caller's list itself.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        loadState = IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.header = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(int emptyLayoutResId, RecyclerView recyclerView) {
        emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(emptyLayoutResId, recyclerView, false);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    public void setPreLoadNumber(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void loadMoreEnd() {
        setLoadState(END);
    }

    public void loadMoreComplete() {
        setLoadState(IDLE);
    }

    public void loadMoreFail() {
        setLoadState(FAILED);
    }

    private void setLoadState(int state) {
        loadState = state;
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty()) {
            return headerCount() + (emptyView == null ? 0 : 1);
        }
        return headerCount() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) {
            return HEADER;
        }
        if (data.isEmpty()) {
            return EMPTY;
        }
        return index == data.size() ? FOOTER : itemType(data.get(index));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER) {
            return (K) new BaseViewHolder(header);
        }
        if (viewType == EMPTY) {
            return (K) new BaseViewHolder(emptyView);
        }
        if (viewType == FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setOnClickListener(v -> {
                if (loadState == FAILED) {
                    setLoadState(LOADING);
                    loadMoreListener.onLoadMoreRequested();
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headerCount();
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (hasFooter() && loadState == IDLE && position >= getItemCount() - 1 - preloadCount) {
            loadState = LOADING;
            recyclerView.post(loadMoreListener::onLoadMoreRequested);
        }
        int viewType = holder.getItemViewType();
        if (viewType == FOOTER) {
            ((TextView) holder.itemView).setText(loadState == FAILED ? "加载失败，点击重试" : loadState == END ? "没有更多了" : "正在加载...");
        } else if (viewType != HEADER && viewType != EMPTY) {
            convert(holder, data.get(position - headerCount()));
        }
    }
}
