/*
 * Keeps a per-instance map from string keys to the CellStyles of one workbook, so each named style
 * is created in the workbook at most once and then shared by every cell that receives it. Each
 * getter passes a key constant and a setup lambda to findOrCreate, and the number and percent
 * getters set their data format through format.
 */
package ch.aldeno.excel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelStyle 
{
	public static final String Right = "right";
	public static final String Center = "center";
	public static final String Bold = "bold";
	public static final String Striked = "striked";
	public static final String Red = "red";
	public static final String RedCenter = "red-center";
	public static final String RedRightg = "red-right";
	public static final String Format0 = "format0";
	public static final String Format1 = "format1";
	public static final String Format2 = "format2";
	public static final String Format3 = "format3";
	public static final String FormatScientific = "scientific";
	public static final String Percent0 = "percent0";
	public static final String Percent1 = "percent1";
	public static final String Percent2 = "percent2";
	public static final String Percent3 = "percent3";
	private final Workbook workbook;
	/**
	 * Holds one entry per key; ExcelSheet also stores keys of the form "right-" plus a style index
	 * here for its right-aligned copies.
	 */
	private final Map<String, CellStyle> STYLES = new HashMap<>();
	
	public ExcelStyle(ExcelFile xls)
	{
		this.workbook = xls.getWorkbook();
	}
	
	/**
	 * The consumer runs only on the first request for a key. Later calls return the stored style
	 * and ignore whatever consumer they pass, so two different setups under one key both yield the
	 * first one.
	 */
	public CellStyle findOrCreate(String key, Consumer<CellStyle> consumer)
	{
		if (STYLES.containsKey(key))
		{
			return STYLES.get(key);
		}
		else
		{
			// The style is added to the workbook before the consumer runs, so a consumer that
			// throws leaves an unused style in the workbook and nothing in the map.
			CellStyle style= workbook.createCellStyle();
			consumer.accept(style);
			STYLES.put(key, style);
			return style;
		}
	}

	/**
	 * Each red, bold or striked style gets its own new Font, and it is built only once because it
	 * sits inside the cached setup.
	 */
	public CellStyle redCenter() 
	{
		return findOrCreate(RedCenter, s -> {
			Font font = workbook.createFont();
			font.setColor(IndexedColors.RED.getIndex());
			s.setFont(font);
			s.setAlignment(HorizontalAlignment.CENTER);
		});
	}
	
	public CellStyle redRight() 
	{
		return findOrCreate(RedRightg, s -> {
			Font font = workbook.createFont();
			font.setColor(IndexedColors.RED.getIndex());
			s.setFont(font);
			s.setAlignment(HorizontalAlignment.RIGHT);
		});
	}
	
	public CellStyle red() 
	{
		return findOrCreate(Red, s -> {
			Font font = workbook.createFont();
			font.setColor(IndexedColors.RED.getIndex());
			s.setFont(font);
		});
	}
	
	public CellStyle right() 
	{	
		return findOrCreate(Right, s -> {
			s.setAlignment(HorizontalAlignment.RIGHT);
		});
	}
	
	public CellStyle center() 
	{	
		return findOrCreate(Center, s -> {
			s.setAlignment(HorizontalAlignment.CENTER);
		});
	}
	
	public CellStyle bold() 
	{ 
		return findOrCreate(Bold, s -> {
			Font font = workbook.createFont();
			font.setBold(true);
			s.setFont(font);
		});
	}
	
	public CellStyle striked() 
	{
		return findOrCreate(Striked, s -> {
			Font font = workbook.createFont();
			font.setStrikeout(true);
			s.setFont(font);
		});
	} 
	
	public CellStyle format0()
	{
		return findOrCreate(Format0, s -> format(s, "#,##0"));
	}

	public CellStyle format1()
	{
		return findOrCreate(Format1, s -> format(s, "#,##0.0"));		
	}

	public CellStyle format2()
	{
		return findOrCreate(Format2, s -> format(s, "#,##0.00"));		
	}

	public CellStyle format3()
	{
		return findOrCreate(Format3, s ->  format(s, "#,##0.000"));
	}

	public CellStyle formatScientific()
	{
		return findOrCreate(FormatScientific, s ->  format(s, "0.000E+00"));
	}

	public CellStyle percent0()
	{
		return findOrCreate(Percent0, s -> format(s, "#,##0%"));
	}

	public CellStyle percent1()
	{
		return findOrCreate(Percent1, s -> format(s, "#,##0.0%"));
	}
	
	public CellStyle percent2()
	{
		return findOrCreate(Percent2, s -> format(s, "#,##0.00%"));
	}
	
	public CellStyle percent3()
	{
		return findOrCreate(Percent3, s -> format(s, "#,##0.000%"));
	}
	
	/**
	 * getFormat returns the index of a matching format string already in the workbook or registers
	 * a new one, so repeated patterns do not pile up.
	 */
	private void format(CellStyle s, String format) 
	{
		DataFormat f = workbook.createDataFormat();		
		short fmt = f.getFormat(format);
		s.setDataFormat(fmt);
	}
}
