// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). Listener of client-wide
// events; the in-memory client has no old data to migrate, so it never reports a migration.
package com.hyphenate;

public interface EMClientListener {

    void onMigrate2x(boolean success);
}
