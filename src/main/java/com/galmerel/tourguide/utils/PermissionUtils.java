/*
 * Checks and requests runtime permissions. getDeniedPermissions splits the ungranted entries of
 * requiredPermissions by whether the system would show a rationale. checkPermissions uses the two
 * lists to request first-time permissions before previously refused ones, and calls the callback
 * only when nothing is missing. The remaining methods work on arrays that callers pass in, through
 * the activity's own permission calls.
 */
package com.galmerel.tourguide.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * These four permissions are the ones checked by getDeniedPermissions and checkPermissions.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * With beRejected false, returns ungranted permissions that have no rationale pending; with
     * true, returns those whose rationale would be shown, meaning the user refused them before. A
     * RuntimeException from the check shows a toast and returns null.
     */
    public static ArrayList<String> getDeniedPermissions(Activity context, boolean beRejected) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < requiredPermissions.length; i++) {
            String requiredPermission = requiredPermissions[i];
            int granted = -1;
            try {
                granted = ActivityCompat.checkSelfPermission(context, requiredPermission);
            } catch (RuntimeException e) {
                Toast.makeText(context,"please open those permission", Toast.LENGTH_SHORT).show();
                return null;
            }
            if (granted != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, requiredPermission)) {
                    if (beRejected) {
                        deniedPermissions.add(requiredPermission);
                    }
                } else {
                    if (!beRejected) {
                        deniedPermissions.add(requiredPermission);
                    }
                }
            }
        }
        return deniedPermissions;
    }


    public static List<String> getUngrantedPermissions(Activity activity,String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Activity.checkSelfPermission exists only from API 23 on.
            if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }



    /**
     * Receives the request code once every required permission is granted.
     */
    public interface PermissionCallback {
        void onGranted(int requestCode);
    }


    public static void checkPermissions(Activity context, PermissionCallback callback) {
        ArrayList<String> requestList = getDeniedPermissions(context,false);
        ArrayList<String> rejectList = getDeniedPermissions(context,true);
        // A null from either list means the check already failed and showed a toast, so nothing is
        // requested.
        if (requestList == null || rejectList == null) {
            return; // Toast only
        } else if (requestList.size() > 0) {
            // Requests use code 100, the same code that onGranted receives; the results arrive in
            // the activity's permission result callback.
            ActivityCompat.requestPermissions(context, requestList.toArray(new String[requestList.size()]), 100);
        } else if (rejectList.size() > 0) {
            Log.d("haha","权限被拒绝");
            ActivityCompat.requestPermissions(context, rejectList.toArray(new String[rejectList.size()]), 100);
        } else {
            callback.onGranted(100);
        }
    }


    public static boolean requestMissing(Activity activity, int requestCode,String[] permissions) {
        boolean isPermissionOk = false;
        List<String> permissionList = getUngrantedPermissions(activity,permissions);
        // Returns true only when nothing is missing; otherwise it requests all missing permissions
        // at once and returns false, leaving the outcome to the activity's result callback.
        if (permissionList.size() > 0) {
            // 一次请求全部: 前一个请求未答时系统会忽略后来的请求
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
        } else {
            isPermissionOk = true;
        }
        return isPermissionOk;
    }

    public static boolean hasPermission(Context activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    public static boolean checkAllPermissions(Activity activity,String[] permissions) {
        boolean grantedAll = true;
        // Below API 23, or with a null or empty array, the result is true without any check.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {

                // Stops at the first ungranted permission.
                if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    grantedAll = false;
                    break;
                }

            }
        }

        return grantedAll;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if(permissions != null && permissions.length > 0) {
            // Uses the fixed request code 112; a null or empty array is ignored.
            activity.requestPermissions(permissions, 112);
        }
    }
}
