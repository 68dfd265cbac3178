/*
 * Declares writing content either from a string or from a file.
 */
package app.ads3;

import java.io.File;

public interface ContentWriter {
    void write(String content);
    void write(File file);
}
