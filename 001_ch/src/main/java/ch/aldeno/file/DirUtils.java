package ch.aldeno.file;

import ch.aldeno.util.Settings;
import ch.aldeno.util.Tool;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility methods for the application directories.</p>
 */
public final class DirUtils {

    /**
     * The logger.
     */
    private static final Logger log = LoggerFactory.getLogger(DirUtils.class);

    /**
     * Store the application data in the working directory.
     */
    public static boolean STORE_APP_LOCAL = false;

    private DirUtils() {

    }

    public static Preferences preferences() {
        return Preferences.userRoot().node("ch").node("aldeno");
    }

    /**
     * Does nothing when the .aldeno directory already exists. Otherwise a legacy .icasim directory
     * under the same parent is moved into its place, so existing data keeps its contents. A fresh
     * directory is created only when there is nothing to move or the move fails. A failed mkdirs
     * is not reported.
     */
    private static void tryToCreateAldenoDir(String conf, File aldeno) {
        if (!aldeno.exists()) {
            // Check for the existence of icasim dir to rename
            File icasim = new File(conf, ".icasim");
            if (icasim.exists()) {
                log.info("Renaming existing {} to {}", icasim, aldeno);
                try {
                    Files.move(icasim.toPath(), aldeno.toPath());
                } catch (IOException ex) {
                    log.error("Cannot rename {} to {}", icasim, aldeno, ex);
                    log.info("Creating {}", aldeno);
                    aldeno.mkdirs();
                }
            } else {
                log.info("Creating {}", aldeno);
                aldeno.mkdirs();
            }
        }
    }

    /**
     * The File system root dir, e.g. C:/
     *
     * @return
     */
    public static File rootDir() {
        // Uses the first root whose path starts with "C", and otherwise the first root the
        // platform lists.
        if (Tool.isWindows()) {
            for (File d : File.listRoots()) {
                if (d.getPath().startsWith("C")) {
                    return d;
                }
            }

            //C:/ not found, return default
            return File.listRoots()[0];
        } else {
            return File.listRoots()[0];
        }
    }

    /**
     * The working directory of the application
     *
     * @return
     */
    public static File appDir() {
        final String current = System.getProperty("user.dir");
        return new File(current);
    }

    /**
     * AppData\Roaming\.aldeno
     *
     * @return
     */
    public static File roamingDir() {
        // In local mode the working directory is returned as is, with no .aldeno subfolder and no
        // directory creation.
        if (STORE_APP_LOCAL) {
            return appDir();
        } else {

            //try to get from preferences in the repository
            //otherwise use windows env
            String conf = preferences().get("local-config-dir", System.getenv("APPDATA"));

            // Falls back in order: APPDATA, then netbeans.user, then user.home.
            if (conf == null) {
                conf = System.getProperty("netbeans.user");
            }

            if (conf == null) {
                conf = System.getProperty("user.home");
            }

            File aldeno = new File(conf, ".aldeno");
            tryToCreateAldenoDir(conf, aldeno);
            return aldeno;
        }
    }

    /**
     * AppData\Local\.aldeno
     *
     * @return
     */
    public static File localDir() {
        if (STORE_APP_LOCAL) {
            return appDir();
        } else {

            //try to get from preferences in the repository
            //otherwise use windows env
            String conf = preferences().get("local-config-dir", System.getenv("LOCALAPPDATA"));

            // Falls back in order: LOCALAPPDATA, then netbeans.user, then user.home.
            if (conf == null) {
                conf = System.getProperty("netbeans.user");
            }

            if (conf == null) {
                conf = System.getProperty("user.home");
            }

            File aldeno = new File(conf, ".aldeno");
            tryToCreateAldenoDir(conf, aldeno);
            return aldeno;
        }
    }

    /**
     * AppData\Roaming\.aldeno\UserData
     *
     * @return
     */
    public static File usrDataDir() {
        // The directory is created on first use. A failed mkdirs is ignored, so the returned file
        // may not exist.
        File dir = new File(roamingDir(), "UserData");
        if (!dir.exists()) {
            log.info("Creating {}", dir);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * AppData\Local\.aldeno\AppData
     *
     * @return
     */
    public static File appDataDir() {
        File dir = new File(localDir(), "AppData");
        if (!dir.exists()) {
            log.info("Creating {}", dir);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * AppData\Local\.aldeno\LogFiles
     *
     * @return
     */
    public static File logDir() {
        // Unlike the sibling directories, creation here is not logged.
        File dir = new File(localDir(), "LogFiles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * AppData\Local\.aldeno\TmpFiles
     *
     * @return
     */
    public static File tmpDir() {
        File dir = new File(localDir(), "TmpFiles");
        if (!dir.exists()) {
            log.info("Creating {}", dir);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * AppData\Local\.aldeno\DocFiles
     *
     * @return
     */
    public static File reportDir() {
        File dir = new File(localDir(), "DocFiles");
        if (!dir.exists()) {
            log.info("Creating {}", dir);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Get the user dir (windows profile)
     *
     * @return
     */
    @SneakyThrows
    public static File getUserDir() {
        try {
            File f = FileSystemView.getFileSystemView().getDefaultDirectory();
            // On Windows the default directory is the Documents folder, so its parent is taken as
            // the user profile.
            if (Tool.isWindows()) {
                f = f.getParentFile();
            }
            return new File(f.getCanonicalPath());
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * Get the document dir, equal to user/Documents
     *
     * @return
     */
    @SneakyThrows
    public static File getDocumentDir() {
        try {
            File f = FileSystemView.getFileSystemView().getDefaultDirectory();
            return new File(f.getCanonicalPath());

        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * Home directory from the Swing file system view, canonicalised. The IOException is rethrown
     * unchecked through SneakyThrows.
     */
    @SneakyThrows
    public static File getDesktopDir() {

        try {
            File f = FileSystemView.getFileSystemView().getHomeDirectory();
            return new File(f.getCanonicalPath());
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * Get a stored default directory from the user preferences
     *
     * @param defaultDirKey
     * @param defaultDir
     * @return
     */
    public static File defaultDir(String defaultDirKey, File defaultDir) {

        // Without a key or a default, preferences are not consulted at all.
        if (defaultDirKey == null || defaultDir == null) {
            return DirUtils.getDocumentDir();
        }

        //Read from preferences
        String str = Settings
                .preference("path")
                .node(defaultDirKey)
                .get(defaultDirKey, defaultDir.toString());

        File dir = new File(str);
        // A stored path that no longer exists is recreated. If that fails, the Documents directory
        // is returned and the stored value is left unchanged.
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                log.info("Created {}", dir);
            } else {
                dir = DirUtils.getDocumentDir();
            }
        }
        return dir;

    }

    /**
     * Update a stored default directory in the user preferences
     *
     * @param defaultDirKey
     * @param defaultDir
     * @param newDir
     */
    public static void updateDir(String defaultDirKey, File defaultDir, File newDir) {
        // A null key or new directory leaves the stored preference untouched.
        if (defaultDirKey == null || newDir == null) {
            return;
        }

        //Read from preferences
        final Preferences prefs = Settings
                .preference("path")
                .node(defaultDirKey);

        // When Settings.mustPut declines, the key is removed, so later defaultDir calls return the
        // default passed by the caller.
        if (Settings.mustPut(String.class, newDir, defaultDir)) {
            prefs.put(defaultDirKey, newDir.toString());
        } else {
            prefs.remove(defaultDirKey);
        }

    }

    /**
     * Keeps at most count - 1 matching files, leaving room for one more. Names are sorted
     * ascending and the first ones are deleted. Example: 7 files with count 5 deletes 7 - 4 = 3
     * and keeps 4. Nothing happens if dir cannot be listed. Failed deletes are ignored.
     */
    public static void reduceFileCount(File dir, FilenameFilter filter, int count) {
        String[] files = dir.list(filter);
        if (files != null && files.length > (count - 1)) {

            //Sort
            Arrays.sort(files);

            for (int i = 0; i < (files.length - (count - 1)); i++) {
                log.info("Deleting {}", files[i]);
                new File(dir, files[i]).delete();
            }

        }
    }

    /**
     * Output paths
     */
    public static void main(String[] args) throws Exception {
        /*
        Store in the working directory
         */
        STORE_APP_LOCAL = true;

        System.out.println(DirUtils.roamingDir());
        System.out.println(DirUtils.localDir());
        System.out.println(DirUtils.usrDataDir());
        System.out.println(DirUtils.appDataDir());
        System.out.println(DirUtils.logDir());
        System.out.println(DirUtils.tmpDir());
        System.out.println(DirUtils.reportDir());

        System.out.println();
        // The second pass creates the real directories, because non-local mode creates them on
        // access.
        STORE_APP_LOCAL = false;
        System.out.println(DirUtils.roamingDir());
        System.out.println(DirUtils.localDir());
        System.out.println(DirUtils.usrDataDir());
        System.out.println(DirUtils.appDataDir());
        System.out.println(DirUtils.logDir());
        System.out.println(DirUtils.tmpDir());
        System.out.println(DirUtils.reportDir());

        System.out.println();

        System.out.println(DirUtils.getUserDir());
        System.out.println(DirUtils.getDocumentDir());
        System.out.println(DirUtils.getDesktopDir());

        System.exit(0);
    }

}
