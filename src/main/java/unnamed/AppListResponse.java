/*
 * Gson fills apps from the body's apps array and leaves it null when the key is missing.
 */
package unnamed;

import java.util.List;

/**
 * Body of the server's apps.json.
 */
public final class AppListResponse {

    public List<AppItem> apps;

}
