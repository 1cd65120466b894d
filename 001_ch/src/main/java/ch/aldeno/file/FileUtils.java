/*
 * Static helpers that derive file names, create files and directories that do not exist yet, copy
 * and delete file trees, open buffered or data streams, and serialize objects to bytes. The name
 * helpers split a name at its last dot. The createUnique, createUUID and createTimed methods build
 * candidate names from that base plus a counter, a UUID or the current time. They then rely on
 * File.createNewFile or mkdirs, which succeed only for a path that was still free, so two callers
 * never receive the same file. backup combines these: it prunes old copies in a Backup directory
 * beside the file, then creates a timed file and fills it.
 */
package ch.aldeno.file;

import ch.aldeno.task.Job;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.util.ParseUtils;
import ch.aldeno.util.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtils {

  private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

  public static final String PREFERENCE_KEY = "filechooser.path";

  public static int BUFFER_SIZE = 10 * 1024;

  private static File replaceExtension(File ext) {
    throw new UnsupportedOperationException("Not supported yet."); 
  }

  private FileUtils() { }

  /**
   * Only the text after the last dot is replaced, so "a.tar.gz" with "zip" gives "a.tar.zip" and
   * "README" gives "README.zip"; the result sits beside the input and is not created on disk.
   */
  public static File changeExtension(File file, String extension) {
    String filename = fileNameWithoutExtension(file.getName()) + "." + extension;
    return new File(file.getParentFile(), filename);
  }

  /**
   * Unlike changeExtension, this creates an empty file through createUniqueFile, named from the
   * base name, today's date and a counter; for example "a.txt" with "csv" becomes
   * a-<date>-001.csv.
   */
  public static File changeExtensionAndCreateUnique(File file, String extension)
  throws IOException {
    String filename = fileNameWithoutExtension(file.getName());
    return createUniqueFile(file.getParentFile(), filename, extension);
  }

  /**
   * Same as changeExtensionAndCreateUnique but without the date part, so "a.txt" with "csv" yields
   * a-001.csv, or a-002.csv when that one exists.
   */
  public static File changeExtensionAndCreateUniqueShort(File file, String extension)
  throws IOException {
    String filename = fileNameWithoutExtension(file.getName());
    return createUniqueFileShort(file.getParentFile(), filename, extension);
  }

  /**
   * The prefix and a dash go before the base name, so prefix "old" on "a.txt" gives
   * old-a-<date>-001 with the new extension.
   */
  public static File changeExtensionAndCreateUnique(File file, String prefix, String extension)
  throws IOException {
    String filename = fileNameWithoutExtension(file.getName());
    return createUniqueFile(file.getParentFile(), prefix + "-" + filename, extension);
  }

  /**
   * A leading dot counts as the separator, so ".profile" becomes an empty string; a name without a
   * dot is returned unchanged.
   */
  public static String fileNameWithoutExtension(String filename) {
    int idx = filename.lastIndexOf(".");
    if (idx != -1) {
      filename = filename.substring(0, idx);
    }
    return filename;
  }

  /**
   * Returns the text after the last dot, "gz" for "a.tar.gz", and an empty string when there is no
   * dot or the name ends with one.
   */
  public static String extractExtension(String filename) {
    int idx = filename.lastIndexOf(".");
    String ext = "";
    if (idx != -1) {
      ext = filename.substring(idx + 1);
    }
    return ext;
  }

  /**
   * Gives the same result as fileNameWithoutExtension, including the empty name for ".profile".
   */
  public static String extractNameWithoutExtension(String filename) {
    int idx = filename.lastIndexOf(".");
    String name = filename;
    if (idx != -1) {
      name = filename.substring(0, idx);
    }
    return name;
  }

  /**
   * The test for an existing extension is case sensitive, so "a.TXT" with "txt" becomes a new File
   * "a.txt", while "a.txt" is returned as the same object. A null file yields null, and a blank
   * extension leaves the file as it is.
   */
  public static File replaceExtension(File file, String ext) {

    if (file == null) {
      return null;
    }

    if (Tool.isBlank(ext)) {
      return file;
    }

    if (file.getName().endsWith("." + ext)) {
      return file;
    }

    File basedir = file.getParentFile();
    String name = fileNameWithoutExtension(file.getName()) + "." + ext;
    return new File(basedir, name);
  }

  /**
   * Moves the name into subdir under the file's parent, swaps its extension and creates the
   * directories, but not the file itself; for example dir/a.xml with "html" and "out" gives
   * dir/out/a.html.
   */
  public static File replaceExtensionInSubDir(File file, String ext, String subdir)
  throws IOException {
    File replaced = new File(new File(file.getParentFile(), subdir), file.getName());
    replaced = replaceExtension(replaced, ext);
    if (!replaced.getParentFile().exists()) {
      replaced.getParentFile().mkdirs();
    }
    return replaced;
  }

  /**
   * Each attempt draws a fresh random UUID, so the name carries nothing of the caller's base name.
   * createNewFile succeeds only if the name was still free, so losing a race to another creator
   * just costs one of the 999 attempts.
   */
  public static File createUUIDFile(File directory, String ext) throws IOException {
    int counter = 0;

    while (counter < 999) {
      counter++;
      String uuid = UUID.randomUUID().toString();
      String filename = String.format("%s.%s", uuid, ext);
      File f = new File(directory, filename);
      if (!f.exists()) {
        log.info("Trying to create unique file {}", f);
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
    }
    throw new IOException("Cannot create unique filename. Check files in directory " + directory);
  }

  public static File createUniqueFile(File directory, String name, String ext) throws IOException {
    return createUniqueFile(directory, name, ext, false);
  }

  /**
   * The counter runs from 1 to 99998, and %03d pads only to three digits, so name-<date>-999.ext
   * is followed by name-<date>-1000.ext. The date is read once before the loop, so a call that
   * crosses midnight keeps the first day. %tF writes the ISO year-month-day form.
   */
  public static File createUniqueFile(File directory, String name, String ext,
  boolean supressLogging) throws IOException {
    Date date = new Date();
    int cachedUniqueFileLongCounter = 1;

    while (cachedUniqueFileLongCounter < 99999) {
      String filename = String.format("%1$s-%2$tF-%3$03d.%4$s",
          name, date, cachedUniqueFileLongCounter, ext);
      cachedUniqueFileLongCounter++;
      File f = new File(directory, filename);
      if (!f.exists()) {
        if (!supressLogging) {
          log.info("Trying to create unique file {}", f);
        }
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
    }
    throw new IOException("Cannot create unique filename. Check files in directory " + directory);
  }

  /**
   * Follows the same name-<date>-NNN pattern as createUniqueFile. mkdirs returns false when the
   * path exists or cannot be made, and the loop then moves on to the next counter; missing parent
   * directories are created along the way.
   */
  public static File createUniqueDirectory(File directory, String name) throws IOException {
    Date date = new Date();
    int cachedUniqueDirectoryCounter = 1;

    while (cachedUniqueDirectoryCounter < 99999) {
      String dirname = String.format("%1$s-%2$tF-%3$03d",
          name, date, cachedUniqueDirectoryCounter);
      cachedUniqueDirectoryCounter++;
      File f = new File(directory, dirname);
      if (!f.exists()) {
        log.info("Trying to create unique file {}", f);
        if (f.mkdirs()) {
          return f;
        }
      }
    }
    throw new IOException("Cannot create unique filename. Check files in directory " + directory);
  }

  public static File createUniqueFileShort(File directory, String name, String ext)
  throws IOException {
    int cachedUniqueFileShortCounter = 1;

    while (cachedUniqueFileShortCounter < 99999) {
      String filename = String.format("%1$s-%2$03d.%3$s", name,
          cachedUniqueFileShortCounter, ext);
      cachedUniqueFileShortCounter++;
      File f = new File(directory, filename);
      if (!f.exists()) {
        log.info("Trying to create unique file {}", f);
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
    }
    throw new IOException("Cannot create unique filename. Check files in directory " + directory);
  }

  /**
   * Creates nothing. It scans the parent for name-*.ext, takes the largest number between the dash
   * and the extension, and adds one. With spec-001.reqs and spec-007.reqs present, spec.reqs
   * yields spec-008.reqs. A missing directory, for which list returns null, yields spec-001.reqs.
   * The master file needs a parent directory.
   */
  public static File createFileWithRevision(File masterFile) throws IOException {
    int lastRevision = 0;

    File directory = masterFile.getParentFile();
    String nme = extractNameWithoutExtension(masterFile.getName());
    String ext = extractExtension(masterFile.getName());

    final String filHead = nme + "-";
    final String filTail = "." + ext;

    FilenameFilter filter = (File dir, String name) -> {
      return name.startsWith(filHead) && name.endsWith(filTail);
    };

    String[] names = directory.list(filter);
    if (names != null) {
      for (String n : names) {
        // The middle part goes to ParseUtils.parseInt with default 0, so a match such as
        // spec-draft.reqs cannot raise the revision above 0.
        String rev = n.substring(filHead.length(), n.length() - filTail.length());
        lastRevision = Math.max(lastRevision, ParseUtils.parseInt(rev, 0));
      }
    }

    String filename = String.format("%1$s-%2$03d.%3$s", nme, lastRevision + 1, ext);
    return new File(directory, filename);
  }

  /**
   * The revision is counted inside subdir, and subdir is created only afterwards when missing, so
   * the first call there gives revision 001.
   */
  public static File createFileWithRevisionInSubDir(File file, String subdir) throws IOException {
    File fileWithRev = new File(new File(file.getParentFile(), subdir), file.getName());
    fileWithRev      = createFileWithRevision(fileWithRev);
    if (!fileWithRev.getParentFile().exists()) {
      fileWithRev.getParentFile().mkdirs();
    }
    return fileWithRev;
  }

  public static File createTimedFile(File directory, String name, String ext) throws IOException {
    int i = 0;
    while (i < 100) {
      // Millisecond precision keeps collisions rare. The 20 ms sleep below makes the next attempt
      // see a later timestamp, and the method gives up after 100 attempts.
      String filename = String.format("%1$s-%2$tY-%2$tm-%2$td-%2$tH-%2$tM-%2$tS-%2$tL.%3$s",
          name, System.currentTimeMillis(), ext);
      File f = new File(directory, filename);
      if (!f.exists()) {
        log.info("Trying to create timed file {}", f);
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
      // An interrupted sleep ends the attempt with an IOException instead of retrying.
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IOException("Cannot create timed filename");
      }
      i++;
    }
    throw new IOException("Cannot create timed filename. Check files in directory " + directory);
  }

  public static File createTimedFileShort(File directory, String name, String ext)
  throws IOException {
    return FileUtils.createTimedFileShort(directory, name, ext, false);
  }

  /**
   * Timestamps here stop at seconds, so every attempt within one second collides. The 100
   * attempts, 20 ms apart, span about two seconds, enough for the clock to move on. dateFirst puts
   * year-month-day before the name, so a lexical sort orders the files by date first.
   */
  public static File createTimedFileShort(File directory, String name, String ext, boolean dateFirst)
  throws IOException {
    int i = 0;
    while (i < 100) {
      String filename =
          dateFirst ?
          String.format("%2$tY-%2$tm-%2$td-%1$s-%2$tH-%2$tM-%2$tS.%3$s", name, System.currentTimeMillis(), ext) :
          String.format("%1$s-%2$tY-%2$tm-%2$td-%2$tH-%2$tM-%2$tS.%3$s", name, System.currentTimeMillis(), ext);
      File f = new File(directory, filename);
      if (!f.exists()) {
        log.info("Trying to create timed file {}", f);
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IOException("Cannot create timed filename");
      }
      i++;
    }
    throw new IOException("Cannot create timed filename. Check files in directory " + directory);
  }

  /**
   * First tries the name with today's date alone. If that file exists or cannot be created, it
   * falls back to createTimedFileShort with the same ordering, which adds the time of day.
   */
  public static File createDatedFileShort(File directory, String name, String ext, boolean dateFirst)
  throws IOException {
    String filename =
        dateFirst ?
        String.format("%2$tY-%2$tm-%2$td-%1$s.%3$s", name, System.currentTimeMillis(), ext) :
        String.format("%1$s-%2$tY-%2$tm-%2$td.%3$s", name, System.currentTimeMillis(), ext);
      File f = new File(directory, filename);
      if (!f.exists()) {
        log.info("Trying to create timed file {}", f);
        directory.mkdirs();
        if (f.createNewFile()) {
          return f;
        }
      }
      return createTimedFileShort(directory, name, ext, dateFirst);
  }

  /**
   * The directory comes from DirUtils.reportDir, and the name follows createUniqueFile's
   * name-<date>-NNN.ext pattern.
   */
  public static File createUniqueReportFile(String name, String ext) throws IOException {
    return createUniqueFile(DirUtils.reportDir(), name, ext);
  }

  /**
   * transferTo is called until the input, as large as at call time, is copied from position 0,
   * since one call may copy less. Both channels are closed afterwards, even if the transfer throws.
   */
  public static void copyFile(FileInputStream is, FileOutputStream os) throws IOException {
    log.info("Copying file from {} to {} using channels", is, os);
    FileChannel iChannel = null;
    FileChannel oChannel = null;
    try {
      iChannel = is.getChannel();
      oChannel = os.getChannel();
      long size = iChannel.size();
      for (long done = 0; done < size;) {
        done += iChannel.transferTo(done, size - done, oChannel);
      }
    } finally {
      if (iChannel != null) {
        iChannel.close();
      }
      if (oChannel != null) {
        oChannel.close();
      }
    }
  }

  /**
   * A pair of file streams goes through the channel copy. Any other pair is copied 1 KB at a time
   * until read returns -1, and both streams are then closed in finally, so callers must not reuse
   * them.
   */
  public static void copyFile(InputStream is, OutputStream os) throws IOException {
    if (is instanceof FileInputStream && os instanceof FileOutputStream) {
      copyFile((FileInputStream) is, (FileOutputStream) os);
    } else {
      log.info("Copying file from {} to {} using channels", is, os);
      byte[] buf = new byte[1024];
      int len;
      try {
        while ((len = is.read(buf)) > 0) {
          os.write(buf, 0, len);
        }
      } finally {
        is.close();
        os.close();
      }
    }
  }

  /**
   * The output stream is opened here and handed to copyFile together with is. The output file must
   * have a parent directory, which is created when missing.
   */
  public static void copyFile(FileInputStream is, File outputFile) throws IOException {
    if (!outputFile.getParentFile().exists()) {
      log.info("Creating directories for {}", outputFile);
      outputFile.getParentFile().mkdirs();
    }
    FileOutputStream os = new FileOutputStream(outputFile);
    copyFile(is, os);
  }

  public static void copyFile(InputStream is, File outputFile) throws IOException {
    if (!outputFile.getParentFile().exists()) {
      log.info("Creating directories for {}", outputFile);
      outputFile.getParentFile().mkdirs();
    }
    FileOutputStream os = new FileOutputStream(outputFile);
    copyFile(is, os);
  }

  /**
   * Both the input and the output stream are opened here and closed inside the copy.
   */
  public static void copyFile(File inputFile, File outputFile) throws IOException {
    FileInputStream is  = new FileInputStream(inputFile);
    copyFile(is, outputFile);
  }

  /**
   * The copy keeps the input's name, and an existing file of that name in outputDir is truncated
   * and overwritten.
   */
  public static void copyFileToDirectory(File inputFile, File outputDir) throws IOException {
    FileInputStream  is = new FileInputStream(inputFile);

    if (!outputDir.exists()) {
      outputDir.mkdirs();
    }
    FileOutputStream os = new FileOutputStream(new File(outputDir, inputFile.getName()));

    copyFile(is, os);
  }

  /**
   * Matching is a plain suffix test, so extension "xml" also takes "notes.myxml", and an empty
   * extension takes every file. Subdirectories are copied recursively only with includeSubDirs,
   * and each level logs its own count.
   */
  public static void copyFiles(File inputDir, File outputDir, String extension,
  boolean includeSubDirs) throws IOException {
    log.info("Copying directory: from {}{}*.{} to {}",
        inputDir, File.separator, extension, outputDir);

    outputDir.mkdirs();
    File[] files = inputDir.listFiles();

    int count = 0;
    for (int i = 0; files != null && i < files.length; i++) {
      File f = files[i];
      if (f.isFile() && f.getName().endsWith(extension)) {
        count++;
        copyFile(f, new File(outputDir, f.getName()));
      } else if (f.isDirectory() && includeSubDirs) {
        copyFiles(f, new File(outputDir, f.getName()), extension, includeSubDirs);
      }
    }
    log.info("{} file(s) copied", count);
  }

  /**
   * Every file is copied. A subdirectory is skipped when its name equals one of exclDirs, but the
   * recursive call passes none, so the names apply only to direct children of inputDir.
   */
  public static void copyDir(File inputDir, File outputDir, String... exclDirs) throws IOException {
    log.info("Copying directory from {} to {}", inputDir, outputDir);

    outputDir.mkdirs();
    File[] files = inputDir.listFiles();

    int count = 0;
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isFile()) {
        count++;
        copyFile(files[i], new File(outputDir, files[i].getName()));
      } else if (files[i].isDirectory()) {
        boolean exclude = false;
        if (exclDirs != null) {
          for (String dir : exclDirs) {
            if (files[i].getName().equals(dir)) {
              exclude = true;
            }
          }
        }
        if (!exclude) {
          copyDir(files[i], new File(outputDir, files[i].getName()));
        }
      }
    }
    log.info("{} file(s) copied", count);
  }

  /**
   * Children are deleted first, since File.delete removes only empty directories. For a plain
   * file, listFiles returns null and the file itself is deleted. The result reflects only the
   * top-level delete.
   */
  public static boolean deleteDir(File dir) {
    File[] allContents = dir.listFiles();
    if (allContents != null) {
      for (File file : allContents) {
        deleteDir(file);
      }
    }
    return dir.delete();
  }

  /**
   * Unlike deleteDir, dir itself is kept; subdirectories are emptied recursively and then removed.
   * Delete failures are ignored, and the logged count covers files at this level only.
   */
  public static void cleanDir(File dir) throws IOException {
    log.info("Cleaning directory {}", dir);
    File[] files = dir.listFiles();

    int countFiles = 0;

    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isFile()) {
        countFiles++;
        files[i].delete();
      } else {
        cleanDir(files[i]);
        files[i].delete();
      }
    }
    log.info("{} file(s) deleted", countFiles);
  }

  /**
   * Both paths are made canonical so that ".." and links do not defeat the prefix test. The +1
   * drops the separator; for example, base /data and file /data/in/a.txt give "in/a.txt", while
   * /data2/a.txt stays as it is and /data itself gives an empty path.
   */
  public static File makeRelative(File basedir, File file) throws IOException {
    String b = basedir.getCanonicalPath();
    String f = file.getCanonicalPath();

    if (f.equals(b)) {
      f = "";
    } else if (f.startsWith(b + File.separator)) {
      f = f.substring(b.length() + 1);
    }

    log.debug("Converting file {} with basedir {} to relative path {}", file, basedir, f);

    return new File(f);
  }

  protected void createJarArchive(File archiveFile, File[] tobeJared) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    FileOutputStream stream = null;
    JarOutputStream out = null;

    try {
      stream = new FileOutputStream(archiveFile);
      out = new JarOutputStream(stream, new Manifest());

      for (int i = 0; i < tobeJared.length; i++) {
        if (tobeJared[i] != null && tobeJared[i].exists() && !tobeJared[i].isDirectory()) {
          log.info("Adding to jar {}", tobeJared[i]);

          JarEntry jarAdd = new JarEntry(tobeJared[i].getName());
          jarAdd.setTime(tobeJared[i].lastModified());

          out.putNextEntry(jarAdd);
          FileInputStream in = null;

          try {
            in = new FileInputStream(tobeJared[i]);
            while (true) {
              int nRead = in.read(buffer, 0, buffer.length);
              if (nRead <= 0) {
                break;
              }
              out.write(buffer, 0, nRead);
            }
          } finally {
            if (in != null) {
              in.close();
            }
          }
        }
      }
    } finally {
      if (out != null) {
        out.close();
      }
      if (stream != null) {
        stream.close();
      }
    }
  }

  /**
   * Uses Java serialization, so obj and everything it references must be Serializable, or
   * writeObject throws NotSerializableException.
   */
  public static byte[] writeObject(Object obj) throws IOException {
    ObjectOutputStream oos = null;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(baos);
      oos.writeObject(obj);
      return baos.toByteArray();
    } finally {
      if (oos != null) {
        oos.close();
      }
    }
  }


  @SuppressWarnings("unchecked")
  public static <T> T readObject (byte[] buffer) throws IOException, ClassNotFoundException {
    ObjectInputStream ois = null;
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
      ois = new ObjectInputStream(bais);
      return (T) ois.readObject();
    } finally {
      if (ois != null) {
        ois.close();
      }
    }
  }

  public static boolean isValid(File f) {
    return f != null && f.exists();
  }

  public static boolean isValidFile(File f) {
    return f != null && f.exists() && f.isFile();
  }

  public static boolean isValidDirectory(File f) {
    return f != null && f.exists() && f.isDirectory();
  }

  /**
   * Wraps the file stream in a buffer of the default size; closing the returned stream also closes
   * the file.
   */
  public static InputStream createInputStream(File file) throws IOException {
    return new BufferedInputStream(new FileInputStream(file));
  }

  public static OutputStream createOutputStream(File file) throws IOException {
    return new BufferedOutputStream(new FileOutputStream(file));
  }

  public static DataInputStream createDataInputStream(File file) throws IOException {
    // The 32 KB buffer used here and in the two methods below is larger than the
    // BufferedInputStream default.
    return new DataInputStream(new BufferedInputStream(new FileInputStream(file), 32768));
  }

  public static DataInputStream createDataInputStream(InputStream is) throws IOException {
    return new DataInputStream(new BufferedInputStream(is, 32768));
  }

  public static DataOutputStream createDataOutputStream(File file) throws IOException {
    return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file),
                                                         32768));
  }

  /**
   * Null is ignored, and a failing close is logged rather than thrown, so it can be called from
   * finally blocks without masking an earlier exception.
   */
  public static void close(Closeable is) {
    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException e) {
      log.error("Cannot close stream", e);
    }
  }

  /**
   * The exponent is the floor of the logarithm in the unit base and picks the prefix. For 1536
   * bytes in binary mode, exp = 1, the prefix is "Ki" and 1536/1024 = 1.5, giving "1.5 KiB"; with
   * si the result is "1.5 kB". Values below the unit, negatives included, print as plain bytes,
   * and %.1f uses the default locale's decimal mark.
   */
  public static String toByteCountString(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    if (bytes < unit) return bytes + " B";
    int exp = (int) (Math.log(bytes) / Math.log(unit));
    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }

  /**
   * Returns at once; the pruning runs later as a Job on the shared JobExecutor, so it may run
   * after other files are added to backupDir.
   */
  public static void removeOldFilesInBackground(File backupDir, String originalName,
  String extension, int keepFileCount) {
    Job<Void> job = new Job<Void>("Remove Logs") {
      @Override
      public Void call() throws Exception {
        removeOldFiles(backupDir, originalName, extension, keepFileCount);
        return null;
      }
    };
    JobExecutor.getInstance().submit(job);
  }

  /**
   * Leaves keepFileCount - 1 of the matching files, the room for one more.
   */
  private static void removeOldFiles(File backupDir, String originalName, String extension, int keepFileCount) {
    // The name part is a prefix test, so originalName "data" also matches "database-x" with the
    // same extension.
    FilenameFilter filter = (File dir, String name) -> {
      return name != null && name.startsWith(originalName) && name.endsWith("." + extension);
    };
    DirUtils.reduceFileCount(backupDir, filter, keepFileCount);
  }

  /**
   * Only an existing regular file is backed up; anything else yields null. The copy goes to a
   * Backup directory beside the file, named like data-<date>-HH-MM-SS.ext by createTimedFileShort.
   */
  public static File backup(File originalFile, int keepFileCount) throws IOException {
    if (originalFile != null && originalFile.exists() && originalFile.isFile()) {
      File dir = new File(originalFile.getParentFile(), "Backup");
      // mkdir suffices because the file's parent exists; it returns false when Backup is already
      // there.
      dir.mkdir();
      String name = fileNameWithoutExtension(originalFile.getName());
      String ext  = extractExtension(originalFile.getName());
      // Old backups are pruned first, by name prefix and extension, so other files starting with
      // the same name in Backup also count toward keepFileCount; the copy then fills the room left.
      removeOldFiles(dir, name, ext, keepFileCount);
      File backupFile = createTimedFileShort(dir, name, ext);
      copyFile(originalFile, backupFile);
      return backupFile;
    }
    return null;
  }

  public static void main(String[] args) throws IOException {
    File f = new File("\\\\fileserver.example\\Shared\\Projects\\Sample\\Requirements\\DOC-SYS-001.reqs");
    System.err.println(FileUtils.createFileWithRevision(f));
    System.exit(0);
  }
}
