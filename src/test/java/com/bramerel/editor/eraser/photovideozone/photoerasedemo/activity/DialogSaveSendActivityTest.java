/*
 * Checks that the save/share chooser shows one row per string in the "save_items" extra, and that
 * a tap finishes it with RESULT_OK. The tapped index is stored in the static
 * DialogSaveSendActivity.selectedPosition rather than in a result intent, so callers read it from
 * there.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogSaveSendActivityTest {

    @Test
    public void listsTheGivenRowsAndReturnsTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogSaveSendActivity.class)
                .putStringArrayListExtra("save_items", new ArrayList<>(Arrays.asList("Save", "Save and share", "Share")));
        // visible() is needed so the ListView lays out its rows; getChildCount counts only rows
        // that were laid out.
        DialogSaveSendActivity chooser = Robolectric.buildActivity(DialogSaveSendActivity.class, intent).setup().visible().get();
        ListView list = chooser.findViewById(R.id.save_list);
        assertEquals(3, list.getChildCount());
        assertEquals("Save and share", ((TextView) list.getChildAt(1)).getText().toString());

        // Position 2 is "Share".
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(2, DialogSaveSendActivity.selectedPosition);
        assertTrue(chooser.isFinishing());
    }
}
