/*
 * Background job that writes the rows of an FxTable to a new workbook sheet, saves it to the given
 * file, closes the workbook and passes the file to Tool.open. export chooses between two layouts.
 * It works row by row from the table's own export header and data when the table provides them,
 * and otherwise column by column from the cell data of the visible TableColumns. Deprecated items
 * are struck through, the header row is made bold and gets an auto-filter, and cancelling stops
 * the output early.
 */
package ch.aldeno.fx.table;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.excel.ExcelFile;
import ch.aldeno.excel.ExcelSheet;
import ch.aldeno.task.Job;
import ch.aldeno.util.IDeprecated;
import ch.aldeno.util.Tool;

import java.io.File;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Job that exports the table to an Excel file and opens it.
 *
 */
public class ExportTask<T extends IPropertySupport> extends Job<File> {

    private final FxTable<T> table;

    private final String title;

    private final File xlsFile;

    public ExportTask(FxTable<T> table, String title, File xlsFile) {
        super("XLS-Export");
        this.table = table;
        this.title = title;
        this.xlsFile = xlsFile;
    }

    @Override
    public File call() throws Exception {
        updateTitle("Table export to Excel file");
        ExcelFile xls = new ExcelFile();
        xls.createNew();
        // A null title falls back to the sheet name "Export".
        ExcelSheet sheet = xls.createSheet(title != null ? title : "Export");
        export(sheet);

        xls.save(xlsFile);
        xls.close();
        Tool.open(xlsFile);
        return xlsFile;
    }

    public void export(ExcelSheet sheet) throws Exception {
        // Row-wise mode: row 0 holds the header and each item fills the next row, so three items
        // go to rows 1 to 3.
        if (table.providesExcelExportData()) {
            CellStyle style = sheet.getWorkbook().createCellStyle();
            style.setWrapText(true);
            int row = 0;
            Object[] objs = table.createExcelExportHeader();
            for (int col = 0; col < objs.length; ++col) {
                sheet.setCell(0, col, objs[col]);
            }
            ++row;

            ObservableList<T> items = table.getTable().getItems();
            // Holds the list's monitor while iterating; this only keeps out other code that
            // synchronizes on the same list object.
            synchronized (items) {
                for (T item : items) {
                    // A cancel stops before the next item: rows already written stay, and the bold
                    // and auto-filter step is skipped.
                    if (isCancelled()) {
                        break;
                    }
                    objs = table.createExcelExportData(item);
                    for (int col = 0; col < objs.length; ++col) {
                        Cell c = sheet.setCell(row, col, objs[col]);
                        // Text cells wrap, while other cells resize their column to fit; the
                        // resize runs again for each row that has a non-text value in that column.
                        if (objs[col] instanceof String) {
                            c.setCellStyle(style);
                        } else {
                            sheet.autoSizeColumn(col);
                        }
                    }

                    if (item instanceof IDeprecated) {
                        IDeprecated deprecated = (IDeprecated) item;
                        if (deprecated.isDeprecated()) {
                            // Strikes the cells of this row from column 0 across the row's own
                            // width.
                            sheet.striked(row, 0, objs.length);
                        }
                    }

                    ++row;
                }

                if (!isCancelled()) {
                    // objs now holds the last exported row, or the header when the table is empty,
                    // so its length sets the bold and filter width; for example, five values give
                    // a filter over columns 0 to 4.
                    sheet.bold(0, 0, objs.length);
                    sheet.sheet.setAutoFilter(new CellRangeAddress(0, 0, 0, objs.length - 1));
                    sheet.autoSizeColumns();
                }
                // Column widths are capped even after a cancel.
                for (int col = 0; col < objs.length; ++col) {
                    sheet.limitColWidth(col);
                }
            }
        } else {
            // Column-wise mode: col advances only for the visible columns that are processed, so
            // hidden columns leave no gap; with Name and Date visible and Id hidden between them,
            // Date lands in column 1.
            int row = 0;
            int col = 0;
            for (TableColumn<T, ?> tc : table.getTable().getColumns()) {
                row = 0;
                // Cancellation is checked once per column, so a column that has started is written
                // to its end.
                if (!isCancelled() && tc.isVisible()) {
                    String header = tc.getText();
                    updateMessage("Processing column " + header);
                    sheet.setCell(row++, col, header);

                    tc.getCellValueFactory();

                    ObservableList<T> items = table.getTable().getItems();
                    synchronized (items) {

                        for (T item : items) {
                            // getCellData reads the value from the column's cell value factory, so
                            // the sheet gets raw values rather than any text a cell factory
                            // formats.
                            Object obj = tc.getCellData(item);
                            sheet.setCell(row, col, obj);

                            if (item instanceof IDeprecated) {
                                IDeprecated deprecated = (IDeprecated) item;
                                if (deprecated.isDeprecated()) {
                                    sheet.striked(row, col);
                                }
                            }
                            ++row;
                        }
                        ++col;
                    }
                }
            }
            if (!isCancelled()) {
                // col now equals the number of columns written; for example, 2 gives bold and a
                // filter over columns 0 to 1.
                sheet.bold(0, 0, col);
                sheet.sheet.setAutoFilter(new CellRangeAddress(0, 0, 0, col - 1));
                sheet.autoSizeColumns();
            }
        }
    }

}
