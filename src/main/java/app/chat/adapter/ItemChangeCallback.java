/*
 * Refreshes one row of a MessageAdapter when an EMCallBack operation succeeds: onSuccess posts an
 * ItemChangeRunnable to the adapter's activity UI thread, while errors and progress are ignored.
 */
package app.chat.adapter;

import com.hyphenate.EMCallBack;

public class ItemChangeCallback implements EMCallBack{

    public final MessageAdapter adapter;
    public final int position;

    public ItemChangeCallback(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        adapter.getActivity().runOnUiThread(new ItemChangeRunnable(this));
    }

    @Override
    public void onError(int code, String error) {

    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
