/*
 * View holder that looks up each child view by id once and then serves it from a per-row cache,
 * with typed getters that cast the cached view.
 */
package com.galmerel.tourguide.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，按id缓存子view
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A lookup that found nothing is stored as null and is therefore retried on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // The cast throws ClassCastException if the view is not a TextView.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    /**
     * A text view that can be checked: CheckedTextView, CheckBox or RadioButton.
     */
    @SuppressWarnings("unchecked")
    public <V extends TextView & Checkable> V getCheckableView(int id) {
        return (V) getView(id);
    }
}
