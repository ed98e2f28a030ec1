/*
 * Adapter for the editor's effect strip. Each cell shows one drawable resource with a colour
 * filter chosen by the cell's position. getView reuses a given convertView, sets the image and
 * then applies the filter. The filter therefore follows the position, not the drawable. Item ids
 * are positions, so a click listener gets the same number that the filter switch uses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;

import java.util.ArrayList;

/**
 * Effect list of the editor: each cell shows its drawable with the filter that a tap on that
 * position applies to the photo (0 the original, then the filters of ef1 to ef20 in turn).
 */
public final class EffectListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Drawable resource ids in display order, held and not copied.
     */
    private final ArrayList<Integer> drawables;

    public EffectListAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public final int getCount() {
        return drawables.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed resource id.
        return drawables.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so performItemClick passes the filter index as both
        // position and id.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is; only its image and filter are set again below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.effect_list_item, parent, false);
        }
        ImageView imageView = view.findViewById(R.id.effect_item_image);
        imageView.setImageResource(drawables.get(position));
        // The filter depends only on the position, so reordering the drawable list changes which
        // image gets which filter.
        applyFilter(imageView, position);
        return view;
    }

    /**
     * The same pairing as the effect list's click listener in Image_Edite.
     */
    private static void applyFilter(ImageView imageView, int position) {
        // Positions 1 to 20 map to one filter each. Position 0 and any position past 20 take the
        // identity filter; in a list of 22 items, positions 21 and 22 get it.
        switch (position) {
            case 1: ImageFilters.applyGrayscale(imageView); break;
            case 2: ImageFilters.applyVintage(imageView); break;
            case 3: ImageFilters.applyRedTint(imageView); break;
            case 4: ImageFilters.applyOverexposure(imageView); break;
            case 5: ImageFilters.applyWashOut(imageView); break;
            case 6: ImageFilters.applyBrighten(imageView); break;
            case 7: ImageFilters.applyBrightenBoost(imageView); break;
            case 8: ImageFilters.applySolarize(imageView); break;
            case 9: ImageFilters.applyDimmed(imageView); break;
            case 10: ImageFilters.applyDimmedGray(imageView); break;
            case 11: ImageFilters.applyDimmedInvert(imageView); break;
            case 12: ImageFilters.applyBrightTint(imageView); break;
            case 13: ImageFilters.applyBlackout(imageView); break;
            case 14: ImageFilters.applyPortraitWarm(imageView); break;
            case 15: ImageFilters.applyWarmGlow(imageView); break;
            case 16: ImageFilters.applyCoolGlow(imageView); break;
            case 17: ImageFilters.applyHighKey(imageView); break;
            case 18: ImageFilters.applyLowKey(imageView); break;
            case 19: ImageFilters.applyFade(imageView); break;
            case 20: ImageFilters.applySoftContrast(imageView); break;
            default: ImageFilters.applyIdentity(imageView); break;
        }
    }
}
