/*
 * Builds a single Retrofit instance with a Gson converter the first time it is needed and shares
 * it for the whole process. getInstance is synchronized, so concurrent first calls build only one
 * instance. AppListAdapter also reads its base URL to resolve icon paths.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the app-list server, built on first use. The base URL is the system
 * property "applist.url". Callbacks run on the main thread.
 */
public final class ApiClient {

    /**
     * Null until the first getInstance call and never reset afterwards.
     */
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // A property value must end in a slash, or Retrofit's baseUrl throws; relative paths
            // such as apps.json resolve against it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("applist.url", "http://localhost:8089/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Retrofit does this itself only when it detects a Dalvik VM.
                    .callbackExecutor(new Executor() {
                        final Handler handler = new Handler(Looper.getMainLooper());

                        public final void execute(Runnable runnable) {
                            // Posting to the main looper runs every callback on the UI thread, so
                            // callbacks may touch views.
                            handler.post(runnable);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

}
