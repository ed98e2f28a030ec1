/*
 * Turns Retrofit's two callbacks into two simpler abstract ones. Both Retrofit methods are final
 * and send every outcome to onResponse(ApiResponse) or onFailure(Throwable).
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback that hands a successful response with a body to onResponse(ApiResponse), and
 * an error status, an empty body or a failed call to onFailure(Throwable).
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onResponse(ApiResponse<T> response);

    public abstract void onFailure(Throwable throwable);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // A 2xx with a null body, such as a 204, is treated as a failure, so
        // onResponse(ApiResponse) always gets a non-null body.
        if (response.isSuccessful() && response.body() != null) {
            onResponse(new ApiResponse<T>(response.body()));
        } else {
            // HttpException carries the response, so the failure handler can still read the status
            // code.
            onFailure(new HttpException(response));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        onFailure(throwable);
    }

}
