/*
 * Gates the app's first launch behind a terms screen. On the first run it shows the layout; the
 * start button continues only when the checkbox is ticked, then stores RanBefore and opens
 * SplashActivity. On later runs it skips the layout and goes straight to SplashActivity. Each
 * launch also initializes the SDK through SdkInitializer and writes "first" under the key "first"
 * into a preferences file named "var_" plus the package name. The start handler compares
 * prefs.getVar("first") with "first", and either way SplashActivity is started.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.editor.eraser.R;

import unnamed.MediaUtils;
import unnamed.PrefsHelper;
import unnamed.SdkInitializer;
import unnamed.SdkKit;

public class PhotoOne_Time_Activity extends Activity {
    Context context;
    private PrefsHelper prefs;
    private CheckBox termsCheckBox;
    /**
     * Preferences private to this activity; they hold only the RanBefore flag.
     */
    private SharedPreferences activityPreferences;
    private ImageView startButton;
    private TextView privacyPolicy;
    private LinearLayout mainLayout;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.init(this, new SdkKit());
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        prefs = new PrefsHelper(context);
        activityPreferences = getPreferences(MODE_PRIVATE);
        // A missing key reads as false, so a fresh install shows the terms screen.
        Boolean ranBefore = activityPreferences.getBoolean("RanBefore", false);
        try {
            // Mode 0 is MODE_PRIVATE, and commit writes synchronously. Any exception here is
            // ignored and launch continues.
            prefs.sharedPreferences = prefs.context.getSharedPreferences("var_" + prefs.appContext.getPackageName(), 0);
            SharedPreferences.Editor varEditor = prefs.sharedPreferences.edit();
            varEditor.putString("first", "first");
            varEditor.commit();
        } catch (Exception e) {
        }
        if (!ranBefore) {
            setContentView(R.layout.activity_photo_one_time);
            privacyPolicy = findViewById(R.id.privacy);
            mainLayout = findViewById(R.id.mainlay);


            termsCheckBox=findViewById(R.id.Ckeckbox);



            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The privacy link opens MediaUtils.appUrl in a viewer only when a network is
                    // available; otherwise a toast asks the user to retry.
                    if (MediaUtils.isNetworkAvailable(context)) {
                        Uri webpage = Uri.parse(MediaUtils.appUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        PhotoOne_Time_Activity.this.startActivity(intent);
                        return;
                    }
                    Toast.makeText(context, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            });
            startButton = findViewById(R.id.start_one);
            startButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is committed before SplashActivity starts and this activity
                    // finishes, so the next launch already skips the terms.
                    if (termsCheckBox.isChecked()) {
                        SharedPreferences.Editor editor = activityPreferences.edit();
                        editor.putBoolean("RanBefore", true);
                        editor.commit();
                        Intent mIntent = null;

                        if (PhotoOne_Time_Activity.this.prefs.getVar("first").equals("first")) {
                            mIntent = new Intent(PhotoOne_Time_Activity.this.getApplicationContext(), SplashActivity.class);
                        } else {
                            mIntent = new Intent(PhotoOne_Time_Activity.this.getApplicationContext(), SplashActivity.class);
                        }
                        PhotoOne_Time_Activity.this.startActivity(mIntent);
                        PhotoOne_Time_Activity.this.finish();
                        return;
                    } else
                        Toast.makeText(context, "Please Accept terms of Service to Continue", Toast.LENGTH_SHORT).show();
                }
            });
            // Stops here so the returning-user redirect below runs only when RanBefore was already
            // true.
            return;
        }
        // Returning users skip the layout. This activity finishes, as after the terms, so no blank
        // window stays under SplashActivity on the back stack.
        startActivity(new Intent(context, SplashActivity.class));
        finish();
    }
}
