package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animations of the exit screen's app list: the support library's defaults.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
