/*
 * Tests how SkinPickerLauncher.tryApplyTheme chooses what to start, using the shadow package
 * manager to install candidate components. The core package's picker is preferred over the
 * standalone one, and each is used only when it is exported. An APPLY_SKIN handler with a
 * "package" data scheme comes first, but only when exactly one system app handles it. The apply
 * helper also checks that the boolean result matches whether an activity started, and that the
 * intent carries the caller's own package URI.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SkinPickerLauncherTest {
    private static final String APPLY_SKIN = "com.velnenor.runtimeskinning.picker.intent.action.APPLY_SKIN";
    private static final String PICKER = "com.velnenor.runtimeskinning.picker.SkinPickerActivity";
    private static final ComponentName CORE = new ComponentName("com.velnenor.runtimeskinning.core", PICKER);
    private static final ComponentName STANDALONE = new ComponentName("com.velnenor.runtimeskinning.picker", PICKER);

    /**
     * A plain Activity is enough, since the launcher only needs an activity to start intents from.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());

    /**
     * Returns the installed package's ApplicationInfo, so a test can later change its flags, for
     * example to mark it as a system app.
     */
    private ApplicationInfo install(ComponentName activity, boolean exported) {
        packages.addActivityIfNotPresent(activity).exported = exported;
        return packages.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
    }

    /**
     * The filter's "package" scheme matches intents whose data is a package: URI, which is what
     * the launcher sends.
     */
    private ApplicationInfo installApplySkin(ComponentName handler) {
        IntentFilter filter = new IntentFilter(APPLY_SKIN);
        filter.addDataScheme("package");
        ApplicationInfo app = install(handler, true);
        packages.addIntentFilterForActivity(handler, filter);
        return app;
    }

    /**
     * Applies the theme and returns the started activity, checking the result and the app it
     * names.
     */
    private Intent apply() {
        boolean applied = SkinPickerLauncher.tryApplyTheme(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // tryApplyTheme must return true exactly when it started an activity.
        assertEquals(started != null, applied);
        if (started != null) {
            assertEquals(Uri.parse("package:" + activity.getPackageName()), started.getData());
        }
        return started;
    }

    @Test
    public void opensTheCorePickerElseTheStandaloneOneEachOnlyWhenExported() {
        // Walks the cases in order. Nothing installed gives nothing. An unexported standalone
        // picker gives nothing. An exported standalone picker is used. An unexported core picker
        // is skipped. An exported core picker wins.
        assertNull(apply());
        install(STANDALONE, false);
        assertNull(apply());
        install(STANDALONE, true);
        assertEquals(STANDALONE, apply().getComponent());
        install(CORE, false);
        assertEquals(STANDALONE, apply().getComponent());
        install(CORE, true);
        assertEquals(CORE, apply().getComponent());
    }

    @Test
    public void sendsApplySkinFirstWhenExactlyOneSystemAppHandlesIt() {
        install(CORE, true);
        ComponentName handler = new ComponentName("com.example.skins", "com.example.skins.Apply");
        ApplicationInfo app = installApplySkin(handler);
        // A handler that is not a system app is ignored, so the core picker is started.
        assertEquals(CORE, apply().getComponent());

        // Once the handler's app is marked as a system app, the APPLY_SKIN intent goes to it ahead
        // of the core picker.
        app.flags |= ApplicationInfo.FLAG_SYSTEM;
        Intent applySkin = apply();
        assertEquals(APPLY_SKIN, applySkin.getAction());
        assertEquals(handler, applySkin.getComponent());

        // A second system handler makes the choice ambiguous, so the launcher falls back to the
        // core picker.
        installApplySkin(new ComponentName("com.example.other", "com.example.other.Apply")).flags
                |= ApplicationInfo.FLAG_SYSTEM;
        assertEquals(CORE, apply().getComponent());
    }
}
