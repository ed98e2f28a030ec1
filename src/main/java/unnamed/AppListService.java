/*
 * Build it from ApiClient.getInstance(); its call can be enqueued with an
 * ApiCallback<AppListResponse>.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app-list server, relative to ApiClient's base URL.
 */
public interface AppListService {

    @GET("apps.json")
    Call<AppListResponse> getAppList();

}
