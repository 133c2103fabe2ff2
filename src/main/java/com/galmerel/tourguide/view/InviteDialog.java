/*
 * Shows the join code in a simple closable dialog; a second show replaces any dialog this object
 * still has on screen.
 */
package com.galmerel.tourguide.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 邀请好友入团：显示入团码
 */
public class InviteDialog {

    private AlertDialog dialog;

    public void show(final Activity activity, final String joinCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("邀请好友入团")
                .setMessage("入团码：" + joinCode + "\n游客输入入团码即可加入本团")
                .setNegativeButton("关闭", null)
                .create();
        dialog.show();
    }
}
