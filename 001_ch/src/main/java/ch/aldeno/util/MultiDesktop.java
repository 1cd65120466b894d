package ch.aldeno.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens files and addresses with the desktop's opener where the AWT Desktop is not used:
 * xdg-open on Linux and other systems, open on macOS.
 */
public class MultiDesktop {

    public static void browse(URI uri) throws IOException {
        run(uri.toString());
    }

    public static void edit(File file) throws IOException {
        run(file.getAbsolutePath());
    }

    public static void open(File file) throws IOException {
        run(file.getAbsolutePath());
    }

    private static void run(String target) throws IOException {
        String os = System.getProperty("os.name", "").toLowerCase();
        String opener = os.startsWith("mac") ? "open" : "xdg-open";
        new ProcessBuilder(opener, target).inheritIO().start();
    }
}
