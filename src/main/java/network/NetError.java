package network;

/**
 * The error of a failed file download, given to DownloadCallback.onError.
 */
public class NetError extends Exception {

    public NetError(String message) {
        super(message);
    }

    /**
     * Wraps the failure that stopped the download. getMessage() then is the cause's toString().
     */
    public NetError(Throwable cause) {
        super(cause);
    }
}
