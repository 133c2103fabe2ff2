/*
 * Checks the route from LoadingActivity to NavigationActivity in both permission states, then that
 * each tab shows its own fragment. When permissions are granted, the loading screen starts
 * navigation at once and finishes. When they are denied, it first asks for them and goes on once
 * the denied result comes back. The navigation screen is then built from that intent and clicked
 * through its tabs, and each check demands exactly one visible fragment of the expected class in
 * content_panel.
 */
package com.galmerel.tourguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.dynamic.DynamicFragment;
import com.galmerel.tourguide.find.FindFragment;
import com.galmerel.tourguide.find.FindFragment2;
import com.galmerel.tourguide.message.MessageFragment;
import com.galmerel.tourguide.mygroup.MyGroupFragment;
import com.galmerel.tourguide.utils.PermissionUtils;
import com.galmerel.tourguide.view.tabview.TabChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The app's start: LoadingActivity → NavigationActivity and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void loadingLeadsToNavigationWhoseTabsEachShowTheirFragment() {
        // Permissions granted before: straight on to NavigationActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.requiredPermissions);
        LoadingActivity granted = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNavigation(shadowOf(granted).getNextStartedActivity());
        assertTrue(granted.isFinishing());

        // First start: they are asked for; denied, the app goes on all the same.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtils.requiredPermissions);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Activity.requestPermissions works by starting an activity with this action, so the
        // request shows up as a started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(loading).getNextStartedActivity().getAction());
        int[] denied = new int[PermissionUtils.requiredPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result carries one DENIED entry per permission asked for.
        loading.onRequestPermissionsResult(100, PermissionUtils.requiredPermissions, denied);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertNavigation(next);

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertShown(navigation, FindFragment.class);
        TabChange tabs = navigation.findViewById(R.id.tab_change);
        // Entry i is what tab i mod the tab count must show; with five tabs the last entry clicks
        // tab 0 again, as 5 mod 5 is 0, checking that going back shows FindFragment.
        List<Class<?>> expected = Arrays.asList(FindFragment.class, MessageFragment.class, MyGroupFragment.class,
                DynamicFragment.class, FindFragment2.class, FindFragment.class);
        for (int i = 1; i < expected.size(); i++) {
            tabs.getTabAt(i % tabs.getTabCount()).performClick();
            // Runs what the click queued on the main looper, such as the fragment switch, before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(navigation, expected.get(i));
        }
    }

    private static void assertNavigation(Intent intent) {
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Exactly one fragment is shown in the content panel, of this type. */
    private static void assertShown(NavigationActivity navigation, Class<?> type) {
        // isVisible is true only for fragments that are added, not hidden and have a view attached
        // to the window.
        List<Fragment> shown = navigation.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertEquals(type, shown.get(0).getClass());
        assertEquals(R.id.content_panel, shown.get(0).getId());
    }
}
