/*
 * Checks ITingPermissionUtil's start-up permission check through its two callbacks, recorded in
 * order as strings. With READ_PHONE_STATE granted the check reports granted at once; with it
 * denied nothing is reported until the request result comes back, and only a result carrying the
 * utility's own request code is taken up.
 */
package com.telmerex.imusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start goes on only once the permissions it cannot run without are granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ITingPermissionUtilTest {

    /**
     * Appends granted or denied on each callback, so the list's toString shows exactly which
     * callbacks ran and in what order.
     */
    private static ITingPermissionUtil.OnITingPerimissionCallback record(final List<String> events) {
        return new ITingPermissionUtil.OnITingPerimissionCallback() {
            @Override
            public void onGranted() {
                events.add("granted");
            }

            @Override
            public void onDenied() {
                events.add("denied");
            }
        };
    }

    @Test
    public void grantedPermissionsGoOnAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<String> events = new ArrayList<String>();
        new ITingPermissionUtil(activity).checkImportantPermission(record(events));
        assertEquals("[granted]", events.toString());
    }

    @Test
    public void refusalIsReportedAndOtherAnswersAreLeftAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        List<String> events = new ArrayList<String>();
        ITingPermissionUtil util = new ITingPermissionUtil(activity);
        util.checkImportantPermission(record(events));
        // A denied permission does not fail straight away: the check asks for it and waits, so no
        // callback has run yet.
        assertTrue(events.isEmpty());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // A foreign request code returns false and is ignored even with a grant, so events stay
        // empty; the matching code returns true and the denial is reported once.
        assertFalse(util.onRequestPermissionsResult(12, asked, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(util.onRequestPermissionsResult(ITingPermissionUtil.REQUEST_CODE_IMPORTANT_PERMISSION, asked,
                new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("[denied]", events.toString());
    }
}
