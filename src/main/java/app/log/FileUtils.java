/*
 * Loads whole files or streams into byte arrays. One sizes the buffer from the file length up
 * front; the other grows its output chunk by chunk until the end of the stream.
 */
package app.log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the whole file. A read failure is thrown unchecked.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        // The buffer is sized once from File.length. readFully throws EOFException if the file
        // yields fewer bytes, and a missing file fails in FileInputStream with
        // FileNotFoundException; both are rethrown unchecked.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources on the argument closes the caller's stream whether the copy ends
        // normally or throws.
        try (InputStream source = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
