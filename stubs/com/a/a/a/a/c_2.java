// Stand-in for the RecyclerView adapter helper's view holder (name as the app calls it): c(id) finds a
// view in the row.
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class c_2 extends RecyclerView.ViewHolder {

    public c_2(View view) {
        super(view);
    }

    public View c(int viewId) {
        return itemView.findViewById(viewId);
    }
}
