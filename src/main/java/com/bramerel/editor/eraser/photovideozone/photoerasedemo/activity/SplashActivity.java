/*
 * Start screen of the editor. Four buttons share one click handler, which either opens the
 * creations screen or stores a mode in the static MediaUtils.editMode and then opens the photo
 * gallery. The mode is written before the gallery starts, so the editor reached from the gallery
 * sees it. Back opens the exit screen instead of finishing.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.photo.PhotoBaseCustomeGalleryActivity;

import unnamed.MediaUtils;

/**
 * Start screen, opened after the terms. Each mode button sets MediaUtils.editMode, which
 * TouchRetouchActivity reads to pick its starting mode, and opens the gallery. Back opens the
 * exit screen; this screen stays below it, so No there comes back here.
 */
public class SplashActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_object_removal).setOnClickListener(this);
        findViewById(R.id.btn_quick_repair).setOnClickListener(this);
        findViewById(R.id.btn_clone_stamp).setOnClickListener(this);
        findViewById(R.id.btn_my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Mode buttons break out to the shared start of the gallery. The creations button and
        // unknown ids return early, so editMode keeps its previous value.
        switch (view.getId()) {
            case R.id.btn_my_creation:
                startActivity(new Intent(this, MyCreation.class));
                return;
            // 1 is object removal, 2 quick repair (the main pane), 3 the clone stamp.
            case R.id.btn_object_removal:
                MediaUtils.editMode = 1;
                break;
            case R.id.btn_quick_repair:
                MediaUtils.editMode = 2;
                break;
            case R.id.btn_clone_stamp:
                MediaUtils.editMode = 3;
                break;
            default:
                return;
        }
        startActivity(new Intent(this, PhotoBaseCustomeGalleryActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super is not called, and that is what keeps this activity from finishing.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
