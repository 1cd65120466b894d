/*
 * Lets the user drag the selected tab of a TabPane out into its own Stage, and puts the tab back
 * at its old position when that window is closed. makeTabsDetachable must be called first: it
 * records the pane, a snapshot of its tabs and a map from index to tab, and it installs the drag
 * handlers. When a drag ends, openTabInStage moves the tab's content into a new Scene, and the tab
 * leaves the pane once the window shows. Closing the window restores the content and reinserts the
 * tab by its original index. Stylesheets and the always-on-top flag are bean properties that are
 * read each time a window opens.
 */
package ch.aldeno.fx.tab;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.collections.ListChangeListener;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Makes TabPane Tabs detachable (using drag'n'drop) into a separate, independent window.
 */
public class TabPaneDetacher implements IPropertySupport {

    public static final String PROP_STYLESHEETS = "stylesheets";

    /**
     * Runs Fx.initializePlatform once, during class initialization and before any instance exists;
     * the field only keeps the returned value.
     */
    private static final boolean dummy = Fx.initializePlatform();

    /**
     * Stays null until createPropertyChangeSupport is called; it is volatile so that a support
     * object created on one thread is seen by the others.
     */
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    public static final String PROP_ALWAYS_ON_TOP = "alwaysOnTop";

    private final transient BooleanPropertyImplTyp alwaysOnTopProperty = new AlwaysOnTopPropertyImpl();

    private final transient ObjectPropertyImpl<String[]> stylesheetsProperty = new StylesheetsPropertyImpl();

    /**
     * Static so that the "tab" format is built once per class load, because JavaFX refuses a
     * second DataFormat whose identifier is already in use.
     */
    private static final DataFormat TAB_DATA_FORMAT = new DataFormat("tab");

    private boolean lock = true;

    private TabPane tabPane;

    private Tab currentTab;

    /**
     * Holds the tabs as they stood when makeTabsDetachable ran; a tab's index in this list is its
     * home position, used both when it is detached and when it is reinserted.
     */
    private final List<Tab> originalTabs;

    /**
     * Maps a position to a tab that should currently be in the pane; a detached tab is absent
     * until its window closes, and the sorted keys give the reinsertion order.
     */
    private final Map<Integer, Tab> tapTransferMap;

    private String[] stylesheets;

    /**
     * Copied into a new Stage only when that Stage opens, so changing it later leaves windows that
     * are already open as they are.
     */
    private boolean alwaysOnTop = false;

    private TabPaneDetacher() {
        originalTabs = new ArrayList<>();
        stylesheets = new String[]{};
        tapTransferMap = new HashMap<>();
    }

    public static TabPaneDetacher create() {
        return new TabPaneDetacher();
    }

    public TabPaneDetacher makeTabsDetachable(TabPane tabPane) {
        this.tabPane = tabPane;
        originalTabs.addAll(tabPane.getTabs());
        // Seeds the map with each tab's starting index; for example, tabs A, B and C become 0 to
        // A, 1 to B and 2 to C.
        for (int i = 0; i < tabPane.getTabs().size(); i++) {
            tapTransferMap.put(i, tabPane.getTabs().get(i));
        }
        // keep the index map in sync with changes of the tab list
        tabPane.getTabs().addListener((ListChangeListener) c -> {
            while (c.next()) {
                if (c.wasAdded()) {
                    // Added tabs are keyed by their index in the current list, which replaces any
                    // entry already stored under that index.
                    for (int i = c.getFrom(); i < c.getTo(); i++) {
                        tapTransferMap.put(i, tabPane.getTabs().get(i));
                    }
                }
                if (c.wasRemoved()) {
                    // Removed tabs are dropped by tab, since their positions are no longer in the list.
                    tapTransferMap.values().removeAll(c.getRemoved());
                }
            }
        });
        // ------------------- drag'n drop ----------------------
        tabPane.setOnDragDetected(event -> {
            if (event.getSource() instanceof TabPane) {
                Node rootPane = tabPane.getScene().getRoot();
                // The drag-over handler on the scene root accepts any transfer mode, so a drop
                // anywhere in the window counts as accepted.
                rootPane.setOnDragOver(dragEvent -> {
                    dragEvent.acceptTransferModes(TransferMode.ANY);
                    dragEvent.consume();
                });
                // The tab that is selected when the drag starts is the one that gets detached; it
                // is kept in a field so the drag-done handler can reach it.
                currentTab = tabPane.getSelectionModel().getSelectedItem();
                SnapshotParameters snapshotParams = new SnapshotParameters();
                // The drag image is the tab content rendered at 40 percent of its size; for
                // example, content of 500 by 300 gives a 200 by 120 image, shown 40 pixels from
                // the cursor.
                snapshotParams.setTransform(javafx.scene.transform.Transform.scale(0.4, 0.4));
                WritableImage snapshot = currentTab.getContent().snapshot(snapshotParams, null);
                final Dragboard db = tabPane.startDragAndDrop(TransferMode.MOVE);
                final ClipboardContent clipboardContent = new ClipboardContent();
                // The payload is only a fixed string, because the dragged tab travels in
                // currentTab and not on the dragboard.
                clipboardContent.put(TAB_DATA_FORMAT, "Tab");
                db.setDragView(snapshot, 40, 40);
                db.setContent(clipboardContent);
            }
            event.consume();
        });
        tabPane.setOnDragDone(event -> {
            // DRAG_DONE reaches the source however the gesture ended, so even a drag dropped
            // nowhere opens the dragged tab in a new window.
            openTabInStage(currentTab);
            tabPane.setCursor(Cursor.DEFAULT);
            event.consume();
        });
        return this;
    }

    private void openTabInStage(final Tab tab) {
        if (tab != null) {
            // Drops the tab's map entry under its home index, for example index 1 for the second
            // original tab; a tab added after makeTabsDetachable gets -1 from indexOf, and
            // removing key -1 changes nothing.
            int originalTab = originalTabs.indexOf(tab);
            tapTransferMap.remove(originalTab);
            Node content = tab.getContent();
            // The content is taken out of the tab before it becomes a Scene root, because a JavaFX
            // node can belong to only one parent or scene at a time.
            tab.setContent(null);
            if (content instanceof Region) {
                openContentInNewWindow((Region) content, tab);
            } else {
                throw new IllegalArgumentException("Can not detach Tab '" + tab.getText() + "': " +
                        "content is not of type Region or null.");
            }
        }
    }

    private void openContentInNewWindow(final Region content, final Tab tab) {
        Scene scene;

        // A preferred size left at Region.USE_COMPUTED_SIZE (-1) makes the Scene size itself from
        // the content instead of using a fixed size.
        scene = new Scene(content, content.getPrefWidth(), content.getPrefHeight());
        // The detacher's own stylesheets come first, then those of every open window's scene, so
        // the detached content keeps the look it had; the same sheet can be added more than once.
        if (stylesheets != null && stylesheets.length != 0) {
            scene.getStylesheets().addAll(stylesheets);
        }
        for (Window s : Window.getWindows()) {
            if (!s.getScene().getStylesheets().isEmpty()) {
                scene.getStylesheets().addAll(s.getScene().getStylesheets());
            }
        }
        Stage stage = new Stage();
        stage.setScene(scene);
        stage.setTitle(tab.getText());
        stage.setAlwaysOnTop(isAlwaysOnTop());
        // The tab leaves the pane only once the window is showing, and the close request puts it
        // back.
        stage.setOnShown(event -> onWindowShown(tab));
        stage.setOnCloseRequest(event -> onWindowClosed(stage, content, tab));
        stage.show();
    }

    private void onWindowShown(final Tab tab) {
        lock = true;
        tab.getTabPane().getTabs().remove(tab);
        lock = false;
    }

    private void onWindowClosed(final Stage stage, final Region content, final Tab tab) {
        stage.close();
        tab.setContent(content);
        int originalTabIndex = originalTabs.indexOf(tab);
        // Restores the map entry under the home index, then walks the keys in ascending order and
        // adds each tab the pane lacks at a running position. For example, tabs A, B and C with B
        // detached leave the pane as A, C; keys 0, 1 and 2 put B back at position 1, giving A, B,
        // C.
        tapTransferMap.put(originalTabIndex, tab);
        int index = 0;
        SortedSet<Integer> keys = new TreeSet<>(tapTransferMap.keySet());
        // The running index grows with every key, so it matches pane positions only while the tabs
        // under all lower keys are in the pane.
        for (Integer key : keys) {
            Tab value = tapTransferMap.get(key);
            lock = true;
            if (!tabPane.getTabs().contains(value)) {
                tabPane.getTabs().add(index, value);
            }
            lock = false;
            index++;
        }
        // Selects the restored tab so its content is shown again straight away.
        tabPane.getSelectionModel().select(tab);
    }

    public String[] getStylesheets() {
        return stylesheetsProperty.get();
    }

    public void setStylesheets(String[] value) {
        stylesheetsProperty.set(value);
    }

    public ObjectPropertyImpl<String[]> stylesheetsProperty() {
        return stylesheetsProperty;
    }

    @Override
    public PropertyChangeSupport getPropertyChangeSupport() {
        return this.propertyChangeSupport;
    }

    @Override
    public void createPropertyChangeSupport() {
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    private class StylesheetsPropertyImpl extends ObjectPropertyImpl<String[]> {
        @Override
        public String getName() {
            return PROP_STYLESHEETS;
        }

        @Override
        public String[] getWrapped() {
            return stylesheets;
        }

        @Override
        public void setWrapped(String[] value) {
            // Stores the caller's array as it is and fires the change with the previous array;
            // null is allowed and leaves new windows without these extra sheets.
            String[] old = stylesheets;
            stylesheets = value;
            TabPaneDetacher.this.fire(PROP_STYLESHEETS, old, stylesheets);
        }

        @Override
        public Object getBean() {
            return TabPaneDetacher.this;
        }
    }

    public boolean isAlwaysOnTop() {
        return alwaysOnTopProperty.get();
    }

    public void setAlwaysOnTop(boolean value) {
        alwaysOnTopProperty.set(value);
    }

    public BooleanPropertyImplTyp alwaysOnTopProperty() {
        return alwaysOnTopProperty;
    }

    private class AlwaysOnTopPropertyImpl extends BooleanPropertyImplTyp {
        @Override
        public String getName() {
            return PROP_ALWAYS_ON_TOP;
        }

        public boolean getWrapped() {
            return alwaysOnTop;
        }

        public void setWrapped(boolean value) {
            boolean old = alwaysOnTop;
            alwaysOnTop = value;
            TabPaneDetacher.this.fire(PROP_ALWAYS_ON_TOP, old, alwaysOnTop);
        }

        @Override
        public Object getBean() {
            return TabPaneDetacher.this;
        }
    }
}
