/*
 * Base for applications that edit one model object and save it in place. The action type chosen at
 * construction decides which action set goes into ActionMap at start, which menus and toolbar
 * entries are listed, and whether save follows the UI's dirty state. Closing asks to save when the
 * model is an ICanSave and the UI is dirty.
 */
package ch.aldeno.fx.app;

import ch.aldeno.data.User;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.panels.impl.FxUserPanel;
import ch.aldeno.table.ICanSave;
import ch.aldeno.version.AbstractVersion;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

import org.controlsfx.control.action.ActionMap;
import org.controlsfx.control.action.ActionProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataApplication<T> extends BaseApplication {

    private static final Logger log = LoggerFactory.getLogger(DataApplication.class);

    /**
     * Stays null for BARE, which registers no extra actions.
     */
    private Object actions;

    private final ActionType actionType;

    public enum ActionType {
        BARE, BASIC, ERP
    };

    public DataApplication(AbstractVersion version, ActionType actionType) {
        super(version);
        this.actionType = actionType;
    }

    public DataApplication(AbstractVersion version, boolean useErpActions) {
        super(version);
        // True selects ERP and false selects BASIC. BARE can only be chosen through the other
        // constructor.
        this.actionType = useErpActions ? ActionType.ERP : ActionType.BASIC;
    }

    public abstract T getModel();

    public abstract ReadOnlyObjectProperty<? extends T> modelProperty();

    @Override
    public void start(Stage stage) throws Exception {
        // Actions are registered before super.start and before the save lookup below, so their ids
        // are already in ActionMap when they are asked for.
        switch (actionType) {
        case ERP:
            actions = new DataActions();
            ActionMap.register(actions);
            break;
        case BASIC:
            actions = new SettingActions();
            ActionMap.register(actions);
            break;
        default:
            break;
        }
        super.start(stage);
        getManager().bind(getModel());
        // Only DataActions defines a save action, so this binding is limited to ERP. Save stays
        // disabled while the UI is clean.
        if (actionType == ActionType.ERP) {
            ActionMap.action("save").disabledProperty()
                    .bind(getManager().getUiHandler().getDirtyHandler().dirtyProperty().not());

        }
    }

    /**
     * Returns false when the user picks Cancel or the save fails. No closes without saving. A model that is not
     * ICanSave, or a clean UI, never prompts.
     */
    public boolean askToSaveIfDirty() {
        if (getModel() instanceof ICanSave && getManager().getUiHandler().isDirty()) {
            ButtonType ret = FxNotify.yesNoCancel("Save", "Do you want to save changed data?");
            if (ret == ButtonType.YES) {
                saveHelper((ICanSave) getModel());
                // A failed save leaves the UI dirty, so the window stays open.
                return !getManager().getUiHandler().isDirty();
            } else if (ret == ButtonType.CANCEL) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean canStop() {
        return askToSaveIfDirty();
    }

    @Override
    protected String[][] createMenuEntries() {
        // Each inner array is one menu: its title comes first, then ids such as save, settings or
        // exit. These ids name actions registered by DataActions, SettingActions or
        // DefaultActions.
        switch (actionType) {
        case ERP:
            return new String[][] { { "_File", "save", "---", "exit" }, { "_Tools", "settings" }, { "_Windows" },
                    { "_About", "snapshot", "---", "about" } };
        case BASIC:
            return new String[][] { { "_File", "---", "exit" }, { "_Tools", "settings" }, { "_Windows" },
                    { "_About", "snapshot", "---", "about" } };
        // BARE lists no Tools menu, since it registers no settings action.
        case BARE:
            return new String[][] { { "_File", "---", "exit" }, { "_Windows" }, { "_About", "snapshot", "---", "about" } };
        default:
            return new String[0][0];
        }
    }

    @Override
    protected String[] createToolEntries() {
        // Only ERP puts save on the toolbar; the other types get an empty list.
        if (actionType == ActionType.ERP) {
            return new String[] { "save" };
        }
        return new String[0];
    }

    /**
     * ActionMap reads the ActionProxy methods of this inner class, and each method name, such as
     * save, becomes the action id.
     */
    private class DataActions {

        public DataActions() {
        }

        @ActionProxy(text = "Settings", graphic = "icons/User24.png")
        private void settings() {
            FxUserPanel panel = new FxUserPanel();
            FxManager.createSettingDialog(User.getInstance(), panel).showAndWait();
        }

        @ActionProxy(text = "Save", longText = "Save database", graphic = "icons/Save24.png")
        public void save() {
            if (getModel() instanceof ICanSave) {
                saveHelper((ICanSave) getModel());
            }
        }
    }

    /**
     * Repeats the settings action of DataActions without save, so BASIC menus can list settings.
     */
    private class SettingActions {

        public SettingActions() {
        }

        @ActionProxy(text = "Settings", graphic = "icons/User24.png")
        private void settings() {
            FxUserPanel panel = new FxUserPanel();
            FxManager.createSettingDialog(User.getInstance(), panel).showAndWait();
        }

    }

    /**
     * The dirty flag is reset only after save returns. An exception shows an error and leaves the
     * flag set, which askToSaveIfDirty reads as a failed save.
     */
    private void saveHelper(ICanSave model) {
        try {
            model.save();
            getManager().getUiHandler().getDirtyHandler().reset();
        } catch (Exception ex) {
            FxNotify.error("Cannot save database", ex);
        }
    }

}
