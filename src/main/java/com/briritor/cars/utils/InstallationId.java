/*
 * Keeps one UUID per installation in the file INSTALLATION under getFilesDir, caching it in a
 * static field so the file is read at most once per process.
 */
package com.briritor.cars.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String installationId = null;

    // Returns a random id that is written to the app's files dir on first use and read back afterwards.
    public synchronized static String getInstallationId(Context context) {
        // synchronized makes concurrent first callers share one write and read instead of each
        // creating the file.
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationId(installation);
                installationId = readInstallationId(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked, leaving the cache null so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationId(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file; the string uses the platform default charset, matching getBytes in
        // writeInstallationId.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

}
