package org.zalrorix.framework.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes one value into the app's private file of the given name, replacing what it held. */
public final class SystemFileWriter {
    private final Context context;
    private final String name;

    public SystemFileWriter(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public boolean writeToFile(String value) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
