/*
 * Lists font asset paths, one row per path, and draws each row's TextView in the typeface loaded
 * from that path. getView reuses recycled rows through a FontViewHolder kept as the view's tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;

public final class FontStyleAdapter extends BaseAdapter {

    private Context context;
    private final String[] fontPaths;

    public FontStyleAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public final int getCount() {
        return fontPaths.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item or id is exposed: every position gives null here and 0 below.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    static final class FontViewHolder {

        Typeface typeface;
        TextView textView;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder viewHolder;

        if (convertView == null) {
            // Casts the context to Activity to reach its inflater, so the adapter must be built
            // with an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_fontstyle, parent, false);
            viewHolder = new FontViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.img_grid_Item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FontViewHolder) convertView.getTag();
        }

        // The typeface is loaded again from assets on every bind, recycled rows included.
        viewHolder.typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        viewHolder.textView.setTypeface(viewHolder.typeface);

        return convertView;
    }

}
