// Stand-in for the zoomable image view library's view (name as the app calls it): a plain ImageView, no zoom.
package com.b.a.a;

import android.content.Context;
import android.widget.ImageView;

public class i extends ImageView {

    public i(Context context) {
        super(context);
    }
}
