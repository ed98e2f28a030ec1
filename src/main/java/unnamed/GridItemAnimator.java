package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animations of the creations grid: the support library's defaults.
 */
public class GridItemAnimator extends DefaultItemAnimator {
}
