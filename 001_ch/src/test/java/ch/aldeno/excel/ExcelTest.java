/*
 * Tests the workbook wrapper over Apache POI. Values written with setCell survive a save and
 * reload, a right alignment stays on the one cell it is given, and a formula yielding text reads
 * as NaN through getDouble.
 */
package ch.aldeno.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTest {

    @Test
    void workbookKeepsCellValues(@TempDir File dir) throws Exception {
        File file = new File(dir, "book.xlsx");
        ExcelFile xls = new ExcelFile();
        xls.createNew();
        ExcelSheet sheet = xls.createSheet("Table 1");
        // The casts select the setCell overload that takes an Object.
        sheet.setCell(0, 0, (Object) "name");
        // 3000000000 exceeds the int range; it is read back as the double 3.0e9.
        sheet.setCell(0, 1, (Object) new BigInteger("3000000000"));
        sheet.setCell(1, 0, (Object) LocalDate.of(2020, 1, 4));
        xls.save(file);
        xls.close();

        ExcelFile read = new ExcelFile();
        read.load(file);
        ExcelSheet s = read.getSheet("Table 1");
        assertEquals("name", s.getCell(0, 0));
        assertEquals(3.0e9, s.getDouble(0, 1));
        assertEquals(LocalDate.of(2020, 1, 4), s.getLocalDateOrNull(1, 0));
        read.close();
    }

    @Test
    void textFormulasReadAsNaNAndAlignmentStaysPerCell() throws Exception {
        ExcelFile xls = new ExcelFile();
        xls.createNew();
        ExcelSheet sheet = xls.createSheet("Table 1");
        sheet.setCell(0, 0, (Object) "a");
        sheet.setCell(0, 1, (Object) "b");
        sheet.aligneRight(0, 0);
        // Only cell (0,0) is right-aligned, while (0,1) keeps GENERAL, so the change did not touch
        // a style the two cells share.
        assertEquals(HorizontalAlignment.RIGHT, sheet.getCellOrNull(0, 0).getCellStyle().getAlignment());
        assertEquals(HorizontalAlignment.GENERAL, sheet.getCellOrNull(0, 1).getCellStyle().getAlignment());

        // Without a value, setCell returns the cell, which here gets a formula joining "a" and "b"
        // into text.
        Cell formula = sheet.setCell(1, 0);
        formula.setCellFormula("A1&B1");
        xls.getWorkbook().getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(formula);
        // The evaluated result is text, so getDouble gives NaN, not an exception.
        assertTrue(Double.isNaN(sheet.getDouble(1, 0)));
        xls.close();
    }
}
