package app.cache.disk.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A disk cache of objects by key, one file per key under the app's cache dir, written with Java
 * serialization. A value that is not Serializable is not stored (the write fails and is logged),
 * and a missing or unreadable entry reads as null.
 */
public class DataCache {
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache get(Context context) {
        // Each call makes a new instance. All instances use the same directory, so they see the
        // same entries.
        return new DataCache(new File(context.getCacheDir(), "DataCache"));
    }

    public void put(String key, Object value) {
        // The directory is created on every write, since it may have been removed since the last
        // one.
        dir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no file, so the key reads as null and no partial entry is read
            // back.
            file(key).delete();
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        // The file is named after the key's hash: "a" is stored as file "97". A null key throws
        // NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
