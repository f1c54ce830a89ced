/*
 * Runs on the UI thread and tells the callback's adapter that the row at the callback's stored
 * position changed.
 */
package app.chat.adapter;

public class ItemChangeRunnable implements Runnable{

    public final ItemChangeCallback callback;

    public ItemChangeRunnable(ItemChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyItemChanged( callback.position);
    }
}
