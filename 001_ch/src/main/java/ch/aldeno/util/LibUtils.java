/*
 * Loads a native library after adding a 32 or 64 suffix chosen from os.arch. A load failure is
 * caught and logged as warnings that show java.library.path, so the caller gets neither an
 * exception nor a return value.
 */
package ch.aldeno.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibUtils {
  
  private static final Logger log = LoggerFactory.getLogger(LibUtils.class);
  
  public static boolean is32bit() {
    // Only the exact value "x86" counts as 32-bit; any other architecture string gives the 64
    // suffix.
    return "x86".equals(System.getProperty("os.arch"));
  }

  public static void loadLibrary(String libName) {
      // append bit depth suffix
      if(is32bit()){
          libName += "32";
      }else{
          libName += "64";
      }
      
      // build the name for the environment
      String mapName = System.mapLibraryName(libName);
      String libPath = System.getProperty("java.library.path");

      try {
        log.debug("Trying to load library '{}'", mapName);
        System.loadLibrary(libName);
        log.debug("  library loaded from {}", libPath);        
      } catch (Throwable e) {
        log.warn("The serial library '{}' must be in the ", libName);
        log.warn("library path. Specify on the command line:");
        log.warn("  -Djava.library.path=/path-to-lib/");
        log.warn("The current library path is:");
        log.warn("  java.library.path = {}", libPath);
      }
  }
}
