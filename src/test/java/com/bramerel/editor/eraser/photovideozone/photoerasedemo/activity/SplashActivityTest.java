/*
 * Checks where each start-screen button leads. The three edit-mode buttons set MediaUtils.editMode
 * to 1, 2 or 3 in button order and open the custom gallery. The creations button opens MyCreation,
 * and back opens the exit screen.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;

import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.photo.PhotoBaseCustomeGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MediaUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Consumes the next started intent, so each call sees only the launch caused by the click just
     * before it.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void modesOpenTheGalleryMyCreationAndBackTheExitScreen() {
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[] modes = {R.id.btn_object_removal, R.id.btn_quick_repair, R.id.btn_clone_stamp};
        for (int i = 0; i < modes.length; i++) {
            // editMode is reset before every click, so the assertion proves that the click itself
            // wrote i + 1.
            MediaUtils.editMode = 0;
            start.findViewById(modes[i]).performClick();
            assertEquals(i + 1, MediaUtils.editMode);
            assertEquals(PhotoBaseCustomeGalleryActivity.class.getName(), next(start));
        }
        start.findViewById(R.id.btn_my_creation).performClick();
        assertEquals(MyCreation.class.getName(), next(start));
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(start));
    }
}
