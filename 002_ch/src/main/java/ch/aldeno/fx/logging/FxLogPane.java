/*
 * Shows the appender's shared event list in a three-column table of time, level and message, with
 * the newest entry on top by default. A SortedList wraps the source list and takes the table's
 * comparator, so clicking a header reorders only the view and leaves the source list as it is.
 * Rows get a CSS id that depends on the event level. The context menu clears the shared list
 * through FxLogAppender, which empties every pane built on that list.
 */
package ch.aldeno.fx.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.StackTraceElementProxy;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.function.Function;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.transformation.SortedList;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

public class FxLogPane extends StackPane {

    // logging table content and ui
    private final SortedList sortedList;
    private final TableView<ILoggingEvent> table;

    public FxLogPane() {

        setMinHeight(50.0);
        setPrefHeight(100.0);

        sortedList = new SortedList(FxLogAppender.getList());
        table = new TableView<>(sortedList);

        // A SortedList cannot be reordered by the table itself, so the table's comparator is bound
        // here and the sorted view follows each header click.
        sortedList.comparatorProperty().bind(table.comparatorProperty());

        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        table.setRowFactory(rowFactory());

        final TableColumn<ILoggingEvent, ILoggingEvent> col0 = new TableColumn<>("Time");
        col0.setMinWidth(80.0);
        col0.setMaxWidth(80.0);
        // Descending time plus the sort order set below puts the newest entry on top. Events of the
        // same millisecond follow their order in the log.
        col0.setSortType(TableColumn.SortType.DESCENDING);
        // indexOf scans the shared list, so each tie between equal timestamps costs time
        // proportional to the list size.
        col0.setComparator(Comparator.comparingLong(ILoggingEvent::getTimeStamp).thenComparingInt(FxLogAppender.getList()::indexOf));
        // The cell value is the whole event, not a string, so the comparator above can use both
        // the timestamp and the list position.
        col0.setCellValueFactory(d -> new ReadOnlyObjectWrapper<>(d.getValue()));
        col0.setCellFactory(c -> new TableCell<>() {
            @Override
            protected void updateItem(ILoggingEvent item, boolean empty) {
                super.updateItem(item, empty);
                // The medium time format shows no date, so events from different days can look
                // alike here while still sorting by their full timestamp.
                setText(empty || item == null ? null : DateFormat.getTimeInstance(DateFormat.MEDIUM).format(item.getTimeStamp()));
            }
        });

        final TableColumn<ILoggingEvent, String> col1 = new TableColumn<>("Level");
        col1.setMinWidth(60.0);
        col1.setMaxWidth(60.0);
        // This column has no custom comparator, so it sorts the level names as plain strings
        // (ERROR, INFO, WARN) and not by severity.
        col1.setCellValueFactory(cellValueFactory(d -> d.getValue().getLevel().toString()));

        final TableColumn<ILoggingEvent, String> col2 = new TableColumn<>("Message");
        col2.setMinWidth(200.0);
        col2.setCellValueFactory(cellValueFactory(d -> {
            // When there is a throwable, the cell shows its class, its message and its own frames
            // one per line, and it replaces the formatted log message. Causes of the throwable are
            // not appended.
            if (d.getValue().getThrowableProxy() != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(d.getValue().getThrowableProxy().getClassName());
                builder.append(": ");
                builder.append(d.getValue().getThrowableProxy().getMessage());
                builder.append("\n");
                for (StackTraceElementProxy proxy : d.getValue().getThrowableProxy().getStackTraceElementProxyArray()) {
                    builder.append(proxy.toString());
                    builder.append("\n");
                }
                return  builder.toString();
            } else {
                return d.getValue().getFormattedMessage();
            }
        }));

        table.getColumns().addAll(col0, col1, col2);

        // Putting the time column into the sort order applies its descending comparator right
        // away, before any user click.
        table.getSortOrder().add(col0);

        table.setContextMenu(contextMenu());
        getChildren().add(table);
    }

    /**
     * The StringBinding has no dependencies, so it computes the value once, on first read, and
     * never becomes invalid. This is enough only because a logged event does not change.
     */
    private Callback<TableColumn.CellDataFeatures<ILoggingEvent, String>, ObservableValue<String>> cellValueFactory(Function<TableColumn.CellDataFeatures<ILoggingEvent, String>, String> function) {
        return cellData -> new StringBinding() {
            @Override
            protected String computeValue() {
                return function.apply(cellData);
            }
        };
    }

    private Callback<TableView<ILoggingEvent>, TableRow<ILoggingEvent>> rowFactory() {
        return new Callback<TableView<ILoggingEvent>, TableRow<ILoggingEvent>>() {
            @Override
            public TableRow<ILoggingEvent> call(TableView<ILoggingEvent> view) {
                return new TableRow<ILoggingEvent>() {
                    @Override
                    protected void updateItem(ILoggingEvent item, boolean empty) {
                        // Rows are reused as the table scrolls, so each update sets an id again.
                        // Empty rows get log-default so they don't keep the colour of an earlier
                        // event.
                        super.updateItem(item, empty);
                        // style
                        if (item != null && !empty) {
                            // Only INFO, WARN and ERROR get their own id. DEBUG, TRACE and any
                            // other level fall through to log-default.
                            switch (item.getLevel().toInt()) {
                                case Level.INFO_INT:
                                    setId("log-info");
                                    break;
                                case Level.WARN_INT:
                                    setId("log-warn");
                                    break;
                                case Level.ERROR_INT:
                                    setId("log-error");
                                    break;
                                default:
                                    setId("log-default");
                                    break;
                            }
                        }
                        else {
                            setId("log-default");
                        }
                    }
                };
            }
        };
    }

    private ContextMenu contextMenu() {
        final MenuItem clear = new MenuItem("Clear Entries");
        clear.setOnAction(event -> FxLogAppender.clear());

        final ContextMenu menu = new ContextMenu();
        menu.getItems().add(clear);
        return menu;
    }

}
