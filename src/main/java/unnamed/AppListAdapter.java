/*
 * Binds AppItems to list cells and downloads each icon on a new thread per bind, posting the
 * result back through a main-thread handler. The ImageView's tag holds the icon URL the cell
 * currently wants, which lets a late download for a recycled cell be dropped. A click passes the
 * whole list and the bound position to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One cell per app: its icon and its name. A tap reports the list and the position.
 */
public final class AppListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held, not copied: this same list is shown and handed to the click listener.
     */
    List<AppItem> apps;
    OnItemClickListener listener;
    /**
     * Created on the main looper, so posted icon results run on the UI thread whatever thread
     * built the adapter.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    final class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public AppViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.img_app_icon);
            nameView = view.findViewById(R.id.txt_app_name);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(List<AppItem> list, int position);
    }

    public AppListAdapter(Context context, List<AppItem> apps, OnItemClickListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // apps must be non-null; there is no null check here.
        return apps.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_list_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        AppItem app = apps.get(position);
        appViewHolder.nameView.setText(app.name);
        // Cleared first so a recycled cell doesn't show the previous app's icon while the new one
        // loads.
        appViewHolder.iconView.setImageDrawable(null);
        // Set before the load starts, so only the latest bind of this cell can set the image.
        // Example: the cell is bound to A, then to B before A's download ends; the tag is now B's
        // URL and A's bitmap is dropped.
        appViewHolder.iconView.setTag(app.icon);
        loadIcon(appViewHolder.iconView, app.icon);
        // The handler keeps the position from this bind.
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onItemClick(apps, position);
            }
        });
    }

    /**
     * Downloads the icon (a URL, relative ones against the server's base URL) on its own thread and
     * sets it on the main thread, unless the cell has been bound to another app meanwhile. A failed
     * download leaves the icon empty.
     */
    private void loadIcon(final ImageView imageView, final String icon) {
        // With no icon the tag was set to null, so any earlier download still running for this
        // cell is dropped as well.
        if (icon == null) {
            return;
        }
        // Each bind starts one new thread; there is no pooling or cancellation.
        new Thread(new Runnable() {
            public final void run() {
                Bitmap bitmap = null;
                try {
                    // baseUrl().url() turns Retrofit's base URL into a java.net.URL to resolve the
                    // icon string against; an absolute icon URL is used as it is.
                    InputStream in = new URL(ApiClient.getInstance().baseUrl().url(), icon).openStream();
                    try {
                        // decodeStream returns null for data that isn't an image, which also
                        // leaves the icon empty.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally, so the stream is released even when decoding throws.
                        in.close();
                    }
                } catch (Exception e) {
                }
                // Copied into a final local so the posted runnable can capture it.
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    public final void run() {
                        // icon is non-null here, so a null tag simply compares unequal.
                        if (icon.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

}
