// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). Listener of the client's
// connection to the chat server; onDisconnected names why (EMError), e.g. the account logged in elsewhere.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
