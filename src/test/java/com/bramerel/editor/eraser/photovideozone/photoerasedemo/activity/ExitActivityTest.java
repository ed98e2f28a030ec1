/*
 * Runs the exit screen first against a local AppListServer and then with no network, checking that
 * the promoted app list fetched online comes back from the cache offline. The online pass must run
 * first, because the offline pass only has the rows the first load stored. The @After stop shuts
 * the server down even when an assertion fails partway.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppListServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Names the server serves, in list order.
     */
    private static final List<String> NAMES = Arrays.asList("Sample Notes", "Sample Camera", "Sample Puzzle");

    @After
    public void stopServer() {
        AppListServer.stop();
    }

    private static ExitActivity open() {
        // Idling runs the main-looper work that setup posted.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return exit;
    }

    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString());
        return names;
    }

    @Test
    public void appListFromTheServerThenFromTheCacheOffline() throws Exception {
        AppListServer.start();
        ExitActivity online = open();
        RecyclerView list = online.findViewById(R.id.recyclerView1);
        // The list loads asynchronously, so this polls up to 200 times at 25 ms, about 5 seconds,
        // idling the looper each time so results are delivered.
        for (int i = 0; i < 200 && list.getChildCount() < NAMES.size(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(NAMES, shownNames(list));
        // Row 1 opens its link with ACTION_VIEW.
        list.getChildAt(1).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/camera", view.getDataString());
        online.findViewById(R.id.btn_onNo).performClick();
        assertTrue(online.isFinishing());

        AppListServer.stop();
        // With no active network the same rows must still appear, and a tap shows a toast instead
        // of starting anything.
        shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExitActivity offline = open();
        list = offline.findViewById(R.id.recyclerView1);
        assertEquals(NAMES, shownNames(list));
        list.getChildAt(0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        // Both btn_onNo and btn_onYes finish the screen.
        offline.findViewById(R.id.btn_onYes).performClick();
        assertTrue(offline.isFinishing());
    }
}
