/*
 * Generic adapter that inflates the same layout for every row and binds each row by handing its
 * data to convert, which subclasses override; without an override, rows stay as inflated.
 */
package com.galmerel.tourguide.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器，每行用同一个布局
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    /**
     * The caller's list itself, not a copy: callers change it and then notify.
     */
    protected List<T> dataList;
    private int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving attachment to the recycler view.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // 子类从itemView的tag读取行位置(Integer)
        holder.itemView.setTag(position);
        // Data flows getItemData → getItem → bindItem → convert; an override of getItemData must
        // still return a T, because bindItem casts it unchecked.
        bindItem(holder, getItemData(position));
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    @SuppressWarnings("unchecked")
    protected void bindItem(BaseViewHolder holder, Object item) {
        convert(holder, (T) item);
    }

    protected void convert(BaseViewHolder holder, T item) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }
}
