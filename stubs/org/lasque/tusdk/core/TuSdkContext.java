// Stand-in for TuSDK's context helper: the context given to TuSdk.init, and dp to pixel conversion.
package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;

public class TuSdkContext {

    static Context context;

    public static Context context() {
        return context;
    }

    public static int dip2px(int dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
