/*
 * Supplies sticker rows from a list of drawable resource ids. Each row is inflated from the
 * sticker layout, and its item ImageView is filled through ImageLoader. getView reuses a recycled
 * view when it is given one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity.Image_Edite;

import java.util.ArrayList;

public final class StickerAdapter extends BaseAdapter {

    @SuppressLint("WrongConstant")
    private static LayoutInflater inflater = null;
    ArrayList<Integer> stickers;
    Context context;

    public StickerAdapter(Image_Edite editor, ArrayList<Integer> stickers) {
        this.context = editor;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return stickers.size();
    }

    @Override
    public final Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the image view of the row bound most recently.
     */
    private ImageView imageView;

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        View vi = view;
        if (vi == null) {
            // Inflated with no parent, so the row root's layout params are not applied.
            vi = inflater.inflate(R.layout.sticker, null);
        }
        this.imageView = vi.findViewById(R.id.item);
        ImageLoader.with(this.context).loadResource(this.stickers.get(position)).into(this.imageView);
        // Requests a garbage collection on every row bind.
        System.gc();
        return vi;
    }

}
