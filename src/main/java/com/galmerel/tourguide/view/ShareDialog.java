/*
 * Shows a dialog titled with the item title; its positive button sends the title, text and link as
 * plain text through the system share chooser.
 */
package com.galmerel.tourguide.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

/**
 * 分享页面：通过系统分享(ACTION_SEND)发送标题、简介和链接
 */
public class ShareDialog {

    private AlertDialog dialog;

    /**
     * anchor and thumb may be null; a plain text share carries no thumbnail.
     */
    public void show(final Context context, View anchor, final String url, final String title, final String content, Bitmap thumb) {
        // Closes and forgets any earlier dialog, so repeated shows do not stack dialogs.
        release();
        dialog = new AlertDialog.Builder(context)
                .setTitle("分享")
                .setMessage(title)
                .setPositiveButton("分享给好友", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        // The body is the content, a line break, then the url: content C and url U
                        // give "C", a newline, then "U"; empty or null content leaves just the
                        // url.
                        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(content) ? "" : content + "\n") + url);
                        context.startActivity(Intent.createChooser(intent, "分享到"));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so a later release finds nothing to dismiss.
        dialog = null;
    }
}
