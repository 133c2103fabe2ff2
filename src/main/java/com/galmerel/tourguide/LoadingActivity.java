/*
 * Startup screen that shows the main layout and asks for runtime permissions on Android 6.0 (API
 * 23) and later, then moves on to NavigationActivity. Each path finishes this activity, so Back
 * does not return to it. Older versions skip the check because permissions there are granted at
 * install time.
 */
package com.galmerel.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.PermissionUtils;

public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("haha", "checkPermission");
            checkPermission();
        } else {
            startActivity(new Intent(LoadingActivity.this, NavigationActivity.class));
            finish();
        }
    }

    /**
     * 6.0 update
     */
    private void checkPermission() {
        PermissionUtils.checkPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // The onGranted callback hands off exactly as the pre-6.0 path does.
                startActivity(new Intent(LoadingActivity.this, NavigationActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches start NavigationActivity and finish, so the app continues whether or not
        // some required permission is still ungranted.
        if (PermissionUtils.getUngrantedPermissions(this, PermissionUtils.requiredPermissions).size() > 0) {
            startActivity(new Intent(LoadingActivity.this, NavigationActivity.class));
            finish();
        } else {
            startActivity(new Intent(LoadingActivity.this, NavigationActivity.class));
            finish();
        }
    }

}
