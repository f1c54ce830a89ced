// Stand-in for the Umeng push SDK (no push server): holds the callback type of the alias calls.
package com.umeng.message;

public class UTrack {

    /** Told whether an alias call worked, with a message describing the outcome. */
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
