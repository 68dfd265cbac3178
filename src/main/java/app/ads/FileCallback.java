package app.ads;

import java.io.File;
import java.util.List;

import app.ads3.ContentWriter;

/**
 * Ends one shared download: a downloaded file is registered for its URL (getImageFile finds it
 * there) and every writer waiting for the URL receives the file or the error.
 */
public final class FileCallback implements ContentWriter {
    private final String url;

    public FileCallback(String url) {
        this.url = url;
    }

    @Override
    public void write(File file) {
        AdManager.imageFilePaths.put(url, file.getPath());
        for (Object writer : done()) {
            ((ContentWriter) writer).write(file);
        }
    }

    @Override
    public void write(String error) {
        for (Object writer : done()) {
            ((ContentWriter) writer).write(error);
        }
    }

    private List done() {
        List writers = (List) AdManager.pendingCallbacks.remove(url);
        return writers != null ? writers : java.util.Collections.emptyList();
    }
}
