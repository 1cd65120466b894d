/*
 * Tests the document layer on a Count document type whose model is a Counter, saved as its number
 * in a .cnt file. Before all tests the JavaFX toolkit is started, and creators for directories and
 * for .cnt files are registered, which lets DocRegistry.find turn a directory or a .cnt file into
 * a document. The tests cover saving and loading, the registry cache, directory lists and their
 * watchers, a combo box meeting a document outside its list, and clearing. Tests that watch a
 * directory stop the watch in finally, so no watcher outlives its test.
 */
package ch.aldeno.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.document.fx.DocumentComboBox;
import ch.aldeno.fx.FxTestSupport;
import ch.aldeno.math.Counter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Documents, their registry and the lists of a directory.
 */
class DocumentTest {

    /** A document whose model, a Counter, is stored as its count. */
    public static class CountDoc extends ExtendedDocument<Counter> {
        @Override
        protected void internalSave(Counter model, File f, String pass) throws Exception {
            Files.writeString(f.toPath(), Integer.toString(model.getCount()));
        }

        @Override
        protected Counter createModel() {
            return new Counter();
        }

        @Override
        protected Counter internalLoad(File f, String pass) throws Exception {
            Counter c = new Counter();
            // The text is trimmed before parsing, so a trailing newline in the file does not break
            // Integer.parseInt.
            c.setCount(Integer.parseInt(Files.readString(f.toPath()).trim()));
            return c;
        }

        @Override
        public String getFileExtension() {
            return "cnt";
        }

        @Override
        public String getFileType() {
            return "Count";
        }

        @Override
        public int getVersion() {
            return 1;
        }
    }

    @BeforeAll
    static void register() {
        // Started first, since later tests run code on the JavaFX thread and build a combo box.
        FxTestSupport.start();
        DocRegistry.add(new DirCreator(true));
        DocRegistry.add(new DocCreator("cnt", CountDoc.class));
    }

    @Test
    void documentsSaveAndLoadTheirModel(@TempDir File dir) throws Exception {
        CountDoc doc = new CountDoc();
        doc.setFile(new File(dir, "a.cnt"));
        doc.getModel().setCount(3);
        // Marked dirty so that the next assertion shows the save clearing the flag.
        doc.getChange().makeDirty();
        doc.save(null);
        assertFalse(doc.getChange().isDirty());

        CountDoc read = new CountDoc();
        read.setFile(new File(dir, "a.cnt"));
        read.load(null);
        assertEquals(3, read.getModel().getCount());
        // The name is the file name without its extension.
        assertEquals("a", read.getName());
    }

    @Test
    void registryListsAWatchedDirectoryOnce(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "b.cnt").toPath(), "2");
        // Written in reverse order, so the sorted listing below shows the list ordering by name,
        // not by creation.
        Files.writeString(new File(dir, "a.cnt").toPath(), "1");
        try {
            // loading the directory document looks the directory up again
            IDocument found = DocRegistry.find(dir);
            // A second lookup of the same directory returns the cached instance.
            assertSame(found, DocRegistry.find(dir));
            DocList list = (DocList) found.getModel();
            // The list is read through FxTestSupport.run, on the JavaFX thread.
            FxTestSupport.run(() -> {
                assertEquals(List.of("a", "b"), list.getList().stream().map(IDocument::getName).toList());
            });
            // The list is named after the directory's absolute path.
            assertEquals(dir.getAbsolutePath(), list.getName());
            assertEquals(2, list.listProperty().sizeProperty().get());
            assertFalse(list.listProperty().emptyProperty().get());

            // a cleared document stays in the cache without its file
            list.getList().get(0).clear();
            // A .cnt path with no file behind it gives null, not a new document.
            assertNull(DocRegistry.find(new File(dir, "missing.cnt")));
        } finally {
            DocWatch.stopWatchedDir(dir);
        }
    }

    @Test
    void comboMarksADocumentOutsideItsList(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "d.cnt").toPath(), "4");
        // A sibling of the temporary directory, so it lies outside the combo's list and must be
        // deleted by hand in finally.
        File other = new File(dir.getParentFile(), dir.getName() + "-other.cnt");
        Files.writeString(other.toPath(), "6");
        try {
            BaseDocument<?> outside = (BaseDocument<?>) DocRegistry.find(other);
            FxTestSupport.run(() -> {
                DocumentComboBox combo = new DocumentComboBox(dir.getAbsolutePath());
                assertEquals(1, combo.getItems().size());
                // Selecting a path outside the list adds its document to the items and marks it
                // not valid.
                combo.selectedResourceProperty().set(other.getAbsolutePath());
                assertFalse(outside.valid);
                assertTrue(combo.getItems().contains(outside));
            });
        } finally {
            other.delete();
        }
    }

    @Test
    void watchedListsFollowTheirFolderAndStop(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "kilo.cnt").toPath(), "1");
        // Open watch handles are counted before the test, so the end can check that none leaked.
        long handles = FxTestSupport.watchHandles();
        // the list's folder is not loaded yet, so its document starts a watcher of its own too
        DocList list = new DocList(true, dir.getAbsolutePath());
        List<File> made = new ArrayList<>();
        try {
            // the watcher registers in the background: folders are made until it reports one
            FxTestSupport.waitFor("a new folder is listed", () -> {
                File sub = new File(dir, "sierra" + made.size());
                made.add(sub);
                sub.mkdir();
                return list.getList().size() > 1;
            });
            // Deleting every folder made must bring the list back to just kilo.
            made.forEach(File::delete);
            FxTestSupport.waitFor("deleted folders leave the list",
                    () -> list.getList().stream().map(IDocument::getName).toList().equals(List.of("kilo")));
        } finally {
            DocWatch.stopWatching();
        }
        // After stopWatching, waits until no thread has a stack frame from a DocWatch class.
        FxTestSupport.waitFor("no watcher thread runs", () -> Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().startsWith(DocWatch.class.getName())));
        assertTrue(FxTestSupport.watchHandles() <= handles);
    }

    @Test
    void clearedRepositoriesLeaveTheListEmpty(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "a.cnt").toPath(), "1");
        // false gives an unwatched list, read once from the directory.
        DocList list = new DocList(false, dir.getAbsolutePath());
        assertEquals(1, list.getList().size());
        // A null repository empties the list.
        list.setRepository(null);
        assertTrue(list.getList().isEmpty());

        DirDoc doc = new DirDoc();
        doc.setFile(dir);
        doc.load(null);
        assertEquals(1, doc.getChildren().size());
        // clear() drops the loaded children.
        doc.clear();
        assertTrue(doc.getChildren().isEmpty());
    }
}
