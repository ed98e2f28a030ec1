/*
 * Reports the result of loading an image: a file path on success, or a failure.
 */
package unnamed;

public interface ImageCallback {
    void onFailure();

    void onSuccess(String path);
}
