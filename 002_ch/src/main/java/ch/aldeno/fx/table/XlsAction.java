/*
 * ControlsFX action, also bound to Ctrl+Shift+X, that exports an FxTable to Excel in the
 * background: it creates a unique report file and submits an ExportTask for that file to the
 * shared JobExecutor.
 */
package ch.aldeno.fx.table;

import ch.aldeno.file.FileUtils;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.task.JobExecutor;

import java.io.File;
import java.io.IOException;

import javafx.scene.input.KeyCombination;

import org.controlsfx.control.action.Action;

/**
 * Excel Export
 *
 */
public class XlsAction<T> extends Action {
    public XlsAction(FxTable<T> table) {
        super("Excel-Export");
        setLongText("Exports this table into a Excel-file.");
        setGraphic(FxIcon.Excel.icon(16));
        setAccelerator(KeyCombination.keyCombination("ctrl+shift+X"));
        setEventHandler(e -> {
            try {
                // The action's text, "Excel-Export" unless it is changed, becomes the sheet name;
                // if the file cannot be created, an error notification is shown and no export
                // starts.
                File xlsFile = FileUtils.createUniqueReportFile("export", "xlsx");
                JobExecutor.getInstance().submit(new ExportTask(table, getText(), xlsFile));
            } catch (IOException ex) {
                FxNotify.fxError("Cannot create Excel export file.", ex);
            }
        });
    }
}
