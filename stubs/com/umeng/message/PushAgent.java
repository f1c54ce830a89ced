// Stand-in for the Umeng push SDK (no push server): the push agent of the app, with the aliases
// bound to this device kept in memory per alias type.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Map<String, Set<String>> aliasesByType = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (alias == null || alias.isEmpty() || aliasType == null || aliasType.isEmpty()) {
            callback.onMessage(false, "alias and alias type are required");
            return;
        }
        synchronized (this) {
            Set<String> aliases = aliasesByType.get(aliasType);
            if (aliases == null) {
                aliases = new HashSet<>();
                aliasesByType.put(aliasType, aliases);
            }
            aliases.add(alias);
        }
        callback.onMessage(true, "alias " + alias + " added to " + aliasType);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (this) {
            Set<String> aliases = aliasesByType.get(aliasType);
            removed = aliases != null && aliases.remove(alias);
        }
        callback.onMessage(removed, removed
                ? "alias " + alias + " removed from " + aliasType
                : "alias " + alias + " is not bound as " + aliasType);
    }

    /**
     * The Umeng SDK's PushAgent has no such getter; this reads only the stub's in-memory aliases.
     */
    public synchronized Set<String> getAliases(String aliasType) {
        Set<String> aliases = aliasesByType.get(aliasType);
        return aliases == null ? new HashSet<String>() : new HashSet<>(aliases);
    }
}
