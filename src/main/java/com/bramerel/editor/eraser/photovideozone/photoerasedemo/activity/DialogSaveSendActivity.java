/*
 * Shows the strings passed in the launching intent under "save_items" as a list. When one is
 * tapped, it stores that item's index in a static field, returns RESULT_OK and closes, so the
 * caller reads the choice from the field rather than from result data.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bramerel.editor.eraser.R;

public class DialogSaveSendActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Holds -1 until an item is tapped. It is static and never reset here, so a choice from an
     * earlier launch stays visible afterwards.
     */
    public static int selectedPosition = -1;

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialog_save_send);
        ListView listView = findViewById(R.id.save_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getIntent().getStringArrayListExtra("save_items")));
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        setResult(RESULT_OK);
        selectedPosition = position;
        finish();
    }
}
