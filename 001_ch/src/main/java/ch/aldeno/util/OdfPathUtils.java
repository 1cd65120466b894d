/*
 * Locates an OpenOffice or LibreOffice soffice executable based on os.name. On Windows it scans
 * ProgramFiles(x86) and then ProgramFiles for the first entry whose name starts with either
 * product; on Linux it tries /usr/bin/ooffice and then /usr/bin/soffice. Every other case returns
 * a bare relative soffice.exe, which main's exists() check reports on.
 */
package ch.aldeno.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OdfPathUtils {
  
  /**
   * Unset or blank variables are skipped, so the list holds zero, one or two folders, with x86
   * first.
   */
  private static List<String> win32ProgramFolder() {
    List<String> dirs = new ArrayList<>(2);
    String dir = System.getenv("ProgramFiles(x86)");
    if (!Tool.isBlank(dir)) {
      dirs.add(System.getenv("ProgramFiles(x86)"));
    }
    dir = System.getenv("ProgramFiles");
    if (!Tool.isBlank(dir)) {
      dirs.add(System.getenv("ProgramFiles"));
    }
    return dirs;
  }
  
  private static File findWinPath() {
    for (String progFolder : win32ProgramFolder()) {
      // The first matching entry in listFiles order wins, and the resulting soffice.exe path is
      // not checked for existence.
      for (File d : new File(progFolder).listFiles()) {
        if (d.getName().startsWith("OpenOffice") || d.getName().startsWith("LibreOffice")) {
          return new File(d, "\\program\\soffice.exe");
        }
      }      
    }
    return new File("soffice.exe");
  }

  private static File findLinuxPath() {
    File path = new File("/usr/bin/ooffice");
    if (path.exists()) {
      return path;
    }
    path = new File("/usr/bin/soffice");
    if (path.exists()) {
      return path;
    }
    // Reached only when neither Linux path exists.
    return new File("soffice.exe");
    
  }
  
  public static File findOdfPath() {
    String osName = System.getProperty( "os.name" );
    if (osName != null) {
      osName = osName.toLowerCase();
      if (osName.startsWith("win")) {
        return findWinPath();
      } else if (osName.startsWith("linux")) {
        return findLinuxPath();
      }
    }
    // not found
    // fallback to windows
    return new File("soffice.exe");
  }
  
  public static void main(String... args) {
    System.out.println(findOdfPath());
    System.out.println(findOdfPath().exists());
    System.exit(0);
  }
  
}
