package ch.aldeno.fx.app;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.IDocument;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.version.AbstractVersion;

import java.io.IOException;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

import org.controlsfx.control.action.ActionMap;
import org.controlsfx.control.action.ActionProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application superclass that has a changeable database.
 *
 * <p>This superclass connects the database document to the manager and provides a save action
 * that is only enabled while the database has unsaved changes.
 * 
 * @deprecated
 *
 * @param <T> the type of the database content
 */
@Deprecated
public abstract class DatabaseApplication<T extends IPropertySupport> extends BaseApplication {

    private static final Logger log = LoggerFactory.getLogger(DatabaseApplication.class);
    
    /**
     * Actions for the database that can be triggered from the UI.
     */
    private DatabaseActions databaseActions; 
    
    public DatabaseApplication(final AbstractVersion ver) {
        super(ver);
    }
    
    /**
     * Get the actual document of the application.
     *
     * @return the document
     */
    public abstract IDocument<? extends T> getDatabase();
    
    /**
     * Property to get the document of the application.
     *
     * @return the document property
     */
    public abstract ReadOnlyObjectProperty<? extends IDocument<? extends T>> databaseProperty();

    @Override
    public void start(final Stage stage) throws Exception {
        // Registered before anything else because line 65 looks up the "saveDatabase" action by
        // its method name, which needs this registration.
        databaseActions = new DatabaseActions(this);
        ActionMap.register(databaseActions);
        super.start(stage);
        // Runs after super.start, so the manager gets the database only once the base application
        // has started.
        getManager().setDocument(getDatabase());
        getManager().bind(getDatabase().getModel());
        // Save is enabled exactly while the database is dirty. Clearing the dirty flag after a
        // save disables it again.
        ActionMap.action("saveDatabase").disabledProperty()
                .bind(getDatabase().getChange().dirtyProperty().not());
    }

    /**
     * Checks if all changes in the database have been saved, otherwise a dialog is displayed asking
     * for saving changes. This method should be called by every app at the top implementation of
     * <code>canStop()</code>: <code>if (!super.canStop()) { return false; }</code>
     *
     * @return true, if we can stop this application
     */
    @Override
    public boolean canStop() {
        // A clean database stops without asking. YES saves and stops unless the save fails, CANCEL
        // keeps the application running, and NO or any other answer stops without saving.
        if (getDatabase().getChange().isDirty()) {
            final ButtonType ret = FxNotify.yesNoCancel(
                    "Save", 
                    "Do you want to save the database?");
            if (ret == ButtonType.YES) {
                databaseActions.saveDatabase();
                return !isDirty();
            } else if (ret == ButtonType.CANCEL) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Check if the database has been changed.
     * This information is managed with the dirty state of the database change manager.
     *
     * @return the database dirty state.
     */
    public boolean isDirty() {
        return getDatabase().getChange().isDirty();
    }
    
    /**
     * Indicate in the change manager of the database that a change has happened.
     * If this method is called, the change manager will be dirty.
     */
    public void makeDirty() {
        getDatabase().getChange().makeDirty();
    }

    /**
     * Collection of Actions to work with the database.
     */
    private class DatabaseActions {

        private final DatabaseApplication app;

        public DatabaseActions(final DatabaseApplication app) {
            this.app = app;
        }

        @ActionProxy(text = "Save", longText = "Save changes to database", 
                graphic = "icons/Save24.png", accelerator = "ctrl+S")
        protected void saveDatabase() {
            try {
                app.getDatabase().save(null);
                // Only reached when save did not throw, so a failed save leaves the database dirty
                // and the save action enabled.
                getDatabase().getChange().makeClean();
            } catch (IOException ex) {
                FxNotify.fxError("Cannot save database", ex);
            }
        }

    }
}
