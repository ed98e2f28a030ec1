/*
 * A plain View that holds a text sticker's edit flag and its operation listener, with no drawing
 * or touch handling of its own. setInEdit stores the flag and requests a redraw. The listener
 * interface lets the owner remove, activate or raise the sticker.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay added over the StickerView that shows a text; it draws nothing itself. It holds the
 * text's edit state and its listener. It uses no touches, so they reach the StickerView below.
 */
public final class TextStickerView extends View {

    /**
     * Starts true, so a new sticker begins in edit mode until setInEdit(false) is called.
     */
    private boolean inEdit = true;
    private TextStickerOperationListener operationListener;

    public TextStickerView(Context context) {
        super(context);
    }

    public final void setInEdit(boolean flag) {
        this.inEdit = flag;
        invalidate();
    }

    public final void setOperationListener(TextStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means no later event of the gesture is sent here.
        return false;
    }

    /**
     * removeTextSticker carries no view, so the listener must track which text it belongs to.
     */
    public interface TextStickerOperationListener {

        void removeTextSticker();

        void activateTextSticker(TextStickerView textStickerView);

        void bringTextToFront(TextStickerView textStickerView);

    }
}
