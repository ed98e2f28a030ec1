/*
 * Adapter over a list of GalleryAlbums. It decodes each cover through ImageLoader while binding
 * and reports a tap by position only, so the listener looks the album up in its own list. A null
 * list shows as empty. Binding can still index the list directly, because RecyclerView binds only
 * positions below getItemCount.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;

import java.util.List;

/**
 * One row per album: its cover image and its name. A tap reports the album's position.
 */
public final class GalleryAlbumAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held, not copied; the listener indexes this same list with the reported position.
     */
    List<GalleryAlbum> albums;
    AlbumClickListener listener;

    final class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameView;

        public AlbumViewHolder(View view) {
            super(view);

            coverView = view.findViewById(R.id.img_album_cover);
            nameView = view.findViewById(R.id.txt_album_name);
        }

    }

    public interface AlbumClickListener {
        void onAlbumSelected(int position);
    }

    public GalleryAlbumAdapter(Context context, List<GalleryAlbum> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    /**
     * The gallery passes a null list when the bucket query fails; it shows no rows.
     */
    @Override
    public final int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_album_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        GalleryAlbum album = albums.get(position);
        // A cell bound before its first layout has width 0, so ImageLoader samples for
        // TARGET_SIZE; a recycled cell is sampled for its real size.
        ImageLoader.with(context).loadPath(album.coverPath).into(albumViewHolder.coverView);
        albumViewHolder.nameView.setText(album.name);
        // The position is fixed at bind time; if the list changes without a rebind, a click
        // reports the old position.
        albumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // listener must be non-null; it is not checked.
                listener.onAlbumSelected(position);
            }
        });
    }

}
