// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). A message body backed
// by a local file, with the state of its download.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private final String localUrl;
    private EMDownloadStatus downloadStatus;

    protected EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
        // A file that is already on the device needs no download.
        this.downloadStatus = localUrl != null && new File(localUrl).isFile()
                ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(EMDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
