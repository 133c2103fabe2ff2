// Stand-in for the RecyclerView adapter helper's multi-type item (name as the app calls it): an item
// that says which row layout it takes.
package com.a.a.a.a.b;

public interface a {

    int getItemType();
}
