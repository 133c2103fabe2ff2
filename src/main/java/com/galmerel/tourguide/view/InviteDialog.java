package com.galmerel.tourguide.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.galmerel.tourguide.utils.ToastUtils;

/**
 * 邀请好友入团：显示入团码，可复制
 */
public class InviteDialog {

    private AlertDialog dialog;

    public void show(final Activity activity, final String joinCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("邀请好友入团")
                .setMessage("入团码：" + joinCode + "\n游客输入入团码即可加入本团")
                .setPositiveButton("复制入团码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("joinCode", joinCode));
                        ToastUtils.show(activity, "入团码已复制");
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
        dialog.show();
    }
}
