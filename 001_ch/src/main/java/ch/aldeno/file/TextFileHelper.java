/*
 * Opens UTF-8 readers and writers, and classifies and parses the lines of a simple text format.
 * Lines starting with #, ! or % are comments, and lines starting with @ carry key = value
 * properties. decodeProperty stores each property in a Properties object and also builds numbered
 * lists for revision and reference keys, counted by size entries kept in the same Properties.
 */
package ch.aldeno.file;

import ch.aldeno.util.PropertyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TextFileHelper {

  public static final String PROPERTY_REVISION    = "revision";

  public static final String PROPERTY_REFERENCE    = "reference";

  public static BufferedReader createReader(InputStream is) throws IOException {
    return new BufferedReader(new InputStreamReader(is, "UTF8"));
  }

  public static BufferedReader createReader(File file) throws IOException {
    return new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
  }

  public static PrintWriter createWriter(OutputStream os) throws IOException {
    // The true flag makes println, printf and format flush at once.
    return new PrintWriter(new OutputStreamWriter(os, "UTF8"), true);
  }

  public static PrintWriter createWriter(File file) throws IOException {
    return new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF8"), true);
  }

  /**
   * Only the first character counts, so an indented "  # x" is not a comment; null and empty lines
   * are not comments either.
   */
  public static boolean isComment(String line) {
    if (line == null) return false;
    if (line.length() < 1) return false;
    char c = line.charAt(0);
    if (c == '#') return true;
    if (c == '!') return true;
    if (c == '%') return true;
    return false;
  }

  /**
   * Needs at least two characters, so a lone "@" is not a property.
   */
  public static boolean isProperty(String line) {
    if (line == null) return false;
    if (line.length() < 2) return false;
    return line.charAt(0) == '@';
  }

  /**
   * Removes the first "# " found anywhere in the line; "#x" or "!x" stay as they are.
   */
  public static String decodeComment(String line) {
    return line.replaceFirst("# ", "");
  }

  /**
   * Splitting on every '=' keeps only the text before the second one, so "@ a = b=c" stores a as
   * "b", and "@ a =" stores an empty value. With master set to true, keys already present keep
   * their values, but revision and reference entries are appended either way.
   */
  public static String decodeProperty(Properties properties, String line) {
    String key = "";
    String val = "";
    String[] tokens = line.split("=");
    if (tokens.length >= 1) key = tokens[0].replaceAll("@ ", "").trim();
    if (tokens.length >= 2) val = tokens[1].trim();

    if (PropertyUtils.getBoolean(properties, "master", false) == true) {
      if (properties.getProperty(key) == null) {
        properties.setProperty(key, val);
      }
    } else {
      properties.setProperty(key, val);
    }

    if (TextFileHelper.PROPERTY_REVISION.equals(key) == true) {
      // A value such as "1.2 d1 first cut" gives version 1.2, date d1 and comment "first cut".
      // These are stored as revision.* (the latest line wins) and as revision[n].*, and
      // revision.size counts up. With fewer than three tokens, nothing is added.
      tokens = val.split("\\s+");
      if (tokens.length >= 3) {
        String comment = "";
        for (int i=2; i<tokens.length; i++) {
          comment += tokens[i] + " ";
        }
        comment = comment.trim();

        int idx = Integer.parseInt(properties.getProperty("revision.size", "0"));
        properties.setProperty("revision.size", Integer.toString(idx + 1));

        properties.setProperty("revision"         + ".version", tokens[0]);
        properties.setProperty("revision"         + ".date", tokens[1]);
        properties.setProperty("revision"         + ".comment", comment);

        properties.setProperty("revision" + "[" + idx + "]" + ".version", tokens[0]);
        properties.setProperty("revision" + "[" + idx + "]" + ".date", tokens[1]);
        properties.setProperty("revision" + "[" + idx + "]" + ".comment", comment);
      }
    }

    if (TextFileHelper.PROPERTY_REFERENCE.equals(key) == true) {
      // Each reference becomes reference[n] in arrival order, so two reference lines give
      // reference[0], reference[1] and a reference.size of 2.
      int idx = Integer.parseInt(properties.getProperty("reference.size", "0"));
      properties.setProperty("reference.size", Integer.toString(idx + 1));
      properties.setProperty("reference" + "[" + idx + "]", val);
    }

    return key;
  }

  public static Object decodePropertyKey(String line) {
    String[] tokens = line.split("=");

    return tokens[0].replaceAll("@ ", "").trim();
  }

  /**
   * A line without '=' has no second token, so this throws ArrayIndexOutOfBoundsException.
   */
  public static Object decodePropertyValue(String line) {
    String[] tokens = line.split("=");
    return tokens[1].trim();
  }

  /**
   * Returns null for an empty file.
   */
  public static String firstLine(File file) throws IOException {
    try (BufferedReader r = createReader(file)) {
      return r.readLine();
    }
  }

  /**
   * Reading stops after maxCount lines or when ready() reports nothing more to read. A maxCount of
   * 0 gives an empty list, and a negative one makes the ArrayList constructor throw
   * IllegalArgumentException.
   */
  public static List<String> lines(File file, int maxCount) throws IOException {
    List<String> lines = new ArrayList<>(maxCount);
    try (BufferedReader r = createReader(file)) {
      while (r.ready() && maxCount != 0) {
        lines.add(r.readLine());
        maxCount--;
      }
    }
    return lines;
  }
}
