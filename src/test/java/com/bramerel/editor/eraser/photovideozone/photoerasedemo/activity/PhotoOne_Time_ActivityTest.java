/*
 * Checks the one-time terms screen. The start button refuses to proceed until the checkbox is
 * ticked; it then stores a RanBefore flag in the activity's private preferences. Any later launch
 * reads that flag and forwards to the splash screen without showing the terms. The privacy link
 * opens a view intent only while a network is active.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.bramerel.editor.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.MediaUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoOne_Time_ActivityTest {

    private static PhotoOne_Time_Activity launch() {
        return Robolectric.buildActivity(PhotoOne_Time_Activity.class).setup().get();
    }

    @Test
    public void startNeedsTheTickThenIsRemembered() {
        PhotoOne_Time_Activity terms = launch();
        // With the box unticked, the click only raises a toast: nothing is started and the flag
        // keeps its default of false.
        terms.findViewById(R.id.start_one).performClick();
        assertEquals("Please Accept terms of Service to Continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertFalse(terms.getPreferences(Context.MODE_PRIVATE).getBoolean("RanBefore", false));

        ((CheckBox) terms.findViewById(R.id.Ckeckbox)).setChecked(true);
        terms.findViewById(R.id.start_one).performClick();
        // Ticking the box lets the same click store the flag, start the splash screen and finish
        // the terms screen.
        assertTrue(terms.getPreferences(Context.MODE_PRIVATE).getBoolean("RanBefore", false));
        assertEquals(SplashActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());

        // A later launch shows no terms and goes straight to the start screen.
        PhotoOne_Time_Activity again = launch();
        // The stored preference carries over to a new activity instance, so the checkbox is never
        // inflated and the lookup returns null.
        assertNull(again.findViewById(R.id.Ckeckbox));
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void privacyLinkOpensTheSiteOnlyWhenOnline() {
        PhotoOne_Time_Activity terms = launch();
        terms.findViewById(R.id.privacy).performClick();
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MediaUtils.appUrl, view.getDataString());

        // Clearing the shadow ConnectivityManager's active network makes the screen see no
        // connection, so the same click shows a toast instead of starting anything.
        shadowOf((ConnectivityManager) terms.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        terms.findViewById(R.id.privacy).performClick();
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }
}
