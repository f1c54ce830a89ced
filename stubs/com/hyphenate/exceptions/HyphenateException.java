// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The checked error of
// the client's blocking calls, with an error code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
