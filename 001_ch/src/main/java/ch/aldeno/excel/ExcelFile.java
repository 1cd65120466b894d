/*
 * Wraps an Apache POI workbook together with the file streams it was read from or written to.
 * createNew or load must run first, because the sheet methods dereference the workbook without a
 * null check. Streams opened by the File variants stay in fields until close, which closes them
 * and drops the workbook. Each sheet is handed out as a new ExcelSheet wrapper that keeps a
 * reference back to this file. main builds a demo workbook with three test sheets.
 */
package ch.aldeno.excel;

import ch.aldeno.file.DirUtils;
import ch.aldeno.util.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelFile {

    private static final Logger log = LoggerFactory.getLogger(ExcelFile.class);

    public static final String EXTENSION_XLSX = "xlsx";

    /**
     * Null until createNew or load; isOpen tests it, and the sheet methods throw
     * NullPointerException while it is null.
     */
    private Workbook workbook;

    private FileInputStream is;

    private FileOutputStream os;

    public boolean isOpen() {
        return workbook != null;
    }

    public void createNew() {
        // A window of -1 tells SXSSF to keep every row in memory instead of flushing older rows to
        // a temporary file, so rows written earlier stay reachable.
        this.workbook = new SXSSFWorkbook(-1);
    }

    public void load(InputStream is) throws IOException {
        // Reads the whole stream into an XSSFWorkbook; a stream passed in by the caller is not
        // closed here.
        this.workbook = new XSSFWorkbook(is);
    }

    /**
     * The stream is kept in the is field and closed only by close.
     */
    public void load(File file) throws IOException {
        is = new FileInputStream(file);
        load(is);
    }

    /**
     * Does nothing when no workbook is open.
     */
    public void save(OutputStream os) throws IOException {
        if (workbook != null) {
            workbook.write(os);
        }
    }

    /**
     * The stream stays open in the os field until close is called.
     */
    public void save(File file) throws IOException {
        os = new FileOutputStream(file);
        save(os);
    }

    /**
     * close runs in finally even if writing fails, so afterwards isOpen is false; Tool.open is
     * reached only when saving succeeded.
     */
    public void saveCloseAndOpen(File file) throws IOException {
        os = new FileOutputStream(file);
        try {
            save(os);
        } finally {
            close();
        }
        Tool.open(file);
    }

    /**
     * Each stream is closed in its own try, so a failure on the input stream still lets the output
     * stream be closed.
     */
    public void close() {
        if (is != null) {
            try {
                is.close();
            }
            catch (IOException e) {
                log.error("Cannot close input stream in Excel-workbook", e);
            }
            is = null;
        }
        if (os != null) {
            try {
                os.close();
            }
            catch (IOException e) {
                log.error("Cannot close output stream in Excel-workbook", e);
            }
            os = null;
        }
        workbook = null;
    }

    /**
     * Returns null when the workbook has no sheet with that name.
     */
    public ExcelSheet getSheet(String sheetName) {
        var sheet = workbook.getSheet(sheetName);
        if (sheet != null) {
            return new ExcelSheet(this, sheet, sheetName);
        }
        else {
            return null;
        }
    }

    /**
     * sheetIndex must lie in 0 to getNumberOfSheets() - 1.
     */
    public ExcelSheet getSheet(int sheetIndex) {
        var sheet = workbook.getSheetAt(sheetIndex);
        var name = workbook.getSheetName(sheetIndex);
        if (sheet != null && name != null) {
            return new ExcelSheet(this, sheet, name);
        }
        else {
            return null;
        }
    }

    public ExcelSheet createSheet(String name) {
        return new ExcelSheet(this, workbook.createSheet(name), name);
    }

    /**
     * Writes three test sheets to worbook.xlsx in the document directory, saves and closes it,
     * opens the file and exits the JVM.
     */
    public static void main(String... args) throws Exception {
        var file = new File(DirUtils.getDocumentDir(), "worbook.xlsx");
        var xls1 = new ExcelFile();
        xls1.createNew();

        var sheet1 = xls1.createSheet("Table 1");
        test(sheet1);

        var sheet2 = xls1.createSheet("Table 2");
        test(sheet2);

        var sheet3 = xls1.createSheet("Table 3");
        test(sheet3);

        xls1.save(file);
        xls1.close();

        Tool.open(file);
        System.exit(0);
    }

    /**
     * Removing a sheet shifts every later sheet down by one index.
     */
    public void deleteSheet(int sheetIndex) {
        workbook.removeSheetAt(sheetIndex);
    }

    /**
     * Stops at the first match; for sheets A, B, C, deleting "B" removes index 1 and leaves A and
     * C. A null name throws NullPointerException.
     */
    public void deleteSheet(String name) {
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            var currentName = workbook.getSheetName(i);
            if (name.equals(currentName)) {
                deleteSheet(i);
                break;
            }
        }
    }

    /**
     * Walks from the last index down so a removal never shifts sheets not yet visited; for A, B, C
     * keeping "B", i=2 deletes C, i=1 keeps B and i=0 deletes A. With no names given, every sheet
     * is deleted.
     */
    public void deleteSheetExcept(String... names) {
        for (int i = workbook.getNumberOfSheets() - 1; i >= 0; i--) {
            var currentName = workbook.getSheetName(i);
            boolean mustDelete = true;
            for (String name : names) {
                if (name.equals(currentName)) {
                    mustDelete = false;
                }
            }
            if (mustDelete) {
                deleteSheet(i);
            }
        }

    }

    /**
     * Fills rows 5 to 129, columns 0 to 9, with bold "row/column" text, then writes extreme
     * doubles, NaN, infinities and a date, and finally sizes the columns.
     */
    private static void test(ExcelSheet s) {
        for (int i = 5; i < 130; i++) {
            for (int j = 0; j < 10; j++) {
                s.setCell(i, j, i + "/" + j).setCellStyle(s.boldStyle());
            }
        }

        s.setCell(2, 2, "A very long text ........");
        s.bold(2, 2);

        s.setCell(3, 2, Double.MIN_VALUE);
        s.setCell(4, 3, Double.MAX_VALUE);
        s.setCell(5, 4, Double.NaN);
        s.setCell(6, 5, Double.NEGATIVE_INFINITY);
        s.setCell(7, 7, Double.POSITIVE_INFINITY);
        s.setCell(8, 8, new Date());

        s.getCellOrNull(3, 2).setCellStyle(s.getStyles().redCenter());
        s.getCellOrNull(4, 3).setCellStyle(s.getStyles().redCenter());

        s.autoSizeColumns();
    }

    /**
     * A sheet whose object or name is null is logged and skipped, so the list can be shorter than
     * getNumberOfSheets; each call builds new wrappers.
     */
    public List<ExcelSheet> getSheets() {
        var list = new ArrayList<ExcelSheet>();
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            var sheet = workbook.getSheetAt(i);
            var name = workbook.getSheetName(i);
            if (sheet != null && name != null) {
                list.add(new ExcelSheet(this, sheet, name));
            }
            else {
                log.error("Excel document contains sheet {} with name {}", sheet, name);
            }
        }
        return list;
    }

    /**
     * Returns the raw POI workbook, which is null while the file is not open.
     */
    public Workbook getWorkbook() {
        return workbook;
    }
}
