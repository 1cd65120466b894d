/*
 * Wraps one Apache POI sheet with row- and column-indexed writers and readers, print and layout
 * settings, conditional formatting and a plain-text export. Writers get the row through
 * createOrGetRow and then create the cell. The style helpers hand out CellStyles from the
 * ExcelStyle cache this object owns, so repeated formatting reuses one style per kind instead of
 * adding a new one each time. Readers never create rows or cells; they return null, NaN or "" when
 * a cell is absent or holds another type. Row and column indexes are zero-based, as in POI.
 */
package ch.aldeno.excel;

import ch.aldeno.file.TextFileHelper;
import ch.aldeno.math.MathUtils;
import ch.aldeno.time.DateUtils;
import ch.aldeno.util.ScientificFormat;
import ch.aldeno.util.Tool;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.BorderFormatting;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public class ExcelSheet
{
	/**
	 * Style cache for this wrapper only; it is built from the ExcelFile's workbook, so another
	 * ExcelSheet on the same workbook keeps its own separate set of styles.
	 */
	private final ExcelStyle styles;
	private ExcelFile excelFile;
	public Sheet sheet;
	private String name;

	public ExcelSheet(ExcelFile workbook, Sheet sheet, String name)
	{
		this.excelFile = workbook;
		this.sheet = sheet;
		this.name = name;
		this.styles = new ExcelStyle(workbook);
	}

	public String getName()
	{
		return name;		
	}

	@Override
	public String toString()
	{
		return "Excel Sheet "+name;		
	}

	public Workbook getWorkbook()
	{
		return sheet.getWorkbook();
	}

	/**
	 * Calling createRow only when getRow finds nothing keeps an existing row and the cells already
	 * in it.
	 */
	private Row createOrGetRow(int row)
	{
		Row r = sheet.getRow(row);
		if (r == null)
		{
			r = sheet.createRow(row);
		}
		return r;
	}

	/**
	 * Unlike the setCell overloads, returns an existing cell as it is, keeping its value, style
	 * and hyperlink.
	 */
	public Cell createOrGetCell(int row, int col)
	{
		Row r = createOrGetRow(row);
		Cell c = r.getCell(col);
		if (c == null)
		{
			c = r.createCell(col);
		}
		return c;		
	}

	/**
	 * Each setCell overload calls row.createCell directly, so a cell already at that position is
	 * replaced rather than reused; use createOrGetCell to keep an existing cell.
	 */
	public Cell setCell(int row, int col, String text)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		// Null text gives a blank cell rather than an empty string, so isCellBlank and
		// getLastRowWithData treat it as no data.
		if (text != null) 
		{
			cell.setCellValue(text);
		}
		else
		{
			cell.setCellType(CellType.BLANK);
		}
		return cell;
	}

	public Cell setCell(int row, int col, int value) 
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		cell.setCellValue(value);
		return cell;
	}

	public Cell setCell(int row, int col, double value)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		cell.setCellValue(value);
		return cell;
	}

	/**
	 * Picks a style by digit count: 0 to 3 give "#,##0" through "#,##0.000", and any other value,
	 * for example 4 or -1, falls to scientific "0.000E+00". format(int) maps the same out-of-range
	 * values to three decimals instead.
	 */
	public Cell setCell(int row, int col, double value, int decimalNumbers)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		cell.setCellValue(value);
		switch(decimalNumbers)
		{
		case 0: cell.setCellStyle(format0()); break;
		case 1: cell.setCellStyle(format1()); break;
		case 2: cell.setCellStyle(format2()); break;
		case 3: cell.setCellStyle(format3()); break;		
		default:  cell.setCellStyle(formatScientific()); break;
		}
		return cell;
	}

	/**
	 * Expects a fraction, because percent formats multiply by 100 for display: 0.125 with 1
	 * decimal shows as 12.5%.
	 */
	public Cell setCellPercent(int row, int col, double value, int decimalNumbers)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		cell.setCellValue(value);
		switch(decimalNumbers)
		{
		case 0: cell.setCellStyle(percent0()); break;
		case 1: cell.setCellStyle(percent1()); break;
		case 2: cell.setCellStyle(percent2()); break;
		case 3: cell.setCellStyle(percent3()); break;
		}
		return cell;
	}
	
	/**
	 * Every numeric type is stored as a double, so a long above 2^53 loses precision, for example
	 * 9007199254740993 is stored as 9007199254740992; null gives a blank cell.
	 */
	public Cell setCell(int row, int col, Number value)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		if (value != null)
		{
			cell.setCellValue(value.doubleValue());
		}
		else
		{
			cell.setCellType(CellType.BLANK);
		}
		return cell;
	}

	public Cell setCell(int row, int col)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		cell.setCellType(CellType.BLANK);
		return cell;
	}

	public Cell setCell(int row, int col, Date date)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		CellStyle cellStyle = excelFile.getWorkbook().createCellStyle();		
		cellStyle.setDataFormat((short) 14);
		// The date style is applied even for null, which leaves a blank cell that carries the date
		// format.
		if (date != null)
		{
			cell.setCellValue(date);
		}
		else
		{
			cell.setCellType(CellType.BLANK);
		}
		cell.setCellStyle(cellStyle);
		return cell;
	}

	public Cell setCell(int row, int col, LocalDate date)
	{
		return setCell(row, col, DateUtils.toDate(date));	
	}

	/**
	 * Dispatches on the runtime type. Boxed Short, Integer, Long, Float and Double resolve to the
	 * Number overload, not the int or double ones, because Java chooses overloads without unboxing
	 * first. BigDecimal and BigInteger go through doubleValue to the double overload. Strings and
	 * any other non-null object are stored as their toString with HTML tags removed by
	 * Tool.removeHtmlTags; null gives a blank cell.
	 */
	public Cell setCell(int row, int col, Object val) 
	{
		if (val instanceof String)
		{
			String str = Tool.removeHtmlTags(val.toString());
			return setCell(row, col, str);
		}
		else if (val instanceof Date) return setCell(row, col, (Date) val);
		else if (val instanceof LocalDate) return setCell(row, col, DateUtils.toDate((LocalDate)val));
		else if (val instanceof Short) return setCell(row, col, (Short) val);
		else if (val instanceof Integer) return setCell(row, col,  (Integer) val);
		else if (val instanceof Long) return setCell(row, col, (Long) val);
		else if (val instanceof Float)  return setCell(row, col, (Float) val);
		else if (val instanceof Double) return setCell(row, col, (Double) val);
		else if (val instanceof BigDecimal) return setCell(row, col, ((BigDecimal) val).doubleValue());
		else if (val instanceof BigInteger) return setCell(row, col, ((BigInteger) val).doubleValue());
		else {
			if (val != null)
			{
				String str = Tool.removeHtmlTags(val.toString());
				return setCell(row, col, str);						
			}
			else
			{
				return setCell(row, col);
			}
		}
	}

	/**
	 * Creates a URL hyperlink whose displayed text is label and whose address is url as given; an
	 * existing cell at that position is replaced.
	 */
	public void setHyperlink(int row, int col, String url, String label)
	{
		Row cellRow = createOrGetRow(row);
		Cell cell = cellRow.createCell(col);
		Hyperlink hyperlink = sheet.getWorkbook().getCreationHelper().createHyperlink(HyperlinkType.URL);
		hyperlink.setAddress(url);
		cell.setCellValue(label);
		cell.setHyperlink(hyperlink);
	}

	/**
	 * Neither this method nor getRowOrNull creates anything, so they can probe a position without
	 * growing the sheet.
	 */
	public Cell getCellOrNull(int row, int col)
	{
		Row cellRow = sheet.getRow(row);
		if (cellRow != null) 
		{	
			return cellRow.getCell(col);
		}
		return null;
	}

	public Row getRowOrNull(int row)
	{
		return sheet.getRow(row);
	}

	/**
	 * Returns a Boolean, Double or String according to the cell type; formula, blank and error
	 * cells give null, as absent ones do.
	 */
	public Object getCell(int row, int col) 
	{
		Row cellRow = sheet.getRow(row);
		if (cellRow != null) 
		{	
			Cell cell = cellRow.getCell(col);
			if (cell != null)
			{
				switch(cell.getCellType())
				{
				case BOOLEAN: return cell.getBooleanCellValue();
				case NUMERIC: return cell.getNumericCellValue();
				case STRING: return cell.getRichStringCellValue().getString();
				}
			}
		}
		return null;
	}

	/**
	 * Returns NaN when the cell is absent or neither numeric nor formula. For formulas it reads
	 * the cached result when that is numeric, else NaN.
	 */
	public double getDouble(int row, int col)
	{
		Row cellRow = sheet.getRow(row);
		if (cellRow != null) 
		{	
			Cell cell = cellRow.getCell(col);
			if (cell != null && cell.getCellType() == CellType.NUMERIC)
			{
				return cell.getNumericCellValue();
			}
			else
			{
				// getNumericCellValue on a formula cell reads the cached result, so the value is
				// the last evaluation stored in the file, not a fresh one.
				if (cell != null && cell.getCellType() == CellType.FORMULA
						&& cell.getCachedFormulaResultType() == CellType.NUMERIC)
				{
					return cell.getNumericCellValue();
				}				
			}
		}		
		return Double.NaN;
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so a cell holding 0.1 gives
	 * 0.1000000000000000055511151231257827021181583404541015625; the result is null whenever
	 * MathUtils.isValid rejects the double from getDouble.
	 */
	public BigDecimal getBigDecimalOrNull(int row, int col)
	{
		double val = getDouble(row, col);
		if (MathUtils.isValid(val))
		{
			return new BigDecimal(val);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null unless the number is a whole value inside int range: 3.0 gives 3, 3.5 gives
	 * null, and 3e9 casts to Integer.MAX_VALUE, fails the equality test and also gives null.
	 * Formula cells use their cached numeric result.
	 */
	public Integer getIntegerOrNull(int row, int col)
	{
		Row cellRow = sheet.getRow(row);		
		if (cellRow != null) 
		{	
			Cell cell = cellRow.getCell(col);
			if (cell != null && cell.getCellType() == CellType.NUMERIC)
			{
				double value = cell.getNumericCellValue();
				if (value == (int) value)
				{
					return (int) value;
				}
			}
			else
			{
				if (cell != null && cell.getCellType() == CellType.FORMULA
						&& cell.getCachedFormulaResultType() == CellType.NUMERIC)
				{
					double value = cell.getNumericCellValue();
					if (value == (int) value)
					{						
						return (int) value;
					}
				}				
			}
		}		
		return null;
	}

	/**
	 * Any numeric cell is read as a date serial whatever its display format, so a plain number
	 * such as 42 also yields a Date; formula cells give null.
	 */
	public Date getDateOrNull(int row, int col)
	{
		Row cellRow = sheet.getRow(row);		
		if (cellRow != null) 
		{	
			Cell cell = cellRow.getCell(col);
			if (cell != null && cell.getCellType() == CellType.NUMERIC)
			{
				return cell.getDateCellValue();
			}
		}		
		return null;
	}

	public LocalDate getLocalDateOrNull(int row, int col)
	{
		Date d = getDateOrNull(row, col);
		return d != null ?  DateUtils.toDate(d) : null;
	}

	/**
	 * Returns "" rather than null for absent, numeric, formula or blank cells, so a caller cannot
	 * tell an empty string cell from a missing one.
	 */
	public String getString(int row, int col)
	{
		Row cellRow = sheet.getRow(row);		
		if (cellRow != null) 
		{	
			Cell cell = cellRow.getCell(col);
			if (cell != null && cell.getCellType() == CellType.STRING)
			{
				return cell.getRichStringCellValue().getString();
			}			
		}				
		return "";
	}

	/**
	 * Columns are sized from 0 up to the widest row's getLastCellNum, which is already one past
	 * the last index. An empty row reports -1, and taking the max with 0 absorbs it.
	 */
	public void autoSizeColumns()
	{
		int firstCol = 0;
		int lastCol = 0;
		Iterator<Row> iter = sheet.rowIterator();
		while (iter.hasNext()) 
		{
			Row row = iter.next();
			lastCol = Math.max(lastCol, row.getLastCellNum());
		}
		// SXSSF sheets refuse autoSizeColumn for columns that are not tracked, so tracking is
		// switched on before the loop; other sheet types skip this step.
		if (sheet instanceof SXSSFSheet) ((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
		for(int col=firstCol; col<lastCol; col++)
		{
			sheet.autoSizeColumn(col);
		}
	}

	/**
	 * Applies the same SXSSF tracking rule as autoSizeColumns, for a single column.
	 */
	public void autoSizeColumn(int col)
	{
		if (sheet instanceof SXSSFSheet) ((SXSSFSheet) sheet).trackColumnForAutoSizing(col);
		sheet.autoSizeColumn(col);
	}

	/**
	 * Width is in POI units of 1/256 of a character width.
	 */
	public void setColWidth(int col, int width)
	{
		sheet.setColumnWidth(col, width);
	}

	/**
	 * One more than the last non-blank row index. An empty sheet and a sheet with data only in row
	 * 0 both give 1, because getLastRowWithData returns 0 for both.
	 */
	public int getRows() 
	{
		return getLastRowWithData() + 1;
	}

	/**
	 * Counts consecutive cells in row 0, starting at column 0, for which getCell is non-null. The
	 * first absent, blank, formula or error cell ends the count, so "a", 2, blank, "d" gives 2.
	 */
	public int getCols() 
	{
		int i = 0;
		while(getCell(0, i) != null)
		{
			i++;
		}
		return i;
	}

	/**
	 * Both bounds are inclusive. Rows are removed, not shifted, so later rows keep their indexes
	 * and the removed ones read back as null from getRowOrNull.
	 */
	public void deleteRows(int rowFirst, int rowLast)
	{
		for(int i=rowLast; i>=rowFirst; i--)
		{
			Row sheetRow = sheet.getRow(i);
			if (sheetRow != null)
			{
				sheet.removeRow(sheetRow);
			}
		}
	}

	public CellStyle boldStyle()
	{
		return styles.bold();
	}

	public CellStyle strikedStyle()
	{
		return styles.striked();
	}
	
	/**
	 * Changes the given style in place with a new bold font, so every cell sharing that style
	 * turns bold; nothing is cached here, so each call adds a font to the workbook.
	 */
	public CellStyle bold(CellStyle style)
	{
		Font font = sheet.getWorkbook().createFont();
		font.setBold(true);
		style.setFont(font);
		return style;
	}

	/**
	 * Only an existing cell is changed, and its whole style is replaced by the shared bold style,
	 * so a number format set earlier is lost.
	 */
	public void bold(int row, int col) 
	{
		Cell cell = getCellOrNull(row, col);
		if (cell != null)
		{
			cell.setCellStyle(boldStyle());
		}
	}
	
	public void striked(int row, int col) 
	{
		Cell cell = getCellOrNull(row, col);
		if (cell != null)
		{
			cell.setCellStyle(strikedStyle());
		}
	}

	/**
	 * Width is the exclusive end column, not a count: bold(2, 3, 5) touches columns 3 and 4, and
	 * bold(2, 3, 3) does nothing. The three-argument striked and aligneRight follow the same rule.
	 */
	public void bold(int row, int col, int width)
	{
		for(int i=col; i< width; i++)
		{
			bold(row, i);
		}
	}

	public void striked(int row, int col, int width)
	{
		for(int i=col; i< width; i++)
		{
			striked(row, i);
		}
	}
	
	/**
	 * Out-of-range digits, including negatives, fall back to three decimals here, whereas setCell
	 * with decimalNumbers uses the scientific format for them.
	 */
	public CellStyle format(int digits)
	{
		switch(digits)
		{
		case 0: return format0();
		case 1: return format1();
		case 2: return format2();
		default: return format3();
		}		
	}

	/**
	 * Percentages use the same fallback: 5 or -1 give "#,##0.000%".
	 */
	public CellStyle percent(int digits)
	{
		switch(digits)
		{
		case 0: return percent0();
		case 1: return percent1();
		case 2: return percent2();
		default: return percent3();
		}		
	}
	
	/**
	 * Each of these getters returns the cached style from styles, so all cells using it share one
	 * CellStyle object; changing it through one cell changes all of them.
	 */
	public CellStyle format0()
	{
		return styles.format0();
	}

	public CellStyle format1()
	{
		return styles.format1();		
	}

	public CellStyle format2()
	{
		return styles.format2();		
	}

	public CellStyle format3()
	{
		return styles.format3();
	}

	public CellStyle formatScientific()
	{
		return styles.formatScientific();
	}

	public CellStyle percent0()
	{
		return styles.percent0();
	}

	public CellStyle percent1()
	{
		return styles.percent1();
	}
	
	public CellStyle percent2()
	{
		return styles.percent2();
	}
	
	public CellStyle percent3()
	{
		return styles.percent3();
	}
	
	public void aligneRight(int row, int col) 
	{
		Cell cell = getCellOrNull(row, col);
		if (cell != null)
		{
			// A right-aligned copy of the cell's style, made once per style, so cells sharing the
			// original keep theirs.
			CellStyle base = cell.getCellStyle();
			cell.setCellStyle(styles.findOrCreate("right-" + base.getIndex(), style -> {
				style.cloneStyleFrom(base);
				style.setAlignment(HorizontalAlignment.RIGHT);
			}));
		}
	}

	public void aligneRight(int row, int col, int width)
	{
		for(int i=col; i<width; i++)
		{
			aligneRight(row, i);
		}
	}
	
    /**
     * Sets A4 landscape and applies the same margin, in inches, to all four sides.
     */
    public void landscape(double marginInch) 
    {
    	sheet.getPrintSetup().setLandscape(true);
    	sheet.getPrintSetup().setPaperSize(PrintSetup.A4_PAPERSIZE);
    	sheet.setMargin(Sheet.LeftMargin, marginInch);
    	sheet.setMargin(Sheet.RightMargin, marginInch);
    	sheet.setMargin(Sheet.TopMargin, marginInch);
    	sheet.setMargin(Sheet.BottomMargin, marginInch);
    }

    /**
     * fitHeight and fitWidth are page counts stored in the print setup.
     */
    public void fitToPages(short fitHeight, short fitWidth) 
    {
    	PrintSetup ps = sheet.getPrintSetup();   	    
    	sheet.setAutobreaks(true);
    	ps.setFitHeight(fitHeight);
    	ps.setFitWidth(fitWidth);
    }
        
    /**
     * Sets only the width; the fit height stays at whatever value the print setup already holds.
     */
    public void fitToPages(short fitWidth)
    {
    	PrintSetup ps = sheet.getPrintSetup();
    	sheet.setAutobreaks(true);
    	ps.setFitWidth(fitWidth);    	  
    }

    /**
     * page() and numPages() insert footer field codes that the spreadsheet program fills in when
     * printing, giving "3 of 7" on page 3 of 7.
     */
    public void pageNumbers()
    {
    	sheet.getFooter().setCenter( HeaderFooter.page() + " of " + HeaderFooter.numPages() );    	    	
    }

    /**
     * Adds a green border when the cell value is between lower and upper,
     * and a coral border otherwise.
     */
    public void addIsBetweenFormat(int row, int col, double lower, double upper) 
	{
		SheetConditionalFormatting format = sheet.getSheetConditionalFormatting();
		// BETWEEN is inclusive, so with lower 1 and upper 5 a value of 5 gets green and 5.1 gets
		// coral. The bounds are passed as formula text through Double.toString, for example "1.0".
		ConditionalFormattingRule rule1 = format.createConditionalFormattingRule(ComparisonOperator.BETWEEN, Double.toString(lower), Double.toString(upper));		
		BorderFormatting border1 = rule1.createBorderFormatting();
		border1.setBorderLeft(BorderStyle.THICK);		
		border1.setBorderRight(BorderStyle.THICK);		
		border1.setBorderTop(BorderStyle.THICK);		
		border1.setBorderBottom(BorderStyle.THICK);
		border1.setLeftBorderColor(IndexedColors.GREEN.getIndex());
		border1.setRightBorderColor(IndexedColors.GREEN.getIndex());
		border1.setTopBorderColor(IndexedColors.GREEN.getIndex());
		border1.setBottomBorderColor(IndexedColors.GREEN.getIndex());		
		
		ConditionalFormattingRule rule2 = format.createConditionalFormattingRule(ComparisonOperator.NOT_BETWEEN, Double.toString(lower), Double.toString(upper));		
		BorderFormatting border2 = rule2.createBorderFormatting();
		border2.setBorderLeft(BorderStyle.THICK);		
		border2.setBorderRight(BorderStyle.THICK);		
		border2.setBorderTop(BorderStyle.THICK);		
		border2.setBorderBottom(BorderStyle.THICK);
		border2.setLeftBorderColor(IndexedColors.CORAL.getIndex());
		border2.setRightBorderColor(IndexedColors.CORAL.getIndex());
		border2.setTopBorderColor(IndexedColors.CORAL.getIndex());
		border2.setBottomBorderColor(IndexedColors.CORAL.getIndex());		
		
		CellRangeAddress region = new CellRangeAddress(row, row, col, col);		
		// Both rules are attached to the same single-cell region; each call adds another
		// formatting entry rather than replacing an earlier one.
		format.addConditionalFormatting(new CellRangeAddress[]{region, region}, new ConditionalFormattingRule[]{rule1, rule2});
	}
    
	/**
	 * Right-aligns each value in a field at least width characters wide, and longer values
	 * overflow it. Whole numbers within int range print as integers, and other numbers go through
	 * ScientificFormat.formatNum with 6 as its second argument. Blank cells print as width spaces
	 * because their rich string is empty, and error cells print NaN.
	 */
	private void print(PrintWriter w, Cell cell, int width) 
	{
		if (cell != null)
		{
			switch(cell.getCellType())
			{
			case BOOLEAN: 
				w.printf("%"+width+"b", cell.getBooleanCellValue()); 
				break;
			case NUMERIC: 
				{
					double v  = cell.getNumericCellValue();
					if (v == (int) v)
					{						
						w.printf("%"+width+"d", (int) v);
					}
					else
					{
						w.printf("%"+width+"s", ScientificFormat.formatNum(v, 6));
					}
				}
				break;
			case STRING: case BLANK: 
				w.printf("%"+width+"s", cell.getRichStringCellValue().getString()); 
				break;		
			case ERROR:
				w.printf("%"+width+"f", Double.NaN); 
				break;		
			default:
				break;
			}
		}
	}


	/**
	 * Writes one line per row index from 0 to getLastRowNum, with an empty line for each absent
	 * row, so line n+1 of the file corresponds to row n. Cells are joined with no separator, so
	 * rowWidth must exceed the longest value to keep columns apart: rowWidth 6 with 42 and "ab"
	 * gives "    42    ab".
	 */
	public void saveAsText(File txtFile, int rowWidth) throws IOException
	{
		PrintWriter w = TextFileHelper.createWriter(txtFile);
		Row row = null;
		for(int i=0; i<=sheet.getLastRowNum(); i++)
		{
			row = sheet.getRow(i);
			if (row != null)
			{
				for(int j=0; j<row.getLastCellNum(); j++)
				{
					print(w, row.getCell(j), rowWidth);	
				}
				w.println();
			}
			else
			{
				w.println();
			}
		}
		w.flush();
		w.close();
	}

	public static void main(String ... args) throws Exception
	{
		ExcelFile.main();		
	}

	/**
	 * Returns index for last row which contains data.
	 * 
	 * @return  rowCount lastRow
	 */
	public int getLastRowWithData()
	{
		int rowCount = 0;
		Iterator<Row> iter = sheet.rowIterator();
		while (iter.hasNext()) 
		{
			Row r = iter.next();
			if (!isRowBlank(r))
			{
				// Rows arrive in ascending order, so the last non-blank one wins; 0 is returned
				// both when only row 0 has data and when no row does.
				rowCount = r.getRowNum();
			}
		}
		return rowCount;
	}

	/**
	 * IsRowBlank returns true if entire row contains 
	 * nothing except blank cells
	 * 
	 * @param  r
	 * @return ret
	 */
	public boolean isRowBlank(Row r)
	{
		boolean ret = true;
		if (r != null) 
		{
			Iterator<Cell> cellIter = r.cellIterator();
			while (cellIter.hasNext()) 
			{
				// A cell holding an empty string is not blank by isCellBlank, so such a row counts
				// as data here; isCellEmpty is the looser test.
				if (!isCellBlank(cellIter.next()))
				{
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true if cell is blank or null; else false.
	 * @param c
	 * @return true, if c is null or blank
	 */
	public boolean isCellBlank(Cell c)
	{
		return c == null || c.getCellType() == CellType.BLANK;
	}

	/**
	 * Returns true if cell is blank, null, or empty String
	 * @param c
	 * @return true, if c is null, blank or an empty String
	 */
	public boolean isCellEmpty(Cell c)
	{
		return c == null || c.getCellType() == CellType.BLANK || (c.getCellType() == CellType.STRING  && c.getStringCellValue().isEmpty());
	}
	
	/**
	 * Span counts the start column: mergeCols(1, 2, 3) merges columns 2 to 4 of row 1.
	 */
	public void mergeCols(int row, int col, int span)
	{
		sheet.addMergedRegion(new CellRangeAddress(row, row, col, col + span - 1));
	}

	/**
	 * Only shrinks: columns wider than 10000 units are capped and narrower ones keep their width,
	 * so it acts on widths already set, for example by autoSizeColumns.
	 */
	public void limitColWidth(final int col) 
	{
		if (sheet.getColumnWidth(col) > 10000)
		{
			sheet.setColumnWidth(col, 10000);
		}
	}
	
	/**
	 * Exposes the shared cache, so callers can add their own keyed styles through findOrCreate.
	 */
	public ExcelStyle getStyles()
	{
		return styles;
	}
}
