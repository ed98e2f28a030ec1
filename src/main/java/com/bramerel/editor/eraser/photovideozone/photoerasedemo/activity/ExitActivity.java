/*
 * Shows an exit screen with yes and no buttons above a three-column grid of apps fetched from a
 * remote service. Yes closes every activity in the task with the same affinity, no closes only
 * this screen, and Back does nothing. When online at creation it fetches the list and saves it as
 * JSON in default preferences; when offline it shows the last saved list. A receiver for
 * connectivity broadcasts schedules a delayed refetch while the list is still empty. Tapping an
 * app opens its link in an external viewer, but only while a network is available.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramerel.editor.eraser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonMapper;
import unnamed.TypeHolder;
import unnamed.MediaUtils;
import unnamed.ApiClient;
import unnamed.AppListService;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppListResponse;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.BaseActivity;
import unnamed.ListItemAnimator;

public class ExitActivity extends BaseActivity {
    AppListAdapter adapter;
    List<AppItem> items = new ArrayList<>();
    NetworkReceiver networkReceiver;
    public String prefKey = "applistmainapp";
    RecyclerView recyclerView;
    boolean waitingForNetwork = false;
    Button yesButton;
    Button noButton;
    /**
     * A delayed refetch runs only while this is false.
     */
    boolean pendingRetry = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        yesButton = findViewById(R.id.btn_onYes);
        noButton = findViewById(R.id.btn_onNo);

        recyclerView = findViewById(R.id.recyclerView1);

        waitingForNetwork = true;

        if (items.size() == 0) {
            // Online, the list comes from the service and fills the grid asynchronously. Offline,
            // the cached copy is shown at once.
            if (MediaUtils.isNetworkAvailable(this)) {
                fetchItems();
            } else {
                pendingRetry = false;
                // Offline: show the list cached from the last successful load
                if (loadSavedItems(this, prefKey) != null) {
                    // If parsing the cached JSON or building the adapter throws, the grid stays
                    // empty with no message.
                    try {
                        List<AppItem> savedItems = loadSavedItems(this, prefKey);
                        adapter = new AppListAdapter(getApplication(), savedItems, new AppListAdapter.OnItemClickListener() {
                            public final void onItemClick(List<AppItem> list, int position) {
                                // Connectivity is checked again at tap time, because the cached
                                // list can be shown while offline.
                                if (MediaUtils.isNetworkAvailable(getApplicationContext())) {
                                    try {
                                        String link = list.get(position).link.toString();
                                        Uri uri = Uri.parse(link);
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        // NEW_TASK is required because the intent is started from
                                        // the application context rather than from an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Start Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            setupAdapter();
        }

        // Wi-Fi state and connectivity broadcasts both go to NetworkReceiver. If registration
        // throws, the screen never retries on reconnect.
        try {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {

        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });


        // Items are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        recyclerView.setItemAnimator(new ListItemAnimator());


    }

    // Reads the app list stored as JSON in the default preferences
    private static List<AppItem> loadSavedItems(Context context, String key) {
        // getString yields null when the key was never written, and the caller treats a null
        // result as meaning there is no cached list.
        return new JsonMapper().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), new TypeHolder<List<AppItem>>() {}.type);
    }


    @Override
    public void onDestroy() {
        // As registration failures are ignored, so is unregistering a receiver never registered.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled; the screen is left through its buttons
    }

    final void fetchItems() {
        // The call is asynchronous and failures are ignored, so on error the grid keeps whatever
        // it showed.
        ApiClient.getInstance().create(AppListService.class).getAppList().enqueue(new ApiCallback<AppListResponse>() {

            public final void onResponse(ApiResponse<AppListResponse> response) {
                // A retry's response replaces the list instead of adding to it.
                items.clear();
                int i = 0;
                while (true) {
                    // Each app is copied into a new AppItem with its icon, name and link. With 5
                    // apps, the growing list is serialized and committed 5 times, and the last
                    // write holds all 5. An empty response goes straight to setupAdapter with an
                    // empty grid.
                    if (i < response.body.apps.size()) {
                        AppItem appItem = new AppItem();
                        appItem.icon = response.body.apps.get(i).icon;
                        appItem.name = response.body.apps.get(i).name;
                        appItem.link = response.body.apps.get(i).link;
                        items.add(appItem);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString(prefKey, new JsonMapper().toJson(items));
                        editor.commit();
                        i++;
                    } else {
                        // The adapter is built only after every app has been copied.
                        setupAdapter();
                        return;
                    }
                }
            }

            public final void onFailure(Throwable throwable) {
            }
        });
    }

    final void setupAdapter() {
        // Each call creates a fresh adapter over the items field instead of notifying an existing
        // one.
        adapter = new AppListAdapter(getApplication(), items, new AppListAdapter.OnItemClickListener() {
            public final void onItemClick(List<AppItem> list, int position) {
                if (MediaUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        String link = list.get(position).link.toString();
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final class NetworkReceiver extends BroadcastReceiver {
        /**
         * True until the first broadcast arrives.
         */
        boolean isFirstEvent = true;

        public final void onReceive(Context context, Intent intent) {
            if (isFirstEvent) {
                isFirstEvent = false;
                waitingForNetwork = true;
            }
            // A retry is scheduled only if Wi-Fi or mobile is available and MediaUtils also
            // reports a network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (((wifiInfo != null && wifiInfo.isAvailable()) || (mobileInfo != null && mobileInfo.isAvailable())) && MediaUtils.isNetworkAvailable(ExitActivity.this)) {
                // Retry loading the list once the connection is back
                new Handler().postDelayed(new Runnable() {
                    // The Handler is created in onReceive, which runs on the main thread for a
                    // receiver registered this way, so this check and fetchItems run there after
                    // 4000 ms.
                    public final void run() {
                        // The fetch runs only if the list is still empty when the delay ends, so a
                        // list loaded meanwhile is not fetched again. Each qualifying broadcast
                        // schedules its own check.
                        if (!pendingRetry) {
                            try {
                                if (items.size() == 0) {
                                    fetchItems();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 4000);
                waitingForNetwork = false;
                pendingRetry = false;
            }
        }
    }


}
