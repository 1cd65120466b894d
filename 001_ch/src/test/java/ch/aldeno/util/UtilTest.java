/*
 * Tests the util helpers: text checks and shortening, null-tolerant comparing, money and
 * scientific formatting, lenient parsing with defaults, and BigDecimal division. It also covers
 * hex conversion, HTML tables from public fields, case-aware sorting, section numbering, typed
 * Properties and Preferences. Tests that change the default locale or create preference nodes undo
 * that in finally blocks or at the end.
 */
package ch.aldeno.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.gagawa.java.elements.Table;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text, compare, formatting, parsing and settings helpers.
 */
class UtilTest {

    @Test
    void toolComparesAndShortensText() {
        // Whitespace alone counts as blank, and null is not "not blank".
        assertTrue(Tool.isBlank("  "));
        assertFalse(Tool.isNotBlank(null));
        // Text longer than the limit is cut to 3 characters followed by the ellipsis marker. Text
        // within the limit is returned unchanged.
        assertEquals("abc" + Tool.DOTS, Tool.makeShortText("abcdef", 3));
        assertEquals("ab", Tool.makeShortText("ab", 3));
        // Two nulls are equal.
        assertTrue(Tool.equals((Object) null, null));
        assertTrue(Tool.compareTo("a", "b") < 0);
    }

    @Test
    void formatsAndParsesNumbers() {
        // Money gets grouping and two decimals, so 1234.5 becomes 1,234.50. A null amount prints
        // as a dash.
        assertEquals("1,234.50", FormatHelper.money(new BigDecimal("1234.5")));
        assertEquals("-", FormatHelper.money(null));
        // A plain decimal without exponent still parses.
        assertEquals(1234.5, ScientificFormat.format(3).parse("1234.5", new java.text.ParsePosition(0)).doubleValue());
        // Signs on both mantissa and exponent are accepted: +9.12345678E+01 is 91.2345678.
        assertEquals(91.2345678, ParseUtils.parseDouble("+9.12345678E+01"));
        // Unparsable text yields NaN rather than an exception.
        assertTrue(Double.isNaN(ParseUtils.parseDouble("abcd")));
        // For integers, the given default replaces an unparsable value.
        assertEquals(7, ParseUtils.parseInt("x", 7));
        // Surrounding spaces and upper case are both tolerated.
        assertTrue(ParseUtils.parseBool(" TRUE "));
        Locale locale = Locale.getDefault();
        try {
            // German formatting uses a comma as the decimal separator. Parsing "1.5" still gives
            // 1.5, so parsing does not follow the default locale.
            Locale.setDefault(Locale.GERMANY);
            assertEquals(1.5, ParseUtils.parseDouble("1.5"));
        } finally {
            // The JVM-wide locale is restored even on failure so other tests are unaffected.
            Locale.setDefault(locale);
        }
    }

    @Test
    void bigNumbersDivideSafely() {
        // 2 / 3 = 0.666... is rounded to 2 places as 0.67.
        assertEquals(new BigDecimal("0.67"), BDHelper.saveDivide(new BigDecimal(2), new BigDecimal(3), 2));
        // 0 / 0 is treated as zero, but any other number divided by zero still throws.
        assertEquals(BigDecimal.ZERO, BDHelper.saveDivide(BigDecimal.ZERO, BigDecimal.ZERO, 2));
        assertThrows(ArithmeticException.class, () -> BDHelper.saveDivide(BigDecimal.ONE, BigDecimal.ZERO, 2));
        assertTrue(BIHelper.isGreaterZero(BigInteger.TEN));
        assertFalse(BIHelper.isSmallerZero(BigInteger.ZERO));
    }

    @Test
    void bytesRoundTripThroughHex() {
        byte[] bytes = { 0x2B, 0x30, (byte) 0xFF, 0x0D };
        // Each byte becomes two upper-case hex digits, so 0xFF prints as FF and not as a negative
        // number.
        assertEquals("2B30FF0D", ByteUtils.toHexString(bytes));
        assertArrayEquals(bytes, ByteUtils.fromHexString("2B30FF0D"));
    }

    /**
     * The public fields are read by reflection and listed in the table.
     */
    public static class Row {
        public String name = "Alpha";
        public int count = 3;
    }

    @Test
    void htmlTableListsPublicFields() {
        Table table = new Table();
        HtmlUtils.fillFromFields(table, new Row());
        String html = table.write();
        assertTrue(html.contains("Alpha") && html.contains("3"), html);
    }

    @Test
    void stringsSortIgnoringCaseFirst() {
        // Arrays.asList gives a fixed-size list, which can still be sorted in place.
        List<String> list = Arrays.asList("b", "aa", "AA", "Ab");
        list.sort(new StringComparator());
        // Case is ignored first, so "AA" and "aa" come before "Ab". Among equal-ignoring-case
        // strings, upper case comes first.
        assertEquals(List.of("AA", "aa", "Ab", "b"), list);
    }

    @Test
    void sectionNumbersFollowTheLevels() {
        SectionNumber s = new SectionNumber(true, 1);
        // The first nextSection gives "1". Going one level deeper starts again with "1.1", and
        // returning to the top level continues with "2".
        s.nextSection();
        assertEquals("1", s.getSectionNumber());
        s.increaseLevel();
        s.nextSection();
        assertEquals("1.1", s.getSectionNumber());
        s.decreaseLevel();
        s.nextSection();
        assertEquals("2", s.getSectionNumber());
    }

    @Test
    void propertiesAndSettingsKeepTypedValues(@TempDir File dir) throws Exception {
        Properties props = new Properties();
        PropertyUtils.setDouble(props, "d", 2.5);
        PropertyUtils.setBoolean(props, "b", true);
        File file = new File(dir, "p.properties");
        // The values are stored as text in a file and read back, so the typed getters must parse
        // them.
        PropertyUtils.save(file, props, "test");
        Properties loaded = PropertyUtils.load(file);
        assertEquals(2.5, PropertyUtils.getDouble(loaded, "d", 0));
        assertTrue(PropertyUtils.getBoolean(loaded, "b", false));
        // A missing key gives the default.
        assertEquals(4, PropertyUtils.getInt(loaded, "missing", 4));

        Preferences prefs = Settings.preference("test");
        assertTrue(Settings.isNotDefault(2, 1));
        assertFalse(Settings.isNotDefault(1, 1));
        // The preference node persists beyond the JVM, so it is removed to leave nothing behind.
        prefs.removeNode();
    }
}
