/*
 * Drives the library's JavaFX controls, bindings, tables, charts, log panes, tasks, dialogs and
 * buttons against a started toolkit and checks their visible results. Work on controls runs inside
 * fx blocks, whose returned value later lines reuse. Work finished on other threads is awaited by
 * polling with waitFor. pressLater is queued just before calls that the test expects to get past a
 * dialog. Shared state such as the appender's event list is cleared before the tests that count on
 * it.
 */
package ch.aldeno.fx;

import static ch.aldeno.fx.FxTestSupport.fx;
import static ch.aldeno.fx.FxTestSupport.pressLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.data.User;
import ch.aldeno.excel.ExcelFile;
import ch.aldeno.excel.ExcelSheet;
import ch.aldeno.file.DirUtils;
import ch.aldeno.fx.app.ApplicationLogger;
import ch.aldeno.fx.button.AdocAddButton;
import ch.aldeno.fx.button.ClearComboButton;
import ch.aldeno.fx.button.CopyButton;
import ch.aldeno.fx.button.SignatureButton;
import ch.aldeno.fx.chart.FxChartPanel;
import ch.aldeno.fx.chart.LineStyle;
import ch.aldeno.fx.control.FxDoubleTextField;
import ch.aldeno.fx.control.FxIntegerTextField;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.logging.FxLogAppender;
import ch.aldeno.fx.panels.impl.FxUserPanel;
import ch.aldeno.fx.logging.FxLogPane;
import ch.aldeno.fx.table.ExportTask;
import ch.aldeno.fx.table.FxTable;
import ch.aldeno.fx.table.SearchTable;
import ch.aldeno.fx.table.factory.ColumnFormatter;
import ch.aldeno.fx.table.factory.RowHelper;
import ch.aldeno.fx.tab.TabPaneDetacher;
import ch.aldeno.fx.task.TaskPanel;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.units.CustomSI;
import ch.aldeno.util.FormatHelper;
import ch.aldeno.version.SimpleVersion;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

import org.controlsfx.control.TaskProgressView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * Control binding, fields, tables, charts, tabs, logs, tasks and the small widgets.
 */
class ControlsTest {

    @BeforeAll
    static void start() {
        // The toolkit must be up before any control is built, so this runs once before all tests.
        FxTestSupport.start();
        // the application's log and settings files stay below the working directory
        DirUtils.STORE_APP_LOCAL = true;
    }

    @Test
    void controlsFollowTheirProperties() throws Exception {
        fx(() -> {
            SimpleStringProperty text = new SimpleStringProperty("a");
            TextField field = FxField.createTextField(10);
            FxBinding.bind(null, field, null, text);
            // Each binding is checked from the control side: text typed into the field must reach
            // the string property.
            field.setText("b");
            assertEquals("b", text.get());

            SimpleObjectProperty<Tristate> state = new SimpleObjectProperty<>(Tristate.None);
            CheckBox box = new CheckBox();
            // The tristate binding takes a UI handler from a manager. None shows as an
            // indeterminate box, and clearing that flag and then selecting must yield True.
            FxBinding.bindTristate(new FxManager(new DirtyHandler()).getUiHandler(), box, null, state);
            assertTrue(box.isIndeterminate());
            box.setIndeterminate(false);
            box.setSelected(true);
            assertEquals(Tristate.True, state.get());

            SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(new Date(0));
            DatePicker picker = new DatePicker();
            // bindPartial links the Date property to the picker's LocalDate.
            FxBinding.bindPartial(null, picker, null, date);
            picker.setValue(LocalDate.of(2020, 1, 4));
            assertEquals(LocalDate.of(2020, 1, 4), picker.getValue());
            Date chosen = date.get();
            // After unbindPartial the property is no longer bound, yet it keeps the very Date
            // instance it held last.
            FxBinding.unbindPartial(picker, date);
            assertFalse(date.isBound());
            assertSame(chosen, date.get());

            VBox pane = new VBox(new TextField(), new Button());
            // Disabling the pane recursively must reach its children, here the button at index 1.
            FxBinding.disableRecursiv(pane, true);
            assertTrue(pane.getChildren().get(1).isDisable());
            Button save = new Button();
            SimpleBooleanProperty dirty = new SimpleBooleanProperty(false);
            // The button follows the flag: disabled while dirty is false, enabled once it turns
            // true.
            FxBinding.enable(save, dirty);
            assertTrue(save.isDisable());
            dirty.set(true);
            assertFalse(save.isDisable());
            return null;
        });
    }

    @Test
    void numberFieldsCommitAndRestore() throws Exception {
        fx(() -> {
            FxDoubleTextField number = FxField.createNumberField();
            // The expected 1234.5 needs a format that reads the comma as grouping and the dot as
            // decimal separator.
            number.setText("1,234.5");
            // The ActionEvent stands for Enter and commits through the field's action handler.
            number.fireEvent(new javafx.event.ActionEvent());
            assertEquals(1234.5, number.getNumber());
            // Unparsable text leaves the number as it was and brings back its formatted text.
            number.setText("abc");
            number.fireEvent(new javafx.event.ActionEvent());
            assertEquals("1,234.5", number.getText());
            // While the field is not editable, a commit is expected to change nothing, so 1234.5
            // stays.
            number.setEditable(false);
            number.setText("7");
            number.fireEvent(new javafx.event.ActionEvent());
            assertEquals(1234.5, number.getNumber());

            FxIntegerTextField integer = FxField.createIntegerField();
            // Setting the property alone must redraw the text, with no commit needed.
            integer.numberProperty().set(42);
            assertEquals("42", integer.getText());

            FxUnitField unit = new FxUnitField(SI.METER);
            unit.getNumber().numberProperty().set(1000);
            // Switching to kilometres shows 1000 m as "1", while the stored number stays in
            // metres.
            unit.getUnits().setValue(CustomSI.KILO_METER);
            assertEquals("1", unit.getNumber().getText());
            assertEquals(1000, unit.getNumber().getNumber());

            // The listed units become the combo's only items. 2.5 m in feet is 2.5 / 0.3048 =
            // 8.2021, which the "0.000" pattern prints as 8.202.
            FxUnitField feet = new FxUnitField(SI.METER, new DecimalFormat("0.000"), SI.METER, NonSI.FOOT);
            assertEquals(List.of(SI.METER, NonSI.FOOT), feet.getUnits().getItems());
            feet.getNumber().numberProperty().set(2.5);
            feet.getUnits().setValue(NonSI.FOOT);
            assertEquals("8.202", feet.getNumber().getText());
            return null;
        });
    }

    /**
     * One Company column read from the "company" property, backed by the given list, so moves and
     * deletes change that list.
     */
    private static FxTable<User> usersTable(ObservableList<User> users) {
        FxTable<User> table = new FxTable<>("Users");
        table.addColumn("Company", "company");
        table.bind(users);
        return table;
    }

    @Test
    void tablesMoveDeleteAndFilterRows() throws Exception {
        User a = new User("Alpha", "A", "A"), b = new User("Beta", "B", "B"), c = new User("Gamma", "C", "C");
        ObservableList<User> users = FXCollections.observableArrayList(a, b, c);
        fx(() -> {
            FxTable<User> table = usersTable(users);
            // Moving the last row up swaps it with its neighbour, so a, b, c becomes a, c, b;
            // moving it down again restores the order.
            table.getSelectionModel().select(2);
            table.moveUpSelection(null);
            assertEquals(List.of(a, c, b), users);
            table.moveDownSelection(null);
            assertEquals(List.of(a, b, c), users);
            table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // With rows 0 and 1 selected, moving up must change nothing, since the first row has
            // no room above.
            table.getSelectionModel().selectIndices(0, 1);
            table.moveUpSelection(null);
            assertEquals(List.of(a, b, c), users);
            table.getSelectionModel().clearSelection();
            // Likewise rows 1 and 2 cannot move down, and the selection must stay on b and c.
            table.getSelectionModel().selectIndices(1, 2);
            table.moveDownSelection(null);
            assertEquals(List.of(a, b, c), users);
            assertEquals(List.of(b, c), table.getSelectionModel().getSelectedItems());

            // The OK press is queued before the delete, which the test expects to ask for a
            // confirmation.
            pressLater(ButtonType.OK);
            table.getSelectionModel().clearAndSelect(0);
            table.deleteSelection(null);
            assertEquals(List.of(b, c), users);

            // A leading "!" negates the filter: b matches "bet" but not "!bet", while c, which
            // does not match "bet", matches "!bet".
            assertTrue(table.matches(b, "bet"));
            assertFalse(table.matches(b, "!bet"));
            assertTrue(table.matches(c, "!bet"));

            TableColumn<User, BigDecimal> money = table.addColumn2("Money", new ColumnFormatter<>(FormatHelper.MONEY),
                    u -> new SimpleObjectProperty<>(BigDecimal.ONE), 3);
            // The column's maximum width must be Integer.MAX_VALUE times the last argument 3, as a
            // float, within 1.
            assertEquals((float) Integer.MAX_VALUE * 3, money.getMaxWidth(), 1);
            return null;
        });
    }

    @Test
    void boundTablesRefreshOncePerChangeUntilUnbound() throws Exception {
        fx(() -> {
            UIHandler handler = new FxManager(new DirtyHandler()).getUiHandler();
            FxTable<User> table = new FxTable<>("Users");
            SearchTable<User> search = new SearchTable<>(new FxTable<>("Users"), handler.getManager());
            // Slot 0 counts refreshes of the plain table and slot 1 those of the search table's
            // inner table.
            int[] refreshes = { 0, 0 };
            countRefreshes(table, refreshes, 0);
            countRefreshes(search.getTable(), refreshes, 1);
            ObservableList<User> users = FXCollections.observableArrayList();
            // Binding, releasing through onOk and unbind, then binding again checks that a rebind
            // leaves one listener per table, not two.
            FxBinding.bind(handler, table, users);
            search.bind(users);
            handler.onOk();
            search.unbind();
            FxBinding.bind(handler, table, users);
            search.bind(users);
            refreshes[0] = refreshes[1] = 0;
            // One added user must cause exactly one refresh in each table, and the search table
            // must show the whole list.
            users.add(new User());
            assertEquals(List.of(1, 1), List.of(refreshes[0], refreshes[1]));
            assertEquals(users, search.getTable().getTable().getItems());
            handler.onOk();
            search.unbind();
            refreshes[0] = refreshes[1] = 0;
            // Once released, marking the data dirty must refresh neither table.
            handler.getDirtyHandler().dirty();
            assertEquals(List.of(0, 0), List.of(refreshes[0], refreshes[1]));
            // listeners' exceptions go to the thread's handler, so it is watched while typing
            Thread.UncaughtExceptionHandler handler0 = Thread.currentThread().getUncaughtExceptionHandler();
            List<Throwable> errors = new ArrayList<>();
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> errors.add(e));
            // A filter that matches no row must raise nothing inside listeners. The old handler is
            // put back before asserting, so a failure cannot leave the test's handler installed.
            search.getTextFilter().setText("no such company");
            Thread.currentThread().setUncaughtExceptionHandler(handler0);
            assertEquals(List.of(), errors);
            // Binding again keeps the typed filter, so the one user stays hidden.
            search.bind(users);
            assertTrue(search.getTable().getTable().getItems().isEmpty());
            return null;
        });
    }

    /** Counts the refresh requests of the table; each is taken back, so that the next one shows. */
    private static void countRefreshes(FxTable<User> table, int[] counts, int index) {
        // A refresh shows up as an entry under "recreateKey" in the inner table's properties map.
        table.getTable().getProperties().addListener((MapChangeListener<Object, Object>) c -> {
            if (c.wasAdded() && "recreateKey".equals(c.getKey())) {
                counts[index]++;
                c.getMap().remove(c.getKey());
            }
        });
    }

    @Test
    void logLevelsAndMarkedRowsShowTheirColours() throws Exception {
        // The error event goes into the appender's list before the pane is built, so the pane has
        // an error row to style.
        FxLogAppender.clear();
        LoggingEvent error = new LoggingEvent();
        error.setLevel(Level.ERROR);
        error.setMessage("broken");
        new FxLogAppender().append(error);
        fx(() -> {
            TableView<String> red = markedTable(), blue = markedTable();
            // Only the row whose item passes the predicate gets the mark: "red" in the first
            // table, "blue" in the second.
            red.setRowFactory(RowHelper.redRowFactory("red"::equals));
            blue.setRowFactory(RowHelper.blueRowFactory("blue"::equals));
            Scene scene = new Scene(new VBox(new FxLogPane(), red, blue), 400, 600);
            // Stylesheet, CSS pass and layout must all come before lookup, since the cells and
            // their computed text fill exist only after them.
            FxUtils.addStylesheet(scene);
            scene.getRoot().applyCss();
            scene.getRoot().layout();
            // Each selector finds the first matching cell, whose text fill must be the colour of
            // its row's mark.
            assertEquals(Color.RED, textFill(scene, "#log-error .table-cell"));
            assertEquals(Color.RED, textFill(scene, "._red .table-cell"));
            assertEquals(Color.BLUE, textFill(scene, "._blue .table-cell"));
            return null;
        });
    }

    private static TableView<String> markedTable() {
        TableView<String> table = new TableView<>(FXCollections.observableArrayList("red", "blue"));
        TableColumn<String, String> text = new TableColumn<>("Text");
        text.setCellValueFactory(c -> new SimpleStringProperty(c.getValue()));
        table.getColumns().add(text);
        return table;
    }

    /**
     * lookup returns the first match, and the cast expects it to be a labeled node such as a table
     * cell.
     */
    private static Object textFill(Scene scene, String selector) {
        return ((javafx.scene.control.Labeled) scene.getRoot().lookup(selector)).getTextFill();
    }

    @Test
    void tablesExportTheirColumns(@TempDir File dir) throws Exception {
        // The table is built on the FX thread, but the export to the sheet runs here on the test
        // thread.
        FxTable<User> table = fx(() -> usersTable(FXCollections.observableArrayList(new User("Alpha", "A", "A"))));
        ExcelFile xls = new ExcelFile();
        xls.createNew();
        ExcelSheet sheet = xls.createSheet("Export");
        new ExportTask<>(table, "Export", new File(dir, "x.xlsx")).export(sheet);
        // The header "Company" must land at cell (0, 0) and the first user's "Alpha" at (1, 0).
        assertEquals("Company", sheet.getCell(0, 0));
        assertEquals("Alpha", sheet.getCell(1, 0));
        xls.close();
    }

    @Test
    void chartsTabsLogsAndTasks(@TempDir File dir) throws Exception {
        fx(() -> {
            FxChartPanel chart = new FxChartPanel();
            chart.addLine("sine", new double[] { 0, 1, 2 }, new double[] { 0, 1, 0 }, LineStyle.Line);
            chart.addXY(0, 3, 1);
            // After the three-point line, addXY(0, 3, 1) must leave the first series with four
            // points.
            assertEquals(4, chart.getData().get(0).getData().size());
            chart.addLine("cosine", new double[] { 0, 1 }, new double[] { 1, 0 }, LineStyle.Line);
            chart.addLine("points", new double[] { 0, 1 }, new double[] { 2, 2 }, LineStyle.Symbol);
            // Both line series must carry the "my-line" style class, and the symbol series
            // "my-symbol".
            assertEquals(List.of(true, true, true), List.of(chart.getData().get(0).getNode().getStyleClass().contains("my-line"),
                    chart.getData().get(1).getNode().getStyleClass().contains("my-line"),
                    chart.getData().get(2).getNode().getStyleClass().contains("my-symbol")));

            TabPane tabs = new TabPane(new Tab("one", new TextArea()));
            TabPaneDetacher.create().makeTabsDetachable(tabs);
            // Even after the tabs are made detachable, findTab must map the content node back to
            // its tab.
            assertSame(tabs.getTabs().get(0), FxUtils.findTab(tabs, tabs.getTabs().get(0).getContent()));

            return null;
        });
        // The panel is built on the FX thread, while jobs are added and removed from the test
        // thread and their listing is awaited by polling.
        TaskPanel tasks = fx(TaskPanel::new);
        ch.aldeno.task.Job<Void> job = new ch.aldeno.task.Job<>("listed") {
            @Override
            public Void call() {
                return null;
            }
        };
        // The progress view is found inside the panel by its style class.
        TaskProgressView<?> taskView = (TaskProgressView<?>) tasks.lookup(".task-progress-view");
        tasks.addJob(job);
        FxTestSupport.waitFor("the job is listed", () -> taskView.getTasks().contains(job));
        tasks.removeJob(job);
        FxTestSupport.waitFor("the job leaves the list", () -> taskView.getTasks().isEmpty());
        fx(() -> {

            TextArea area = new TextArea("abc def");
            area.selectRange(0, 3);
            new AdocAddButton(area).fire();
            // The selection "abc" must be wrapped in the AsciiDoc add role, leaving " def"
            // untouched.
            assertEquals("[.add]#abc# def", area.getText());
            String nl = System.lineSeparator();
            TextArea notes = new TextArea("Done");
            notes.positionCaret(4);
            new SignatureButton(notes, false).fire();
            // With the caret at the end, the signature must follow after two line breaks as a
            // small-role text starting with today's date.
            assertTrue(notes.getText().startsWith("Done" + nl + nl + "[.small]#" + LocalDate.now() + " "), notes.getText());
            ComboBox<String> combo = FxField.createCombo("x", "y");
            combo.setValue("x");
            new ClearComboButton(combo).fire();
            // Clearing through the button must leave the combo with no value.
            assertNull(combo.getValue());
            return null;
        });
        ApplicationLogger.initialize(new SimpleVersion("ControlsTest"));
        List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
        // Records, for every change of the appender's list, whether it happened on the FX thread.
        FxLogAppender.getList().addListener((ListChangeListener<ILoggingEvent>) c -> onFxThread.add(Platform.isFxApplicationThread()));
        // The error is logged from the test thread, so the appender has to pass it over to the FX
        // thread.
        LoggerFactory.getLogger("test").error("broken {}", 1);
        FxTestSupport.waitFor("the error is listed",
                () -> FxLogAppender.getList().stream().anyMatch(e -> "broken 1".equals(e.getFormattedMessage())));
        // No list change may have come from another thread.
        assertFalse(onFxThread.contains(false));
        // The last error message must be the formatted one, with "{}" replaced by 1.
        assertEquals("broken 1", FxLogAppender.lastDetectedErrorMessageProperty().get());
        FxLogAppender.clear();
        for (int i = 0; i < 4; i++) {
            LoggingEvent event = new LoggingEvent();
            event.setLevel(Level.INFO);
            event.setMessage("m" + i);
            // Four INFO events on one day: m0 at 9:59:59, m1 at 10:00, and m2 and m3 both at
            // 12:00.
            LocalTime time = i == 0 ? LocalTime.of(9, 59, 59) : i == 1 ? LocalTime.of(10, 0) : LocalTime.of(12, 0);
            event.setTimeStamp(LocalDate.of(2020, 1, 4).atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            new FxLogAppender().append(event);
        }
        // The log table is taken as the pane's first child.
        TableView<ILoggingEvent> log = fx(() -> (TableView<ILoggingEvent>) new FxLogPane().getChildren().get(0));
        // Newest first is expected; m2 and m3 share a time, yet m3 must come first, so on equal
        // times the later append leads.
        assertEquals(List.of("m3", "m2", "m1", "m0"), log.getItems().stream().map(ILoggingEvent::getFormattedMessage).toList());

        File png = FxUtils.saveAsPng(new File(dir, "c.png"), new VBox(new Button("x")), 100, 50, 1.0);
        // Rendering a small node to a file must write a file that is not empty.
        assertTrue(png.length() > 0);
    }

    @Test
    void smallWidgetsAndHelpers() throws Exception {
        // Slot 1 marks the update that throws, and slot 0 the one queued after it.
        boolean[] ran = { false, false };
        FxUnblocker unblocker = fx(() -> {
            FxUnblocker u = new FxUnblocker();
            u.start();
            // The first update throws on purpose, to check that an error does not stop later
            // updates.
            u.runLater(() -> {
                ran[1] = true;
                throw new IllegalStateException("update failed");
            });
            return u;
        });
        FxTestSupport.waitFor("the failing update ran", () -> ran[1]);
        // Queued from the test thread after the failure, this update must still run.
        unblocker.runLater(() -> ran[0] = true);
        FxTestSupport.waitFor("the next update ran", () -> ran[0]);
        fx(() -> {
            unblocker.stop();
            assertTrue(ran[0]);

            // The item "xa" starts with "x", so once the row is wired to a view and index 0 it
            // must get the "canceledrow" class.
            javafx.scene.control.TableRow<String> row = RowHelper.<String>striketroughRowFactory(s -> s.startsWith("x"))
                    .call(new javafx.scene.control.TableView<>());
            javafx.scene.control.TableView<String> view = new javafx.scene.control.TableView<>(FXCollections.observableArrayList("xa"));
            row.updateTableView(view);
            row.updateIndex(0);
            assertTrue(row.getStyleClass().contains("canceledrow"));

            TextField source = new TextField("copied");
            new CopyButton(source).fire();
            // The copy button must put the field's text on the system clipboard.
            assertEquals("copied", javafx.scene.input.Clipboard.getSystemClipboard().getString());
            return null;
        });
    }

    @Test
    void tableActionsAddAndInsertRows() throws Exception {
        User a = new User("Alpha", "A", "A"), b = new User("Beta", "B", "B");
        ObservableList<User> users = FXCollections.observableArrayList(a);
        fx(() -> {
            FxTable<User> table = usersTable(users);
            User[] created = { b };
            // The OK press answers the dialog that the add action is expected to show before it
            // appends the created users.
            pressLater(ButtonType.OK);
            table.addAction(FxUserPanel::new, () -> created, null).handle(new javafx.event.ActionEvent());
            // The created user must be appended at the end of the list.
            assertEquals(List.of(a, b), users);

            User c = new User("Gamma", "C", "C"), d = new User("Delta", "D", "D");
            table.getSelectionModel().clearAndSelect(1);
            // With b at index 1 selected, c and d are inserted before it, so a, b becomes a, c, d,
            // b.
            table.insAction(FxUserPanel::new, () -> new User[] { c, d }, null).handle(new javafx.event.ActionEvent());
            assertEquals(List.of(a, c, d, b), users);

            table.getSelectionModel().clearAndSelect(0);
            // The selected first row moves down one place, so a and c swap.
            table.moveDownAction(null).handle(new javafx.event.ActionEvent());
            assertEquals(List.of(c, a, d, b), users);
            return null;
        });
    }

    @Test
    void notificationsReadInput() throws Exception {
        fx(() -> {
            // Queued before the blocking input call, so it runs while the dialog waits. It finds
            // the showing dialog pane, types into its text field and presses OK.
            javafx.application.Platform.runLater(() -> {
                for (javafx.stage.Window w : javafx.stage.Window.getWindows()) {
                    if (w.isShowing() && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane) {
                        javafx.scene.control.DialogPane pane = (javafx.scene.control.DialogPane) w.getScene().getRoot();
                        ((TextField) pane.lookup(".text-field")).setText("typed");
                        ((Button) pane.lookupButton(ButtonType.OK)).fire();
                        return;
                    }
                }
            });
            assertEquals("typed", FxNotify.input("Input", "Text?", "").get());
            return null;
        });
    }

    @Test
    void integerCellsEditTheirNumber() throws Exception {
        // A second field lets focus leave the editor; the stage must be shown and focused before
        // focus changes take effect.
        TextField other = new TextField();
        ch.aldeno.fx.table.cell.EditingIntegerCell<String> cell = new ch.aldeno.fx.table.cell.EditingIntegerCell<>();
        javafx.stage.Stage stage = fx(() -> {
            javafx.stage.Stage s = new javafx.stage.Stage();
            s.setScene(new Scene(new VBox(cell, other)));
            s.show();
            return s;
        });
        FxTestSupport.waitFor("the window has the focus", stage::isFocused);
        fx(() -> {
            javafx.beans.property.SimpleIntegerProperty value = new javafx.beans.property.SimpleIntegerProperty(5);
            javafx.scene.control.TableView<String> view = new javafx.scene.control.TableView<>(FXCollections.observableArrayList("row"));
            view.setEditable(true);
            TableColumn<String, Number> col = new TableColumn<>("n");
            // The column reads the shared property and writes each commit back to it, so a commit
            // shows up in value.
            col.setCellValueFactory(c -> value);
            col.setOnEditCommit(e -> value.set(e.getNewValue().intValue()));
            view.getColumns().add(col);
            // The cell is wired to the view, the column and row 0 by hand, without a table skin.
            cell.updateTableView(view);
            cell.updateTableColumn(col);
            cell.updateIndex(0);
            assertEquals("5", cell.getText());
            cell.startEdit();
            // While editing, the cell's graphic is its text editor, seeded with the current value
            // 5.
            TextField editor = (TextField) cell.getGraphic();
            assertEquals("5", editor.getText());
            editor.requestFocus();
            editor.setText("7");
            // leaving the field commits what it parses
            other.requestFocus();
            assertEquals(7, value.get());
            stage.hide();

            TextArea area = new TextArea("abc def");
            area.selectRange(4, 7);
            // The selection "def", characters 4 to 7, must be wrapped in the rem role.
            new ch.aldeno.fx.button.AdocRemButton(area).fire();
            assertEquals("abc [.rem]#def#", area.getText());
            return null;
        });
    }

    @Test
    void waitDialogFollowsItsJob() throws Exception {
        // True while some showing dialog has the header "Working".
        java.util.function.BooleanSupplier waiting = () -> javafx.stage.Window.getWindows().stream()
                .anyMatch(w -> w.isShowing() && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane
                        && "Working".equals(((javafx.scene.control.DialogPane) w.getScene().getRoot()).getHeaderText()));
        // The latch holds the job inside call until the dialog has been seen, so a dialog that
        // opens and closes at once cannot be missed.
        java.util.concurrent.CountDownLatch seen = new java.util.concurrent.CountDownLatch(1);
        ch.aldeno.task.Job<String> job = new ch.aldeno.task.Job<>("wait") {
            @Override
            public String call() throws Exception {
                seen.await();
                return "done";
            }
        };
        fx(() -> {
            FxWait.start(job, "Working");
            return null;
        });
        FxTestSupport.waitFor("the wait dialog shows", waiting);
        seen.countDown();
        // Waits up to 30 seconds for the job's result; after it, the dialog must close by itself.
        assertEquals("done", job.get(30, java.util.concurrent.TimeUnit.SECONDS));
        FxTestSupport.waitFor("the wait dialog closes", () -> !waiting.getAsBoolean());
    }
}
