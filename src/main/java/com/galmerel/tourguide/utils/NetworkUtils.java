/*
 * Groups device and app helpers: dp-to-pixel conversion, a dashless UUID, status bar tinting,
 * connectivity and screen size queries, the current process name, the installed version, and an
 * in-app update flow. The update flow starts in checkUpdate, which compares the version read from
 * a JSON config with the installed versionCode. showUpdateDialog then offers the update, and its
 * positive button calls downloadApk, which queues the APK with the system DownloadManager. The
 * shown dialog is kept in the static updateDialog so that the negative button can dismiss it.
 */
package com.galmerel.tourguide.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.data.DiaryCache;
import com.galmerel.tourguide.utils.json.JsonUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.UUID;

public class NetworkUtils {

    public static int dpToPx(int dps) {
        // Uses the system display metrics rather than a context's; for example, 16 dp at density
        // 3.0 gives 48 px, and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, Resources.getSystem().getDisplayMetrics());
    }

    public static String generateUuid() {
        // The 36-character UUID string loses its four hyphens, leaving 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    public static void setStatusBarColor(final Activity activity, final int color) {
        try {
            // Status bar coloring needs Lollipop or later; older versions are left unchanged, and
            // any exception is only printed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // color is a color resource id resolved through the activity's resources, not a
                // raw ARGB value.
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static android.support.v7.app.AlertDialog updateDialog;
    private static void showUpdateDialog(final Context context, final int updateType){
        updateDialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("发现新版本")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadApk(context);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only when updateType is 2 does this button also post an EXIST_APP event
                        // on the EventBus; any other value just closes the dialog.
                        if(updateType == 2)
                        {
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.EXIST_APP));
                        }
                        updateDialog.dismiss();
                    }
                }).show();

    }

    public static void checkUpdate(final Context context,String config, boolean isQueryPressed){
        try {
            // Nothing happens unless DiaryCache has an entry for config. Missing or non-numeric
            // fields throw inside the try and are only printed, so no dialog appears.
            if(DiaryCache.get(config) != null){

                int version = Integer.parseInt(JsonUtils.getString(config, "android_guide_version"));
                int isForceUpdate = Integer.parseInt(JsonUtils.getString(config, "android_guide_update"));
                int curVersionCode = NetworkUtils.getVersionCode(context);
                // An equal or lower server version counts as up to date, and the toast appears
                // only for a user-triggered check. Because getVersionCode returns 0 on failure,
                // any positive server version then offers an update.
                if(version > curVersionCode){
                    showUpdateDialog(context,isForceUpdate);

                } else {
                    if(isQueryPressed)
                        ToastUtils.show(context, "当前已是最新版本");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=manager.getActiveNetworkInfo();
        // Reports false when there is no active network or the active one is not yet connected.
        if (networkInfo != null && networkInfo.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static int getScreenWidth(Context context){
        Point outSize = new Point();
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getSize reports the usable display area, which can leave out system decorations such as
        // the navigation bar.
        windowManager.getDefaultDisplay().getSize(outSize);
        return outSize.x;

    }

    public static int getScreenHeight(Context context){
        Point outSize = new Point();
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    public static String getProcessName(Context context)
    {
        Context applicationContext = context.getApplicationContext();
        int pid = android.os.Process.myPid();//获取当前进程的id
        String processName = "";
        ActivityManager am = (ActivityManager)applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the caller's pid and returns an empty string when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;

    }

    public static String getVersionName(Context context) {

        try {
            // Both version lookups query the package named literally here; a failure yields an
            // empty name, or code 0 in getVersionCode.
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.galmerel.tourguide", 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.galmerel.tourguide", 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void downloadApk(final Context context){

        final Context curContext = context.getApplicationContext();
        final DownloadManager downloadManager = (DownloadManager) curContext.getSystemService(Context.DOWNLOAD_SERVICE);
        final String apkUrl = "http://res.appdownload.example/download/guide.apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(context.getResources().getString(R.string.app_name));
        request.setDescription("下载新版本");
        // The timestamp gives each download its own file name, which is saved under APP_FILE_NAME
        // before the request is queued.
        final String appFileName = "TourGuide_"+System.currentTimeMillis()+".apk";
        PreferenceUtils.putString(curContext,"APP_FILE_NAME",appFileName);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appFileName);

        // Media scanning and a notification that stays after completion are set only from
        // Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // enqueue returns the download id, which is saved under APP_LOCAD in the default
        // SharedPreferences.
        long appLoad = downloadManager.enqueue(request);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(curContext);
        sp.edit().putLong("APP_LOCAD", appLoad).apply();

    }



}
