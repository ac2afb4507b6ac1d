package obtalio;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * Creates the file, and the folders above it, when it does not exist yet.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + path);
        }
        return file;
    }
}
