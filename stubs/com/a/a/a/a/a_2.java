// Stand-in for the RecyclerView adapter helper's multi-type adapter (name as the app calls it): each
// item's getItemType() picks the row layout registered for it with a(type, layout).
package com.a.a.a.a;

import java.util.List;

public abstract class a_2<T extends com.a.a.a.a.b.a, K extends c_2> extends b_2<T, K> {

    public a_2(List<T> data) {
        super(data);
    }

    protected void a(int itemType, int layoutResId) {
        layouts.put(itemType, layoutResId);
    }

    @Override
    int itemType(T item) {
        return item.getItemType();
    }
}
