package ch.aldeno.util;

import ch.qos.logback.classic.Level;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tool {

    private final static Logger log = LoggerFactory.getLogger(Tool.class);

    public final static char DOTS = '\u2026'; // html &hellip; &#8230;

    /**
     * Null  safe compare of two comparable objects to be as fast as
     * the compare(obj1, obj2) of the primitive types.
     */
    public static <E extends Comparable> int compareTo (E obj1, E obj2) {
        if (obj1 == obj2) return 0;
        if (obj1 == null) return -1;
        if (obj2 == null) return 1;
        return obj1.compareTo(obj2);
    }

    /**
     * Null safe compare of equals.
     * If both objects are null, they are treated equal.
     * @param obj1 any object
     * @param obj2 any object
     */
    public static boolean equals (Object obj1, Object obj2) {
        if (obj1 == obj2) return true;
        if (obj1 == null) return false;
        if (obj2 == null) return false;
        return obj1.equals(obj2);
    }

    /**
     * Similar to equals, but ignores all whitespace and case.
     * @param s1 any string
     * @param s2 any string
     * @return true if test is true or both are null
     */
    public static boolean isSimilar (String s1, String s2) {
        if (s1 == s2) return true;
        if (s1 == null) return false;
        if (s2 == null) return false;
        // Removes every whitespace character, inner ones too, so " A B\tC " and "abc" match.
        s1 = s1.trim().replaceAll("\\s", "");
        s2 = s2.trim().replaceAll("\\s", "");
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Null safe compare of equals ignoring case.
     * If both strings are null, they are treated equal.
     * @param s1 any string
     * @param s2 any string
     */
    public static boolean equalsIgnoreCase (String s1, String s2) {
        if (s1 == s2) return true;
        if (s1 == null) return false;
        if (s2 == null) return false;
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Null safe compare of equals.
     * If both strings are null, they are treated equal.
     * @param s1 any string
     * @param s2 any string
     */
    public static boolean equals (String s1, String s2) {
        if (s1 == s2) return true;
        if (s1 == null) return false;
        if (s2 == null) return false;
        return s1.equals(s2);
    }

    /**
     * Null safe check for content only.
     * Both objects are compared by content only, which is converted with toString.
     * If both objects are null, they are treated equal; a single null is sorted last.
     * @param s1 the first base object src.toString().
     * @param s2 the second base object src.toString().
     * @return a positive value if s1.toString() &gt; s2.toString(), a negative value if s1.toString() &lt; s2.toString(), else 0
     */
    public static int compareToByToString (Object s1, Object s2) {
        if (s1 == s2) return 0;
        // A single null sorts last: compareToByToString(null, "a") gives 1.
        if (s1 == null) return 1;
        if (s2 == null) return -1;
        return ch.aldeno.util.Tool.compareTo(s1.toString(), s2.toString());
    }

    /**
     * Null safe check for content only, ignoring case.
     * Both objects are compared by content only, which is converted with toString.
     * If both objects are null, they are treated equal; a single null is sorted last.
     * @param s1 the first base object src.toString().
     * @param s2 the second base object src.toString().
     * @return a positive value if s1.toString() &gt; s2.toString(), a negative value if s1.toString() &lt; s2.toString(), else 0
     */
    public static int compareToByToStringIgnoreCase (Object s1, Object s2) {
        if (s1 == s2) return 0;
        if (s1 == null) return 1;
        if (s2 == null) return -1;
        // Lowercasing uses the default locale, so the order can vary with the platform locale.
        return ch.aldeno.util.Tool.compareTo(s1.toString().toLowerCase(), s2.toString().toLowerCase());
    }


    /**
     * Null safe check for content only.
     * Both objects are compared by content only, which is converted with toString.
     * If both objects are null, they are treated equal.
     * @param o1 anny object
     * @param o2 anny object
     * @return boolean
     */
    public static boolean equalsByToString (Object o1, Object o2) {
        if (o1 == o2) return true;
        if (o1 == null) return false;
        if (o2 == null) return false;
        return ch.aldeno.util.Tool.equals(o1.toString(), o2.toString());
    }

    /**
     * Converts an object into a String representation.
     * @param obj any object
     * @return toString on valid object, otherwise return null
     */
    public static String toString (Object obj) {
        return obj != null ? obj.toString() : null;
    }

    /**
     * Converts an object into a String representation.
     * @param obj any object
     * @param defaultValue any object
     * @return toString on valid object, otherwise return Default value
     */
    public static String toString (Object obj, String defaultValue) {
        return obj != null ? obj.toString() : defaultValue;
    }

    /**
     * Null safe check on null for Object.
     * @param str the object src.toString() to check
     * @return true if it is null
     */
    public static boolean isNull (Object str) {
        return str == null;
    }

    /**
     *
     * @param str the object src.toString() to check
     * @return true if it is not null
     */
    public static boolean isNotNull (Object str) {
        return str != null;
    }

    /**
     * Null safe check on zero / null for number.
     * @return true if it is null or zero
     */
    public static boolean isZero (Number number) {
        if (number == null) return true;
        // A null counts as zero. Any Number type not listed here returns false, even when its
        // value is zero.
        if (number instanceof Float) return ((Float)number).floatValue() == 0.0;
        if (number instanceof Double) return ((Double)number).doubleValue() == 0.0;
        if (number instanceof Byte) return ((Byte)number).byteValue() == 0;
        if (number instanceof Short) return ((Short)number).shortValue() == 0;
        if (number instanceof Integer) return ((Integer)number).intValue() == 0;
        if (number instanceof Long) return ((Long)number).longValue() == 0;
        // BigDecimal is tested through doubleValue, so any scale of zero, such as 0.00, counts as
        // zero.
        if (number instanceof BigDecimal) return ((BigDecimal)number).doubleValue() == 0.0;
        if (number instanceof BigInteger) return ((BigInteger)number).longValue() == 0;
        return false;
    }

    /**
     * Null or empty String, like ""
     * @param str the object src.toString() to check
     * @return isNull or length() == 0;
     */
    public static boolean isEmpty(Object str) {
        // Any object counts, through toString. An object whose toString is "" is empty.
        return  str == null || str.toString().length() == 0;
    }

    /**
     * Null or empty String, like ""
     * @param str the object src.toString() to check
     * @return NOT ( isNull or length() == 0);
     */
    public static boolean isNotEmpty(Object str) {
        return !isEmpty(str);
    }

    /**
     * Null or empty String, like "", or " " or "\t" ...
     * @param str the object src.toString() to check
     * @return isNull or trim().length() == 0
     */
    public static boolean isBlank(Object str) {
        // trim drops only characters up to U+0020, so other Unicode spaces make the text
        // non-blank.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Null or empty String, like "", or " " or "\t" ...
     * @param str the object src.toString() to check
     * @return NOT ( isNull or trim().length() == 0)
     */
    public static boolean isNotBlank(Object str) {
        return !isBlank(str);
    }

    /**
     * Double values can contain NaN and Infinite.
     * @return !(isNaN || isInfiniti)
     */
    public static boolean isValid (double number) {
        if  (Double.isNaN(number) || Double.isInfinite(number)) return false;
        else return true;
    }

    /**
     * @return true if the currentSystem is Windows
     */
    public static boolean isWindows () {
        String OS = System.getProperty("os.name");
        if (OS != null) {
            OS = OS.toLowerCase();
            // The match is a case-insensitive prefix check on os.name. If the property is missing,
            // the result is false.
            if (OS.startsWith("win")) return true;
        }
        return false;
    }

    /**
     * @return true if the currentSystem is Linux
     */
    public static boolean isLinux () {
        String OS = System.getProperty("os.name");
        if (OS != null) {
            OS = OS.toLowerCase();
            if (OS.startsWith("linux")) return true;
        }
        return false;
    }

    /**
     * @param txt any string
     * @param len desired length
     * @return text shortened with DOTS or null if src.toString() is null
     */
    public static String makeShortText (Object txt, int len) {
        if (txt == null) return null;
        String str = txt.toString();
        // The result can be one character longer than len because of the DOTS. For example,
        // ("abcdef", 3) gives "abc…". A negative len makes substring throw.
        if (str.length() <= len) return str;
        return str.substring(0, len) + Tool.DOTS;
    }

    /**
     * Similar to Thread.sleep(), but handles the interrupt.
     *
     * InterruptedException : Thread interrupted
     *
     * @param  millis
     * @return true if it was interrupted
     */
    public static boolean sleep (long millis) {
        try {
            // Zero or negative values return false at once, without sleeping.
            if (millis > 0) Thread.sleep(millis);
            return false;
        } catch (InterruptedException ex) {
            // Catching the exception clears the thread's interrupt flag. The caller learns of the
            // interrupt only through the return value.
            log.warn("Sleep {}ms interrupted: {}", millis, ex.getMessage());
            return true;
        }
    }

    /**
     *
     * InterruptedException : Thread interrupted
     *
     * @param  millis
     * @param  nanos
     * @return true if it was interrupted
     */
    public static boolean sleep (long millis, int nanos) {
        try {
            // No sleep happens unless millis is positive, so (0, 500) returns at once. A nanos
            // value above 999999 makes Thread.sleep throw IllegalArgumentException.
            if (millis > 0 && nanos >= 0) Thread.sleep(millis , nanos);
            return false;
        } catch (InterruptedException ex) {
            log.warn("Sleep {}ms interrupted: {}", millis, ex.getMessage());
            return true;
        }
    }

    // --------------------------------------------------------------------------------
    // -- Desktop -----------------------------------------------------------------
    // --------------------------------------------------------------------------------

    /**
     * @param uri any url or local URI file
     * @see MultiDesktop
     */
    public static void browse (URI uri) {
        try {
            // Only Windows uses the AWT Desktop. Other systems go through MultiDesktop. An
            // IOException is logged, not thrown.
            if (isWindows()) Desktop.getDesktop().browse(uri);
            else MultiDesktop.browse(uri);
        } catch (IOException e) {
            log.error("Cannot browse {}", uri, e);
        }
    }

    /**
     * @param file any local file
     * @see MultiDesktop
     */
    public static void edit (File file) {
        try {
            if (isWindows()) Desktop.getDesktop().edit(file);
            else MultiDesktop.edit(file);
        } catch (IOException e) {
            log.error("Cannot edit {}", file, e);
        }
    }

    /**
     * @param file any local file
     * @see MultiDesktop
     */
    public static void open (File file) {
        try {
            if (isWindows()) Desktop.getDesktop().open(file);
            else MultiDesktop.open(file);
        } catch (IOException e) {
            log.error("Cannot open {}", file, e);
        }
    }

    /**
     * @param mailto
     * @see MultiDesktop
     */
    public static void mail (URI mailto) {
        try {
            if (isWindows()) Desktop.getDesktop().mail(mailto);
            else MultiDesktop.browse(mailto);
        } catch (IOException e) {
            log.error("Cannot mail {}", mailto, e);
        }
    }


    //
    // simple RegEx text retrieval
    //

    public static String removeHtmlTags (String html) {
        // The reluctant match removes each tag separately, so "<b>x</b> " gives "x". A null input
        // gives "", not null.
        return  html != null ? html.replaceAll("\\<.*?>", "").trim() : "";
    }

    // ------------------------------------------------------
    // test zone
    // ------------------------------------------------------

    public static void main (String[] args) {

        System.out.println("isNull = " + isZero((Double)0.0));
        System.out.println("isNull = " + isZero((Integer)0));
        System.out.println("isNull = " + isZero((Long)0L));
        System.out.println("isNull = " + isZero(BigDecimal.ZERO));
        System.out.println("isNull = " + isZero(BigInteger.ZERO));
        System.out.println("isNull = " + isZero(BigInteger.ONE));

        System.out.println("(abc==abc) => " + equalsByToString("abc", "abc"));
        System.out.println("(abc==def) => " + equalsByToString("abc", "def"));

        System.out.println("(null==null) => " + equals(null, null));
        System.out.println("(null==null) => " + isSimilar(null, null));
        System.out.println("(null==null) => " + isSimilar(null, ""));
        System.out.println("(null==null) => " + isSimilar("", null));
        System.out.println("(null==null) => " + isSimilar("ABC", "ABC"));
        System.out.println("(null==null) => " + isSimilar(" ABC ", "abc"));
        System.out.println("(null==null) => " + isSimilar(" A B\tC ", "abc"));
        System.out.println("(null==null) => " + isSimilar(" A   a b ", "abc"));

        System.out.println("tempdir = " + System.getProperty("java.io.tmpdir"));
        System.out.println();

        String n = "name";
        for (int i = 0; i < 20; i++) {
            n  = rename(n);
            System.out.println(n);
        }
        System.exit(0);
    }

    private static String end (int i) {
        return "_" + (i + 1);
    }

    private static int len (int i) {
        return end(i).length();
    }

    public static String rename (String n) {
        for (int i = 0; i < 100; i++) {
            // Only the suffixes _1 through _100 are counted up, so "name_1" gives "name_2" and
            // "name_100" gives "name_101". Any other name gets "_1" appended: "name_101" gives
            // "name_101_1".
            if (n.endsWith(end(i))) return n.substring(0, n.length() - len(i)) + end(i + 1);
        }
        return n + end(0);
    }

    /**
     * Simple option for enabling the debug mode internally
     * by setting the logback root logger to level ALL.
     *
     * @see ch.qos.logback.classic.Logger
     * @see ch.qos.logback.classic.Level
     **/
    public static void enableDebug () {
        // The cast works only when SLF4J is bound to logback. Otherwise it throws
        // ClassCastException.
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        root.setLevel(Level.ALL);
    }

    //
    // Powershell
    //

    /**
     * Runs a Powershell command, logs its output and error stream
     * and waits until the process has ended.
     *
     * @param command is the Powershell command
     */
    public static void powershell(String command) throws IOException {
        final Process p = Runtime.getRuntime().exec("powershell.exe " + command);

        // Closing the child's stdin gives it end of input, so it does not wait on the console.
        p.getOutputStream().close();

        // Both streams are drained on their own threads so the child cannot block on a full output
        // or error pipe.
        Thread out = new Thread (new Runnable() {
            @Override
            public void run() {
                try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = out.readLine()) != null) log.info("OUT: {}", line);
                } catch (IOException ex) {
                    log.error("Cannot output process data", ex);
                }
            }
        }, "out"
        );
        // Daemon threads do not keep the JVM alive after the caller returns.
        out.setDaemon(true);
        out.start();

        Thread err = new Thread (new Runnable() {
            @Override
            public void run() {
                try (BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                    String line;
                    while ((line = err.readLine()) != null) log.error("ERR: {}", line);
                } catch (IOException ex) {
                    log.error("Cannot output process data", ex);
                }
            }
        }, "err"
        );
        err.setDaemon(true);
        err.start();

        while (p.isAlive()) sleep(250);
        log.info("Done with {}", makeShortText(command, 32));
    }
}
