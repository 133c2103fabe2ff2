// Stand-in for the RecyclerView adapter helper's multi-type item: an item that says which row layout
// it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
