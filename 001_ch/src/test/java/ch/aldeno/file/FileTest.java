/*
 * Tests the file helpers: revision names, relative paths, timed backups, text reading, directory
 * watching and the application's directories. Each test works in its own temporary directory,
 * except the last, which uses the working directory. The watcher test records the open watch
 * handles before it starts and, after stopping, waits until the count is back, so a leaked watch
 * fails it.
 */
package ch.aldeno.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.fx.FxTestSupport;
import ch.aldeno.fx.property.Fx;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javafx.collections.ObservableList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File naming, copying, backups, text files and the directory watcher.
 */
class FileTest {

    @Test
    void namesCarryTheNextRevision(@TempDir File dir) throws Exception {
        new File(dir, "spec-001.reqs").createNewFile();
        new File(dir, "spec-007.reqs").createNewFile();
        // The highest revision present is 007, so the next name is spec-008.reqs, with the same
        // three digits.
        assertEquals(new File(dir, "spec-008.reqs"), FileUtils.createFileWithRevision(new File(dir, "spec.reqs")));
        assertEquals("spec", FileUtils.fileNameWithoutExtension("spec.reqs"));
        assertEquals("reqs", FileUtils.extractExtension("spec.reqs"));
    }

    @Test
    void relativePathsStayInsideTheBase(@TempDir File dir) throws Exception {
        File base = new File(dir, "data");
        assertEquals(new File("in", "a.txt"), FileUtils.makeRelative(base, new File(base, "in/a.txt")));
        // data2 starts with data but is not below it, so the canonical path comes back unchanged.
        File sibling = new File(dir, "data2/a.txt").getCanonicalFile();
        assertEquals(sibling, FileUtils.makeRelative(base, sibling));
        // The base itself gives an empty relative path.
        assertEquals(new File(""), FileUtils.makeRelative(base, base));
    }

    @Test
    void backupKeepsTheGivenNumberOfCopies(@TempDir File dir) throws Exception {
        File data = new File(dir, "data.txt");
        Files.writeString(data.toPath(), "current");
        File backups = new File(dir, "Backup");
        backups.mkdir();
        // Five older backups, named by timestamp, already fill the limit of 5.
        for (int i = 1; i <= 5; i++) {
            Files.writeString(new File(backups, "data-2020-01-0" + i + "-00-00-00.txt").toPath(), "old " + i);
        }
        // The new copy makes six, so backup removes the oldest to keep five.
        File copy = FileUtils.backup(data, 5);
        assertEquals("current", Files.readString(copy.toPath()));
        List<String> names = List.of(backups.list());
        assertEquals(5, names.size(), names.toString());
        assertTrue(!names.contains("data-2020-01-01-00-00-00.txt"), "the oldest goes");
    }

    @Test
    void textFilesGiveTheirLinesAndProperties(@TempDir File dir) throws Exception {
        File file = new File(dir, "t.txt");
        // try-with-resources closes and flushes the writer before the file is read.
        try (PrintWriter w = TextFileHelper.createWriter(file)) {
            w.println("# comment");
            w.println("key = value");
            w.println("third");
        }
        assertEquals("# comment", TextFileHelper.firstLine(file));
        // Only the first two of the three lines are read.
        assertEquals(2, TextFileHelper.lines(file, 2).size());
        assertTrue(TextFileHelper.isComment("# comment"));
        Properties props = new Properties();
        // The spaces around '=' are dropped from both key and value.
        TextFileHelper.decodeProperty(props, "key = value");
        assertEquals("value", props.getProperty("key"));
    }

    @Test
    void watchedDirectoryListsNewFiles(@TempDir File dir) throws Exception {
        // DirWatch returns a JavaFX list, so the toolkit is started first.
        Fx.initializePlatform();
        new File(dir, "a.txt").createNewFile();
        long handles = FxTestSupport.watchHandles();
        // The list starts with the files already present, such as a.txt.
        ObservableList<File> list = DirWatch.createWatchedDir(dir);
        try {
            assertTrue(list.contains(new File(dir, "a.txt")));
            // the watcher registers in the background: files are made until it reports one
            List<File> made = new ArrayList<>();
            // Each round creates b0.txt, b1.txt and so on, until the watcher has added one.
            FxTestSupport.waitFor("a new file is listed", () -> {
                File b = new File(dir, "b" + made.size() + ".txt");
                made.add(b);
                try {
                    b.createNewFile();
                } catch (IOException e) {
                    // The condition is a lambda that cannot throw IOException, so the exception is
                    // wrapped unchecked.
                    throw new UncheckedIOException(e);
                }
                return list.size() > 1;
            });
        } finally {
            DirWatch.stopWatchedDir(dir);
        }
        // Closing the watch may finish in the background, so the handle count is polled rather
        // than checked once.
        FxTestSupport.waitFor("the watch handle is closed", () -> {
            try {
                return FxTestSupport.watchHandles() <= handles;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Test
    void directoriesExistBelowTheApplicationRoot() {
        // below the working directory, not the user's home
        DirUtils.STORE_APP_LOCAL = true;
        assertTrue(DirUtils.logDir().isDirectory());
        assertTrue(DirUtils.tmpDir().isDirectory());
    }
}
