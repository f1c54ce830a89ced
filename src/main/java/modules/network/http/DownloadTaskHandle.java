package modules.network.http;

import okhttp3.Call;

/**
 * A running download of DownloadManager; cancel() stops it.
 */
public class DownloadTaskHandle {
    private final Call call;

    public DownloadTaskHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        // OkHttp's cancel may be called more than once. A call that has already completed cannot
        // be cancelled, so the call has no effect on it.
        call.cancel();
    }
}
