/*
 * Binds one model object to a list of IBindable panels and builds JavaFX dialogs around that
 * binding. bind converts the model with each panel's parentModelConverter, hands the result to the
 * panel with the shared UIHandler, and queues a full validation. unbind reverses those steps and
 * ends in the UIHandler's onOk or onCancel. The model and change are plain fields exposed as
 * ObjectPropertyImpl properties that report each change. The static factories add a panel and pass
 * FxDialog.createDialog one lambda that calls bind and one that calls unbind with the chosen
 * button.
 */
package ch.aldeno.fx.handlers;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.Change;
import ch.aldeno.fx.FxConst;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.dialog.FxDialog;
import ch.aldeno.fx.panels.IBindable;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Region;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxManager implements IPropertySupport {

  /**
   * Calls Fx.initializePlatform once, when the class is initialized and before any instance is
   * built.
   */
  private final static boolean dummy = Fx.initializePlatform();

  /**
   * Null until createPropertyChangeSupport runs; getPropertyChangeSupport returns it as it is.
   */
  private transient volatile PropertyChangeSupport propertyChangeSupport;

  /**
   * model
   */
  public static final String PROP_MODEL = "model";

  /**
   * change
   */
  public static final String PROP_CHANGE = "change";

  private static final Logger log = LoggerFactory.getLogger(FxManager.class);

  private final transient ObjectPropertyImpl<Change> changeProperty = new ChangePropertyImpl();

  private final transient ObjectPropertyImpl<Object> modelProperty = new ModelPropertyImpl();

  private Object model;

  private final UIHandler uiHandler;

  /**
   * Panels that bind and unbind handle together; the dialog factories add entries to it and remove
   * them again.
   */
  private final ObservableList<IBindable<?>> panels = ListUtils.list(1);

  /**
   * The change listener reads this field each time it fires, not when bind registered it.
   */
  private Change change;
  
  /**
   * The one listener bind put on the dirty handler's change property, kept so that unbind or the
   * next bind can remove that same instance; null when none is registered.
   */
  private InvalidationListener changeListener = null;

  public FxManager(DirtyHandler dirtyHandler) {
    this.uiHandler = new UIHandler(this, dirtyHandler);
  }

  public FxManager(DirtyHandler dirtyHandler, IBindable<?> pane) {
    this.uiHandler = new UIHandler(this, dirtyHandler);
    panels.add(pane);
  }

  /**
   * Each pane is added in the order given.
   */
  public FxManager(DirtyHandler dirtyHandler, IBindable<?>... panes) {
    this.uiHandler = new UIHandler(this, dirtyHandler);
    panels.addAll(Arrays.asList(panes));
  }

  /**
   * Returns the model bound before, or null. If a model was still bound, it is released as on
   * cancel: the listener is removed, each panel gets unbindImpl with cancel true and a null model,
   * and uiHandler.onCancel runs. setModel(newModel) has already run at that point, so PROP_MODEL
   * fires before the old panels are released.
   */
  public Object bind(Object newModel) {

    Object oldModel = getModel();
    setModel(newModel);
    if (oldModel != null) {
      log.warn("Old object '{}' found in bind methode. Must unbind object before calling this function!", oldModel);
      if (changeListener != null){
        getUiHandler().getDirtyHandler().changeProperty().removeListener(changeListener);
        changeListener = null;
      }
      for (IBindable p : panels) {
        Object oldConverted = p.parentModelConverter().apply(oldModel);
        p.unbindImpl(oldConverted, true);
        p.setModel(null);
      }
      uiHandler.onCancel();
    }

    // With a null model this call only releases the old binding and binds nothing.
    if (newModel != null) {
      // One listener for all panels, so each edit marks the change once.
      if (change != null){
        // The listener is only added when a change was set before bind; after a later setChange on
        // a manager that had none, edits mark nothing until the next bind.
        changeListener = e -> change.makeDirty();
        getUiHandler().getDirtyHandler().changeProperty().addListener(changeListener);
      }
      for (IBindable p : panels) {
        Object newConverted = p.parentModelConverter().apply(newModel);
        // A panel whose converter returns null for this model is skipped; neither setModel nor
        // bindImpl is called for it.
        if (newConverted != null) {
          p.setModel(newConverted);
          p.bindImpl(uiHandler, newConverted);
        }
      }
      // Queued with Platform.runLater, so validation runs only after every panel in the loop has
      // been bound.
      Platform.runLater(() -> uiHandler.validateAll());
    }

    return oldModel;

  }
  
  /**
   * Binds panels that were added to the list after bind, using the model that is already bound;
   * does nothing when no model is bound.
   */
  public void bindMissing() {

    if (model != null) {
      
      boolean needsValidation = false;
      
      for (IBindable p : panels) {
        Object newConverted = p.parentModelConverter().apply(model);
        // Identity check: a panel that already holds the same converted object is left alone, so
        // calling this twice binds a newly added panel only once.
        if (newConverted != null && p.getModel() != newConverted) {
          p.setModel(newConverted);
          p.bindImpl(uiHandler, newConverted);
          needsValidation = true;
        }
      }
      // Validation is queued only when at least one panel was newly bound.
      if (needsValidation) {
        Platform.runLater(() -> uiHandler.validateAll());
      }
    }
  }

  /**
   * Returns the model that was bound, or null, in which case nothing else happens. cancel goes to
   * each panel's unbindImpl and selects uiHandler.onCancel over onOk; onOk records whether the
   * dirty handler was dirty, which isDialogDirtyOnClose returns afterwards.
   */
  public Object unbind(boolean cancel) {

    Object oldModel = getModel();
    // The model is cleared before the panels are released, so PROP_MODEL listeners see null first.
    setModel(null);
    if (oldModel != null) {
      if (changeListener != null){
        getUiHandler().getDirtyHandler().changeProperty().removeListener(changeListener);
        changeListener = null;
      }
      for (IBindable p : panels) {
        // The old model is converted again to find what each panel was bound to; a panel whose
        // conversion is null still gets unbindImpl, with null.
        Object oldConverted = p.parentModelConverter().apply(oldModel);
        p.unbindImpl(oldConverted, cancel);
        p.setModel(null);
      }
      if (cancel) {
        uiHandler.onCancel();
      } else {
        uiHandler.onOk();
      }
    }

    return oldModel;

  }

  /**
   * Commits the current binding through unbind(false), which calls onOk, then binds the same model
   * again; with no model bound, both steps do nothing.
   */
  public void rebind() {

    Object model = getModel();
    unbind(false);
    bind(model);
  }

  /**
   * Works on the dirty handler shared with uiHandler; makeClean below resets it.
   */
  public void makeDirty() {
    getUiHandler().getDirtyHandler().dirty();
  }

  public void makeClean() {
    getUiHandler().getDirtyHandler().reset();
  }

  /**
   * Creates a dialog from the given panel and given action buttons
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @param actions
   * @return
   */
  public static <P, M> Dialog<ButtonType> createDialog(IBindable<M> panel, P model, String title, String masthead, FxIcon icon,
          ButtonType... actions) {
    // The panel is added by the call below, once.
    FxManager manager = new FxManager(new DirtyHandler());
    return createDialog(manager, panel, model, title, masthead, icon, actions);
  }

  /**
   * Creates a dialog from the given panel and given action buttons
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @param actions
   * @return
   */
  public static <P, M> Dialog<ButtonType> createDialog(FxManager manager, IBindable<M> panel, P model, String title, String masthead,
          FxIcon icon, ButtonType... actions) {
    // The panel joins this manager's list before the bind lambda can run, and the close lambda
    // removes it, so a shared manager can host one dialog after another.
    manager.getPanels().add(panel);
    return FxDialog.createDialog((Node) panel, title, masthead, icon, () -> manager.bind(model), (action) -> {
      // Only CANCEL discards: OK gives unbind(false) and onOk, CANCEL gives unbind(true) and
      // onCancel, and any other button such as NO also commits.
      manager.unbind(action == ButtonType.CANCEL);
      manager.getPanels().remove(panel);
    }, actions);
  }

  /**
   * Same as the overload below, with no masthead and no icon.
   */
  public static <P, M> Dialog<ButtonType> createOkCancelDialog(FxManager manager, IBindable<M> panel, P model, String title) {
    return createOkCancelDialog(manager, panel, model, title, null, null);
  }

  public static <P, M> Dialog<ButtonType> createOkCancelDialog(FxManager manager, IBindable<M> panel, P model, String title,
          String masthead, FxIcon icon) {
    // Same flow as createDialog, but the OK and CANCEL buttons are fixed.
    manager.getPanels().add(panel);
    return FxDialog.createDialog((Node) panel, title, masthead, icon, () -> manager.bind(model), (action) -> {
      manager.unbind(action == ButtonType.CANCEL);
      manager.getPanels().remove(panel);
    }, ButtonType.OK, ButtonType.CANCEL);
  }

  /**
   * Creates a dialog from the given panel with OK and cancel action buttons.
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @return
   */
  public static <P, M> Dialog<ButtonType> createOkCancelDialog(IBindable<M> panel, P model, String title, String masthead,
          FxIcon icon) {
    FxManager manager = new FxManager(new DirtyHandler());
    return createOkCancelDialog(manager, panel, model, title, masthead, icon);
  }

  public static <P, M> Dialog<ButtonType> createOkCancelDialog(IBindable<M> panel, P model, String title, String masthead,
          FxIcon icon, Runnable onOk) {
    // The panel goes to the constructor and is never removed, because this manager lives only
    // inside this one dialog.
    FxManager manager = new FxManager(new DirtyHandler(), panel);
    return FxDialog.createDialog((Node) panel, title, masthead, icon, () -> manager.bind(model), (action) -> {
      manager.unbind(action == ButtonType.CANCEL);
      // onOk runs after unbind has committed the model, and only for OK; CANCEL skips it.
      if (action == ButtonType.OK) onOk.run();
    }, ButtonType.OK, ButtonType.CANCEL);
  }

  /**
   * Creates a dialog from the given panel with YES, NO, and cancel action buttons.
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @return
   */
  public static <P, M> Dialog<ButtonType> createYesNoCancelDialog(FxManager manager, IBindable<M> panel, P model, String title,
          String masthead, FxIcon icon) {
    // NO is not CANCEL, so it commits through onOk just like YES.
    manager.getPanels().add(panel);
    return FxDialog.createDialog((Node) panel, title, masthead, icon, () -> manager.bind(model), (action) -> {
      manager.unbind(action == ButtonType.CANCEL);
      manager.getPanels().remove(panel);
    }, ButtonType.YES, ButtonType.NO, ButtonType.CANCEL);
  }

  /**
   * Creates a dialog from the given panel with YES, NO, and cancel action buttons.
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @return
   */
  public static <P, M> Dialog<ButtonType> createYesNoCancelDialog(IBindable<M> panel, P model, String title, String masthead,
          FxIcon icon) {
    FxManager manager = new FxManager(new DirtyHandler());
    return createYesNoCancelDialog(manager, panel, model, title, masthead, icon);
  }

  /**
   * Creates a dialog from the given panel with close action buttons.
   *
   * @param panel
   * @param model
   * @param title
   * @param masthead
   * @param icon
   * @return
   */
  public static <P, M> Dialog<ButtonType> createCloseDialog(IBindable<M> panel, P model, String title, String masthead, FxIcon icon) {
    // CLOSE is the only button and is not CANCEL, so closing with it commits through onOk.
    FxManager manager = new FxManager(new DirtyHandler(), panel);
    return FxDialog.createDialog((Node) panel, title, masthead, icon, () -> manager.bind(model),
            (action) -> manager.unbind(action == ButtonType.CANCEL), ButtonType.CLOSE);
  }

  /**
   * Create the dialog panel and return true if the OK button was pressed
   *
   * @param panel
   * @param model
   * @param title
   * @return
   */
  public static <P, M> boolean ask(IBindable<M> panel, P model, String title) {
    // showAndWait blocks until the dialog closes, and only an OK result gives true.
    Dialog<ButtonType> dlg = createOkCancelDialog(panel, model, title, null, FxIcon.Selection);
    return dlg.showAndWait().get() == ButtonType.OK;
  }

  public static <P, M> boolean ask(IBindable<M> panel, P model, String title, Runnable onOk) {
    // When this returns true, onOk has already run inside the close lambda.
    Dialog<ButtonType> dlg = createOkCancelDialog(panel, model, title, null, FxIcon.Selection, onOk);
    return dlg.showAndWait().get() == ButtonType.OK;
  }

  public static <P, M> void askClose(IBindable<M> panel, P model, String title) {
    Dialog<ButtonType> dlg = createCloseDialog(panel, model, title, null, FxIcon.Selection);
    dlg.showAndWait();
  }

  /**
   * Show the given dialog and return true if the OK button was pressed
   *
   * @param dlg
   * @return
   */
  public static boolean ask(Dialog<ButtonType> dlg) {
    // An empty result counts as CANCEL, which gives false.
    return dlg.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.OK;
  }

  /**
   * Creates the dialog for the given settings with OK and cancel action buttons.
   *
   * @param <P>
   * @param model settings to show
   * @param panels panels shown as tabs
   * @return
   */
  public static <P> Dialog<ButtonType> createSettingDialog(P model, IBindable<?>... panels) {
    // One manager holds all the panels, so a single bind gives each panel its own conversion of
    // the settings model.
    FxManager manager = new FxManager(new DirtyHandler(), panels);

    TabPane tabs = new TabPane();

    for (IBindable<?> p : panels) {
      Tab tab = new Tab(p.getTitle());
      tab.setClosable(false);
      // Only panels that are Nodes become tab content; panels that are Regions also get the dialog
      // inset as padding.
      if (p instanceof Node) tab.setContent((Node) p);
      if (p instanceof Region) ((Region) p).setPadding(FxConst.INSET_DIALOG);
      tabs.getTabs().add(tab);
    }

    return FxDialog.createDialog(tabs, "Settings", "Edit the user settings.", FxIcon.User, () -> manager.bind(model),
            (action) -> manager.unbind(action == ButtonType.CANCEL), ButtonType.OK, ButtonType.CANCEL);
  }

  public Object getModel() {
    return modelProperty.get();
  }

  /**
   * Goes through modelProperty, so the change is reported under PROP_MODEL with the old value.
   */
  public void setModel(Object value) {
    modelProperty.set(value);
  }

  public ObjectPropertyImpl<Object> modelProperty() {
    return modelProperty;
  }

  @Override
  public PropertyChangeSupport getPropertyChangeSupport() {

    return propertyChangeSupport;
  }

  @Override
  public void createPropertyChangeSupport() {
    // Each call replaces the previous support object, together with the listeners registered on
    // it.
    propertyChangeSupport = new PropertyChangeSupport(this);

  }

  public Change getChange() {
    return changeProperty.get();
  }

  /**
   * A listener that bind registered reads the new value the next time it fires; if the change was
   * null at bind time, no listener exists until the next bind.
   */
  public void setChange(Change value) {
    changeProperty.set(value);
    ;
  }

  public ObjectPropertyImpl<Change> changeProperty() {
    return changeProperty;
  }

  public UIHandler getUiHandler() {
    return uiHandler;
  }

  public ObservableList<IBindable<?>> getPanels() {
    return panels;
  }

  /**
   * Backs modelProperty with the outer model field; setWrapped stores the value and fires
   * PROP_MODEL with the old and new values.
   */
  private class ModelPropertyImpl extends ObjectPropertyImpl<Object> {

    @Override
    public String getName() {
      return PROP_MODEL;
    }

    @Override
    public Object getWrapped() {
      return model;
    }

    @Override
    public void setWrapped(Object value) {
      Object old = model;
      model = value;
      fire(PROP_MODEL, old, model);
    }

    @Override
    public Object getBean() {
      return FxManager.this;
    }
  }

  /**
   * Same pattern as ModelPropertyImpl for the change field, firing PROP_CHANGE.
   */
  private class ChangePropertyImpl extends ObjectPropertyImpl<Change> {

    @Override
    public String getName() {
      return PROP_CHANGE;
    }

    @Override
    public Change getWrapped() {
      return change;
    }

    @Override
    public void setWrapped(Change value) {
      Change old = change;
      change = value;
      fire(PROP_CHANGE, old, change);
    }

    @Override
    public Object getBean() {
      return FxManager.this;
    }
  }
}
