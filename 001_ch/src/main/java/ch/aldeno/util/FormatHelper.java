package ch.aldeno.util;

import ch.aldeno.time.MillisLclHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Shared formatters plus helpers that turn values into display strings and back; the nullable
 * helpers render null as "-".
 */
public class FormatHelper {

  public static final SimpleDateFormat DATE_dd_MM_yyyy = new SimpleDateFormat("dd.MM.yyyy");
  public static final SimpleDateFormat DATE_dd_MM_yy   = new SimpleDateFormat("dd.MM.yy");
  public static final SimpleDateFormat DATE_ddMMyy     = new SimpleDateFormat("ddMMyy");
  public static final SimpleDateFormat DATE_mysql      = new SimpleDateFormat("yyyy-MM-dd");
  public static final SimpleDateFormat DATE_yyyyMMdd   = new SimpleDateFormat("yyyyMMdd");
  /**
   * DATE_ISO is the same instance as DATE_mysql, so both always share one pattern and state.
   */
  public static final SimpleDateFormat DATE_ISO        = DATE_mysql;
  public static final SimpleDateFormat DATE_TIME       = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  /**
   * Formats from createFormat round half up, so BigDecimal 0.005 shows as "0.01" in MONEY where
   * the DecimalFormat default half-even would show "0.00".
   */
  public static final DecimalFormat MONEY       = createFormat("#,##0.00");
  public static final DecimalFormat MONEY_SHORT = createFormat("#,##0");
  public static final DecimalFormat MONEY_CLEAN = createFormat("###0.00");      // as 9999.99
  public static final DecimalFormat CHANGE      = createFormat("#,##0.0###");
  public static final DecimalFormat CHANGE_SHORT= createFormat("#,##0.0000");   
  public static final DecimalFormat CHANGE_LONG = createFormat("#,##0.000000");   
  
  /**
   * INTEGER is the same instance as MONEY_SHORT, so a setting changed on one shows in the other.
   */
  public static final DecimalFormat INTEGER       = MONEY_SHORT;
  public static final DecimalFormat INTEGER_PLAIN = createFormat("###0");       // as 9999
  
  public static final DecimalFormat DECIMAL1 = createFormat("#,##0.0");
  public static final DecimalFormat DECIMAL2 = createFormat("#,##0.00");
  public static final DecimalFormat DECIMAL3 = createFormat("#,##0.000");
  public static final DecimalFormat DECIMAL4 = createFormat("#,##0.0000");
  public static final DecimalFormat DECIMAL5 = createFormat("#,##0.00000");
  public static final DecimalFormat DECIMAL6 = createFormat("#,##0.000000");
  
  public static final NumberFormat SCIENTIFIC = new ScientificFormat();
  
  /**
   * The "%" in these patterns multiplies by 100, so the input is a ratio: 0.123 gives "12 %" with
   * PERCENT0.
   */
  public static final DecimalFormat PERCENT0  = createFormat("#,##0 %");
  public static final DecimalFormat PERCENT1  = createFormat("#,##0.0 %");     
  public static final DecimalFormat PERCENT2  = createFormat("#,##0.00 %");
  public static final DecimalFormat PERCENT3  = createFormat("#,##0.000 %");
  
  public static final DateTimeFormatter ddMMyy     = DateTimeFormatter.ofPattern("dd.MM.uu");
  public static final DateTimeFormatter ddMMyyyy   = DateTimeFormatter.ofPattern("dd.MM.uuuu");
  /**
   * MMMM prints the full month name in the default locale.
   */
  public static final DateTimeFormatter MMMMuuuu   = DateTimeFormatter.ofPattern("MMMM uuuu");

  /**
   * Symbols come from the default locale; only the rounding mode differs from a plain
   * DecimalFormat.
   */
  public static DecimalFormat createFormat(String pattern) {
    DecimalFormat f = new DecimalFormat(pattern);
    f.setRoundingMode(RoundingMode.HALF_UP);
    return f;
  }
  
  /* Returns the display string for quantity field of an security position (possibly a share) */
  public static String count(BigDecimal count) {
    if (count == null) {
      return "-";
    } else if (BDHelper.hasDecimalPoint(count)) {
      return DECIMAL4.format(count);
    } else {
      return INTEGER.format(count);
    }
  }

  /* Returns the display string for quantity field of an security position (possibly a share) */
  public static String count(int count) {
    return INTEGER.format(count);
  }

  /* Returns the display string for a trade field */
  public static String countLong(BigDecimal count, boolean isNominalValue) {
    if (isNominalValue) {
      return "Nom. " + FormatHelper.count(count);
    } else {
      return FormatHelper.count(count) + " Stk.";
    }
  }
  
  /**
   * Erzeugt einen String aus dem Datum. Das Format ist dd.MM.yyyy Wert: Null ergibt "-"
   *
   * @param date Date
   * @return String Das Datum im Format dd.MM.yyyy
   */
  public static String dateLong(Date date) {
    if (date == null) {
      return "-";
    } else {
      return DATE_dd_MM_yyyy.format(date);
    }
  }

  public static String dateLong(LocalDate date) {
    return date == null ? "-" : date.format(ddMMyyyy);
  }

  
  /**
   * Erzeugt einen String aus dem Datum. Das Format ist dd.MM.yy Wert: Null ergibt "-"
   *
   * @param date Date
   * @return String Das Datum im Format dd.MM.yy
   */
  public static String dateShort(Date date) {
    if (date == null) {
      return "-";
    }

    return DATE_dd_MM_yy.format(date);
  }
  
  public static String dateShort(LocalDate date) {
    return date == null ? "-" : date.format(ddMMyy);
  }
  
  public static String dateMonthYear(LocalDate date) {
    return date == null ? "-" : date.format(MMMMuuuu);
  }
  
  /* Formats a percent (ratio "0.123") with 0 digits, entry percent = "0.123" ->> "12 %"
   */
  public static String percent0(Number percent) {
    return percent == null ? "-" : FormatHelper.PERCENT0.format(percent);
  } 

  /* Formats a percent (ratio "0.123") with 1 digit, entry percent = "0.123" ->> "12.3 %"
   */
  public static String percent1(Number percent) {
    return percent == null ? "-" : FormatHelper.PERCENT1.format(percent);
  } 

  /* Formats a percent (ratio "0.123") with 2 digits, entry percent = "0.123" ->> "12.30 %"
   */
  public static String percent2(Number percent) {
    return percent == null ? "-" : FormatHelper.PERCENT2.format(percent);
  } 

  /* Formats a percent (ratio "0.123") with 3 digits, entry percent = "0.123" ->> "12.300 %"
  */
  public static String percent3(Number percent) {
    return percent == null ? "-" : FormatHelper.PERCENT3.format(percent);
  } 
  
  /** Prints a BigDecimal as a Monetary Amount */
  public static String money(BigDecimal currency) {
    return currency == null ? "-" : MONEY.format(currency);
  }
  
  /** Prints a BigDecimal as a Monetary Amount, without <b>decimal</b> digits*/
  public static String moneyShort(BigDecimal currency) {
    return currency == null ? "-" : MONEY_SHORT.format(currency);
  }
  
  /** Prints a BigDecimal as a Monetary Amount with 2 <b>decimal</b> digits, without grouping*/
  public static String moneyClean(BigDecimal currency) {
    return currency == null ? "-" : MONEY_CLEAN.format(currency);
  }
  
  /** Prints a BigDecimal as a kurs field, 2 decimal digits (percent) for a nominal value, 4 decimal digits for all other security categories */
  public static String price(BigDecimal kurs, boolean isNominalValue) {
    if (kurs == null) {
      return "-";
    } else if (isNominalValue) {
      return FormatHelper.PERCENT2.format(kurs);
    } else {
      return FormatHelper.CHANGE_SHORT.format(kurs);
    }
  }
  
  /** Prints a BigDecimal as a kurs field, 0 decimal digits (percent) for a nominal value, 4 decimal digits for all other security categories */
  public static String priceShort(BigDecimal kurs, boolean isNominalValue) {
    if (kurs == null) {
      return "-";
    } else if (isNominalValue) {
      return FormatHelper.PERCENT0.format(kurs);
    } else {
      return FormatHelper.DECIMAL4.format(kurs);
    }
  }
 
  /** Prints the Forex (Exchange Rate of a Security) per Denomination, Display 4 decimal Digits */
  public static String forex(BigDecimal forex) {
    return forex == null ? "-" : CHANGE_SHORT.format(forex);
  }
  
  /** Parse a BigDecimal in a localized string */
  public static BigDecimal parseBigDecimal(String source) {
    if (Tool.isEmpty(source)) {
      return BigDecimal.ZERO;
    }
    DecimalFormat df = MONEY;
    // This sets the flag on the shared MONEY instance, so every later MONEY.parse also returns
    // BigDecimal.
    df.setParseBigDecimal(true);
    try {
      return (BigDecimal) df.parse(source);
    } catch (ParseException ex) {
      return BigDecimal.ZERO;
    }
  }
  
  /**
   * Erzeugt einen String aus dem Datum. Das Format ist dd.MM.yy Wert: Null ergibt "-"
   *
   * @param date Date
   * @return String Das Datum im Format dd.MM.yy
   */
  public static String date_dd_MM_yy(Date date) {
    return date == null ? "-" : DATE_dd_MM_yy.format(date);
  }

  public static String date_dd_MM_yy(LocalDate date) {
    return date == null ? "-" : date.format(ddMMyy);
  } 

  public static String date_dd_MM_yyyy(LocalDate date) {
    return date == null ? "-" : date.format(ddMMyyyy);
  } 

  /**
   * Erzeugt einen String aus dem Datum. Das Format ist dd.MM.yyyy Wert: Null ergibt "-"
   *
   * @param date Date
   * @return String Das Datum im Format dd.MM.yyyy
   */
  public static String date_dd_MM_yyyy(Date date) {
    return date == null ? "-" : DATE_dd_MM_yyyy.format(date);
  }

  /**
  * Erzeugt einen String aus dem Datum. Das Format ist yyyy-MM-dd Wert: Null ergibt "-"
  *
  * @param date Date
  * @return String Das Datum im Format yyyy-MM-dd
  */
  public static String date_mysql(Date date) {
    return date == null ? "-" : DATE_mysql.format(date);
  }

  /**
  * Liest ein Date Objekt, von einem String mit dem Format dd.MM.yyyy ein.
  *
  * @param str String Das Datum im Format dd.MM.yyyy
  * @return Date Das Date Objekt oder Null
  * @throws ParseException
  */
  public static Date parse_dd_MM_yyyy(String str) throws ParseException {
    if (str == null) {
      return null;
    }

    String clean = str.trim();
    if (clean.equals(".  .")) {
      return null;
    }
    if (clean.equals("null")) {
      return null;
    }
    if (clean.equals("NULL")) {
      return null;
    }
    if (clean.equals("00.00.0000")) {
      return null;
    }
    // The untrimmed string is parsed; SimpleDateFormat is lenient by default, so out-of-range day
    // or month values roll over instead of failing.
    return DATE_dd_MM_yyyy.parse(str);
  }

  /**
  * Liest ein Date Objekt, von einem String mit dem Format ddMMyy ein.
  *
  * @param str String Das Datum im Format ddMMyy
  * @return Date Das Date Objekt oder Null
  * @throws ParseException
  */
  public static Date parse_ddMMyy(String str) throws ParseException {
    if (str == null) {
      return null;
    }

    String clean = str.trim();
    if (clean.equals("")) {
      return null;
    }
    if (clean.equals("null")) {
      return null;
    }
    if (clean.equals("NULL")) {
      return null;
    }
    if (clean.equals("000000")) {
      return null;
    }
    return DATE_ddMMyy.parse(str);
  }

  
  /**
   * Same placeholders as parse_ddMMyy, except that "NULL" is matched in any letter case.
   */
  public static Date parse_iso(String str) throws ParseException {
    
    if (str == null) {
      return null;
    }

    String clean = str.trim();
    if (clean.equals("")) {
      return null;
    }
    if (clean.equals("null")) {
      return null;
    }
    if (clean.toUpperCase().equals("NULL")) {
      return null;
    }
    if (clean.equals("000000")) {
      return null;
    }
    return FormatHelper.DATE_mysql.parse(str);
  }

  /**
  * Liest ein Date Objekt, von einem String mit dem Format yyyyMMdd ein.
  *
  * @param str String Das Datum im Format yyyyMMdd, z.B. "20050426"
  * @return Date Das Date Objekt oder Null
  * @throws ParseException
  */
  public static Date parse_yyyyMMdd(String str) throws ParseException {
    if (str == null) {
      return null;
    }

    String clean = str.trim();
    if (clean.equals("")) {
      return null;
    }
    if (clean.equals("0")) {
      return null;
    }
    return DATE_yyyyMMdd.parse(str);
  }
  
  // -------------------------------------------------------------------------
  // MILLIS SINCE MIDNIGHT TIME FORMATING
  // -------------------------------------------------------------------------

  public static String formatHoursSinceMidnight(long millisSinceMidnight) {
    if (millisSinceMidnight < 0) {
      return "Time Invalid";
    }
    int HRS_IN_MS = 60 * 60 * 1000; // 3'600'000;
    int MIN_IN_MS = 60 * 1000;      // 60'000;
    int SEC_IN_MS = 1000;           // 1'000;

    // The long dividend keeps each division in long; only the small results are cast to int.
    int hrs = (int)(millisSinceMidnight / HRS_IN_MS);
    int min = (int)(millisSinceMidnight % HRS_IN_MS / MIN_IN_MS);
    int sec = (int)(millisSinceMidnight % HRS_IN_MS % MIN_IN_MS / SEC_IN_MS);
    int ms  = (int)(millisSinceMidnight % HRS_IN_MS % MIN_IN_MS % SEC_IN_MS);

    return d02(hrs) + ":" + d02(min) + ":" + d02(sec) + "." + d03(ms);
  }

  /** Format with 2 digits, leading zero */
  public static String d02(int d) {
    if (d < 10) {
      return "0" + Integer.toString(d);
    }
    return Integer.toString(d);
  }

  /** Format with 3 digits, leading zeroes */
  public static String d03(int d) {
    if (d < 10) {
      return "00" + Integer.toString(d);
    } else if (d < 100) {
      return "0" + Integer.toString(d);
    } else {
      return Integer.toString(d);
    }
  }

  /** Format with 4 digits, leading zeroes */
  public static String d04(int d) {
    if (d < 10) {
      return "000" + Integer.toString(d);
    } else if (d < 100) {
      return "00" + Integer.toString(d);
    } else if (d < 1000) {
      return "0" + Integer.toString(d);
    } else {
      return Integer.toString(d);
    }
  }
  
  public static String scientific(Object o) {
    return SCIENTIFIC.format(o);
  }
  
  /**
   * 0 to 6 pick the matching fixed-decimal format; any other count, including a negative one,
   * falls back to scientific notation.
   */
  public static String digits(Object o, int digits) {
    switch (digits) {
      case 0 : return INTEGER .format(o);
      case 1 : return DECIMAL1.format(o);
      case 2 : return DECIMAL2.format(o);
      case 3 : return DECIMAL3.format(o);
      case 4 : return DECIMAL4.format(o);
      case 5 : return DECIMAL5.format(o);
      case 6 : return DECIMAL6.format(o);
      default: return SCIENTIFIC.format(o);
    }
  }
  
  /**
   * A break goes after the word that pushes the line past maxLineLength, so a line can exceed the
   * limit by one word. Each word counts as its length plus one space.
   */
  public static String addLineBreaks(String input, int maxLineLength) {
    // do not bother if the input is small enough
    if (input.length()<=maxLineLength) return input;
    
    // Only spaces split words; runs of spaces collapse to one, and existing newlines stay inside a
    // word.
    StringTokenizer tok=new StringTokenizer(input, " ");
    StringBuilder output=new StringBuilder(input.length());
    int lineLen=0;
    while(tok.hasMoreTokens()) {
      String word=tok.nextToken();
      
      output.append(word);
      
      if (lineLen+word.length()>maxLineLength) {
        output.append("\n");
        lineLen=0;
      } else {
        output.append(" ");
        lineLen+=(word.length() + 1);
      }
    }
    // trim drops the single space or newline left after the last word.
    return output.toString().trim();
  }
  
  /**
   * Manual check that prints sample output, then ends the JVM.
   */
  public static void main(String... args) {
    
    System.out.println(addLineBreaks("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remaining essentially unchanged. It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum.", 11));
    
    System.out.println();
    System.out.println(INTEGER.format(Double.NaN));
    System.out.println(INTEGER.format(Double.NEGATIVE_INFINITY));
    System.out.println(INTEGER.format(Double.POSITIVE_INFINITY));
    System.out.println(INTEGER.format(Double.MAX_VALUE));
    System.out.println(INTEGER.format(Double.MIN_VALUE));

    System.out.println(MONEY.format(new BigDecimal("1001999.555555555")));
    
    MONEY.setParseBigDecimal(true);
    System.out.println(parseBigDecimal("1001999.555555555"));
    System.out.println(parseBigDecimal("-1'001'999.55"));
    
    System.out.println(percent2(Integer.valueOf(1)));
    System.out.println(percent2(Double.valueOf(1.0d)));
    System.out.println(percent3(Double.valueOf(1.0d)));
    
    
    System.out.println(price(BigDecimal.ONE, false));
    System.out.println(price(BigDecimal.ONE, true));
    
    System.out.println(priceShort(BigDecimal.ONE, false));
    System.out.println(priceShort(BigDecimal.ONE, true));
    
    System.out.println();
    
    System.out.println(formatHoursSinceMidnight(0));
    System.out.println(formatHoursSinceMidnight(9));
    System.out.println(formatHoursSinceMidnight(99));
    System.out.println(formatHoursSinceMidnight(999));
    System.out.println(formatHoursSinceMidnight(MillisLclHelper.millisSinceMidnight()));
    
    System.exit(0);

  }

}
