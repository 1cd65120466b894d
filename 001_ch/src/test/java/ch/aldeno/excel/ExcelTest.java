package ch.aldeno.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTest {

    @Test
    void workbookKeepsCellValues(@TempDir File dir) throws Exception {
        File file = new File(dir, "book.xlsx");
        ExcelFile xls = new ExcelFile();
        xls.createNew();
        ExcelSheet sheet = xls.createSheet("Table 1");
        sheet.setCell(0, 0, (Object) "name");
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
}
