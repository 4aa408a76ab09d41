package network.http.request.params;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The text and file fields of a multipart request, in the order they were put.
 */
public class RequestParams {
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            texts.put(key, value);
        }
    }

    /** Adds a file field; the file must exist. */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            files.put(key, file);
        }
    }
}
