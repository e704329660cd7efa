/*
 * Checks that the launcher activity finishes itself during setup and hands off to another screen.
 * With the default resources the selector has items, so it starts PseudoConfigActivity. Under the
 * mcc001 qualifier the selector is empty, so it starts the skin picker when one is installed and
 * exported. With no such picker it starts nothing and shows a toast.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Runs the activity through its whole start-up lifecycle. The isFinishing check fails any test
     * where the launcher stays on screen instead of handing off.
     */
    private LauncherActivity launch() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void opensTheConfigScreenWhenTheSelectorHasItems() {
        LauncherActivity activity = launch();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, PseudoConfigActivity.class), started.getComponent());
    }

    // The test resources leave the selector empty under mcc001.
    @Test
    @Config(qualifiers = "mcc001")
    public void withAnEmptySelectorOpensThePickerOrToastsWhenThereIsNone() {
        assertNull(shadowOf(launch()).getNextStartedActivity());
        assertEquals("Could not apply theme", ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.velnenor.runtimeskinning.picker",
                "com.velnenor.runtimeskinning.picker.SkinPickerActivity");
        // The launcher only goes to an exported picker, so the flag is set on the activity that
        // was just registered. This is the standalone picker package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(picker).exported = true;
        // The activity is launched a second time, now with the picker present. The toast count
        // stays at 1, which shows that this launch showed no toast of its own.
        assertEquals(picker, shadowOf(launch()).getNextStartedActivity().getComponent());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
