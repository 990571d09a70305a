/*
 * Reads a whole file into a string, and writes a string to a file, each in the charset the caller
 * names.
 */
package com.evdazo.f3.android.util.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static String readFile(String path, String charset) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop runs until read reports end of file. The 4096-byte buffer limits only each
            // chunk, not the size of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    public static boolean writeFile(String content, String path, String charset) {
        try {
            File file = new File(path);
            // Missing parent folders are created first. A bare file name has no parent, so
            // getParentFile is null and the method returns false.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes(charset));
            out.close();
            return true;
        } catch (Exception e) {
            // Any failure, including an unknown charset or an unwritable path, is reported only as
            // false.
            return false;
        }
    }
}
