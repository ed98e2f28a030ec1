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
 * Shows image paths. a() gives the item count, a(ViewGroup) builds a holder and a(holder, i) binds
 * one.
 */
public final class GalleryAdapter extends RecyclerView.a {

    Context context;
    ArrayList<String> items;

    final class GalleryViewHolder extends RecyclerView.w {

        ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.imgIcon);
        }

    }

    ItemClickListener listener;

    @Override
    public final int a() {
        StringBuilder stringBuilder = new StringBuilder("adapter");
        stringBuilder.append(this.items.size());
        return this.items.size();
    }

    @Override
    public final RecyclerView.w a(ViewGroup viewGroup) {
        // Rows are inflated with the application context.
        return new GalleryViewHolder(LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.list_gallary, viewGroup, false));
    }

    public interface ItemClickListener {

        void onItemClick(int i);

    }

    /**
     * The listener is called without a null check, so it must be set before any tap.
     */
    public GalleryAdapter(Context context, ArrayList<String> galleryImages, ItemClickListener galleryActivity) {
        this.context = context;
        this.items = galleryImages;
        this.listener = galleryActivity;
    }

    @Override
    public final void a(RecyclerView.w galleryViewHolder, final int i) {
        GalleryViewHolder galleryViewHolder2 = (GalleryViewHolder) galleryViewHolder;
        // The click handler keeps the i from this bind and reports that position.
        galleryViewHolder2.a.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onItemClick(i);
            }
        });
        ImageLoader.with(this.context).loadPath(this.items.get(i)).into(galleryViewHolder2.imageView);
    }

}
