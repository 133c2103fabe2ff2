// Stand-in for the RecyclerView adapter helper's multi-type adapter: each item's getItemType() picks
// the row layout registered for it with addItemType(type, layout).
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int itemType, int layoutResId) {
        layouts.put(itemType, layoutResId);
    }

    @Override
    int itemType(T item) {
        return item.getItemType();
    }
}
