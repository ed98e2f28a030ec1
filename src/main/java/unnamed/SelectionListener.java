/*
 * Has a single method, so a lambda or anonymous class can implement it.
 */
package unnamed;

/**
 * Takes the stickers of the editor out of edit mode.
 */
public interface SelectionListener {
    void clearSelection();
}
