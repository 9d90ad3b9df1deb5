/*
 * Writes and reads one Java-serialized object per file, named by the key, in the app's private
 * files directory. To be read back, an object must have been written under the same key with a
 * compatible class.
 */
package com.telmevio.classess;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves one serializable object per key as a file in the app's internal storage.
 */
public final class InternalStorage {

    private InternalStorage() {
    }

    public static void writeObject(Context context, String key, Object object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }

    /**
     * When nothing was ever written under the key, openFileInput throws FileNotFoundException,
     * which is an IOException.
     */
    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return in.readObject();
        }
    }
}
