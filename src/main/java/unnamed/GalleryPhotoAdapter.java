/*
 * Adapter over photo file paths with single selection. selectedPosition is the one shared state:
 * binding reads it to show or hide each row's checkmark, and a row's click writes it. A click
 * updates it, tells the listener and then rebinds every row with notifyDataSetChanged, which is
 * how the previous row loses its mark.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;

import java.util.List;

/**
 * Photo paths with a checkmark on at most one selected row.
 */
public final class GalleryPhotoAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * File paths given to ImageLoader.loadPath; the list must be non-null, since getItemCount does
     * not check it.
     */
    List<String> photos;
    PhotoClickListener listener;
    /**
     * Taken once from the context's system service and reused for every row.
     */
    LayoutInflater inflater;
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;
    View lastView;

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView checkmarkView;
        CardView cardView;

        public PhotoViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img_custome);
            checkmarkView = view.findViewById(R.id.img_click);
            cardView = view.findViewById(R.id.card_view);
        }

    }

    public interface PhotoClickListener {
        void onPhotoSelected(int position);
    }

    public GalleryPhotoAdapter(Context context, List<String> photos, PhotoClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getItemCount() {
        // No null check; photos must be set.
        return photos.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Holds only the most recently created row view.
        this.lastView = inflater.inflate(R.layout.photo_item_custome, viewGroup, false);
        PhotoViewHolder holder = new PhotoViewHolder(lastView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
        // Decoded on the calling thread on every bind, including the rebind of all rows after each
        // click.
        ImageLoader.with(this.context).loadPath(this.photos.get(position)).into(photoViewHolder.imageView);
        // Rows are rebound to update the mark. A row whose position no longer matches loses it.
        photoViewHolder.checkmarkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // The handler keeps the position from this bind.
        photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (listener != null) {
                    // The selection changes only when a listener is set.
                    selectedPosition = position;
                    // Tapping the row that is already selected sets the same position again and
                    // still calls the listener.
                    listener.onPhotoSelected(position);
                }
                // Runs even without a listener, so the rows are rebound anyway. With a listener,
                // tapping row 3 after row 1 rebinds both: row 1's mark is hidden and row 3's is
                // shown.
                notifyDataSetChanged();
            }
        });
    }

}
