package app.net.download;

import network.NetError;

/**
 * Progress and result of a file download. The methods are called on the download thread.
 */
public abstract class DownloadCallback {

    /**
     * total is the content length and may be -1 when the server sends none. done is true only on
     * the last call.
     */
    public abstract void onProgress(long current, long total, boolean done);

    /** @param path the local file the download was written to */
    public abstract void onSuccess(String path);

    /** @param url the URL that could not be downloaded */
    public abstract void onFailure(String url);

    public abstract void onError(NetError error);
}
