/*
 * Offers a two-item choice, camera or gallery, in an alert dialog and reports the picked item to
 * the listener; each showDialog first dismisses any dialog shown before, so only one is up at a
 * time.
 */
package com.galmerel.tourguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 发布动态选择：拍照或从相册选择
 */
public class DynamicChoiceDialog {

    private AlertDialog dialog;
    private OnChoiceListener onChoiceListener;

    public interface OnChoiceListener {
        void onCameraClick();

        void onGalleryClick();
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.onChoiceListener = listener;
    }

    /**
     * anchor may be null; the choices show as a dialog over the activity.
     */
    public void showDialog(Activity activity, View anchor) {
        // A finishing activity cannot host a new dialog window, so the call does nothing then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is read at tap time; with none set, a tap only closes the
                        // dialog.
                        if (onChoiceListener == null) {
                            return;
                        }
                        // Item 0 is the camera entry; any other index, here only 1, means the
                        // gallery.
                        if (which == 0) {
                            onChoiceListener.onCameraClick();
                        } else {
                            onChoiceListener.onGalleryClick();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
