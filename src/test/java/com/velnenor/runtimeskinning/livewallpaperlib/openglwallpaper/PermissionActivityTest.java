/*
 * Checks, under Robolectric, that the permission activity asks at launch for its declared
 * permissions that are not yet granted and finishes once an answer comes back. It also checks that
 * the activity finishes at once, with no request, when the permission is already granted or when
 * the package declares none. Each case launches a fresh activity through start(), so any request
 * has already been made when the asserts run.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, so the launch-time request, or
     * the early finish, has happened before the caller looks.
     */
    private PermissionActivity start() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void requestsTheDeclaredPermissionsNotGrantedAndFinishesOnceAnswered() {
        PermissionActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted, the request holds exactly one entry, SYSTEM_ALERT_WINDOW.
        assertArrayEquals(new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW}, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        // The answer here is a denial, and the activity still finishes, so finishing does not wait
        // on a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithoutAskingWhenNothingIsLeftToAsk() {
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        PermissionActivity granted = start();
        assertTrue(granted.isFinishing());
        assertNull(shadowOf(granted).getLastRequestedPermission());

        // Revoking the grant and then clearing the package's requested permissions to null makes
        // this second launch test the no-permissions-declared case, not the granted one again.
        shadowOf(app).denyPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = null;
        PermissionActivity noneDeclared = start();
        assertTrue(noneDeclared.isFinishing());
        assertNull(shadowOf(noneDeclared).getLastRequestedPermission());
    }
}
