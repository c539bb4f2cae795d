package app.log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Reads the whole file. A read failure is thrown unchecked.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
