/*
 * Collects logback events into one static observable list for JavaFX views, and keeps the
 * formatted message of the latest ERROR event in a static string property. Because both are
 * static, every instance of the appender and every view reads the same list and property. append
 * can be called from any logging thread. Off the FX thread, it reposts itself with
 * Platform.runLater and returns, and clear does the same, so all changes to the list happen on the
 * FX thread.
 */
package ch.aldeno.fx.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;
import ch.aldeno.util.fx.ListUtils;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class FxLogAppender extends AppenderBase<ILoggingEvent> {

    private static final StringProperty lastDetectedErrorMessageProperty = new SimpleStringProperty();
    private static final ObservableList<ILoggingEvent> list = ListUtils.list();

    @Override
    public void append(final ILoggingEvent event) {
        // The list feeds the log tables, so it changes on the FX thread only.
        if (!Platform.isFxApplicationThread()) {
            // runLater runs posted runnables in the order they were posted, so events that arrive
            // from one thread still enter the list in log order.
            Platform.runLater(() -> append(event));
            return;
        }
        list.add(event);
        ListUtils.shorten(1000, list);
        // Only ERROR events replace the property value. clear empties only the list, so the last
        // error message survives a clear.
        if (event.getLevel() == Level.ERROR) {
            lastDetectedErrorMessageProperty.set(event.getFormattedMessage());
        }
    }

    public static void clear() {
        if (Platform.isFxApplicationThread()) {
            list.clear();
        } else {
            Platform.runLater(list::clear);
        }
    }

    public static StringProperty lastDetectedErrorMessageProperty() {
        return lastDetectedErrorMessageProperty;
    }

    public static ObservableList<ILoggingEvent> getList() {
        return list;
    }

}
