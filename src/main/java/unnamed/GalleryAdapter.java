/*
 * Adapts a list of image path strings for a RecyclerView. Each row is inflated from list_gallary,
 * the path at its position is handed to ImageLoader for the row's ImageView, and a tap reports the
 * row's position to the OnItemClickListener given at construction.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;

import java.util.ArrayList;

/**
 * Shows image paths. getItemCount() gives the item count, onCreateViewHolder builds a holder and
 * onBindViewHolder binds one.
 */
public final class GalleryAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The caller's list is held by reference, not copied, so the caller's later changes appear
     * here once the adapter is notified.
     */
    ArrayList<String> items;

    final class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.imgIcon);
        }

    }

    OnItemClickListener listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the application context rather than the given one, and passes the parent
        // only for layout params without attaching to it.
        return new GalleryViewHolder(LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.list_gallary, viewGroup, false));
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public GalleryAdapter(Context context, ArrayList<String> galleryImages, OnItemClickListener listener) {
        this.context = context;
        this.items = galleryImages;
        // The listener receives the positions captured in onBindViewHolder.
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) viewHolder;
        // The click handler keeps the position from this bind and reports that position.
        galleryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        // The path at this position is passed to ImageLoader with this holder's ImageView as the
        // target.
        ImageLoader.with(this.context).loadPath(this.items.get(position)).into(galleryViewHolder.imageView);
    }

}
