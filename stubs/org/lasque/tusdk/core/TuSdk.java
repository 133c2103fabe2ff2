// Stand-in for the TuSDK setup call: keeps the application context for TuSdkContext.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {

    public static void init(Context context, String appKey) {
        TuSdkContext.context = context.getApplicationContext();
    }
}
