/*
 * Lenient parsers that turn an object's trimmed toString into numbers or booleans. Each one logs
 * an error through SLF4J instead of throwing and returns a fallback: NaN for double and float, the
 * caller's default for int and long, null for parseIntOrNull, and false for a null boolean. Only
 * parseDouble removes grouping separators.
 */
package ch.aldeno.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParseUtils {
  
  private static final Logger log = LoggerFactory.getLogger(ParseUtils.class);
  
  
  /**
   * Returns NaN both for null and for unparseable text, so callers cannot tell the two apart from
   * the result.
   */
  public static double parseDouble(Object text) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return Double.NaN;
    }
    // Only the default locale's grouping separator is removed, and never '.', since
    // Double.parseDouble always reads '.' as the decimal point. "123'456.5" gives 123456.5 only
    // where the apostrophe is the grouping symbol.
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
    char sep = formatter.getDecimalFormatSymbols().getGroupingSeparator();
    String str = text.toString().trim();
    if (sep != '.') {
      str = str.replace("" + sep, "");
    }
    try {
      return Double.parseDouble(str);
    } catch (NumberFormatException e) {
      // The logged value is the string after the separator was removed, not the original text.
      log.error("Cannot parse '{}'", str);
      return Double.NaN;      
    }
  }
  
  
  /**
   * No separator is stripped here, so "1'000" logs an error and gives NaN.
   */
  public static float parseFloat(Object text) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return Float.NaN;
    }    
    try {
      return Float.parseFloat(text.toString().trim());
    } catch (NumberFormatException e) {
      log.error("Cannot parse '{}'", text);
      return Float.NaN;      
    }
  }  
   
  public static int parseInt(Object text, int defaultValue) {
    return parseInt(text, 10, defaultValue);
  }
  
  /**
   * The radix is passed to Integer.parseInt, so parseInt("ff", 16, 0) gives 255; an empty or
   * trimmed-to-empty string gives defaultValue.
   */
  public static int parseInt(Object text, int radix, int defaultValue) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return defaultValue;
    }    
    try {
      return Integer.parseInt(text.toString().trim(), radix);
    } catch (NumberFormatException e) {
      log.error("Cannot parse '{}'", text);      
      return defaultValue;      
    }
  }
  
  public static Integer parseIntOrNull(Object text) {
    return parseIntOrNull(text, 10);
  }
  
  /**
   * Unlike parseInt, a failure yields null, so a caller can tell a parsed 0 apart from bad input.
   */
  public static Integer parseIntOrNull(Object text, int radix) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return null;
    }    
    try {
      return Integer.parseInt(text.toString().trim(), radix);
    } catch (NumberFormatException e) {
      log.error("Cannot parse '{}'", text);      
      return null;      
    }
  }
  
  public static long parseLong(Object text, long defaultValue) {
    return parseLong(text, 10, defaultValue);
  }
  
  /**
   * Values outside the long range make Long.parseLong throw NumberFormatException, so they also
   * return defaultValue.
   */
  public static long parseLong(Object text, int radix, long defaultValue) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return defaultValue;
    }    
    try {
      return Long.parseLong(text.toString().trim(), radix);
    } catch (NumberFormatException e) {
      log.error("Cannot parse '{}'", text);      
      return defaultValue;      
    }
  }

  public static boolean parseBool(Object text) {
    if (text == null) {
      log.error("Cannot parse 'null'");
      return false;
    }    
    // Only "true" in any letter case gives true; "1", "yes" or "x" all give false without any log
    // entry.
    return (Boolean.parseBoolean(text.toString().trim()));
  }
  
  /**
   * The same as parseBool, including false and an error log entry for null.
   */
  public static boolean isTrue(Object value) {
    return parseBool(value);
  }
  
  /**
   * Prints sample results; for example "+9.12345678E+01" parses to 91.2345678 and parseBool("1")
   * prints false.
   */
  public static void main(String[] args) throws Exception {
    System.out.println("parseDouble('null') => " + parseDouble(null));
    System.out.println("parseDouble('abcd') => " + parseDouble("abcd"));
    System.out.println("parseDouble('9.12345678') => " + parseDouble("9.12345678"));
    System.out.println("parseDouble('+9.12345678E+01') => " + parseDouble("+9.12345678E+01"));
    System.out.println("parseBool('TRUE') => " + parseBool("TRUE"));
    System.out.println("parseBool('true') => " + parseBool("true"));
    System.out.println("parseBool('1') => " + parseBool("1"));
    System.out.println("parseBool('0') => " + parseBool("0"));
    System.out.println("parseBool('x') => " + parseBool("x"));
    System.out.println(parseDouble("+9.81160E+02"));
    System.out.println(parseDouble("123'456'789.123456789000000"));
    System.out.println(parseDouble("x123'456'789.123456789000000"));
  }
  
}
