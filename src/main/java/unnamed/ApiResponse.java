/*
 * ApiCallback builds this only with a non-null body.
 */
package unnamed;

/**
 * A successful response: its decoded body.
 */
public final class ApiResponse<T> {

    public final T body;

    public ApiResponse(T body) {
        this.body = body;
    }

}
