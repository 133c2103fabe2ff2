// Stand-in for a debug-time process guard and installer (names as the app calls them): no process is
// set apart and nothing is installed.
package com.c.a;

import android.app.Application;
import android.content.Context;

public class a {

    public static boolean a(Context context) {
        return false;
    }

    public static void a(Application application) {
    }
}
