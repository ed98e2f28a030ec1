/*
 * Gson fills the public fields by name, so the field names must match the JSON keys.
 */
package unnamed;

/**
 * One app of the exit screen's list, as the server sends it and as the offline cache stores it.
 */
public final class AppItem {

    /**
     * URL of the app's icon.
     */
    public String icon;
    /**
     * Shown under the icon in the list.
     */
    public String name;
    /**
     * Opened in a browser when the app is tapped.
     */
    public String link;

}
