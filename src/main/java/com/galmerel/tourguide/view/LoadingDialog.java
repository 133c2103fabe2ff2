/*
 * Keeps one progress dialog per context. show creates it on first use and reuses it after that,
 * while dismiss closes it and drops it from the map, so the next show builds a fresh one.
 */
package com.galmerel.tourguide.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * 加载中对话框，每个页面(Context)一个
 */
public class LoadingDialog {

    private static WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Context context) {
        // A fragment's context is null once detached; a finishing activity gets no new window.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialogs.put(context, dialog);
        }
        // Repeated show calls while it is up change nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        // A null context, or one with no entry, yields no dialog, and nothing happens.
        ProgressDialog dialog = context == null ? null : dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
