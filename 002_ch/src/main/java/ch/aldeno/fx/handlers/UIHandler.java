package ch.aldeno.fx.handlers;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.table.FxTable;
import ch.aldeno.util.Tool;
import ch.aldeno.validation.OnlineHelp;

import java.lang.reflect.Field;

import javafx.beans.binding.Binding;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;

/**
 * A handler class that groups the binding, cancel, validation and dirty handler.
 *
 * The handlers are encapsulated to have both management and binding collection in one single
 * object.
 */
public class UIHandler {

  private final FxManager manager;

  private final CancelHandler cancelHandler = new CancelHandler();

  private final BindingHandler bindingHandler = new BindingHandler();

  private final ValidationHandler validationHandler = new ValidationHandler();

  private final DirtyHandler dirtyHandler;

  /**
   * Set by onOk to the dirty state read just before cleanup. Always false after onCancel.
   */
  private boolean dialogDirtyOnClose = false;

  /**
   * Create a new UI handler
   */
  public UIHandler(FxManager manager, DirtyHandler dirtyHandler) {
    this.manager = manager;
    this.dirtyHandler = dirtyHandler;
  }

  /**
   * Collect a control binding without data binding.
   *
   * @param control
   * @param controlProperty
   */
  public void collectWithoutDataProperty(Node control, Property<? extends Object> controlProperty) {
    // Casting the nulls selects the Property overload. With no bean and no data property, only the
    // control binding is collected; nothing goes to cancel, validation, dirty tracking or tooltip.
    collect(control, controlProperty, (IPropertySupport) null, (Property) null);
  }

  /**
   * Collect a table binding with a data list binding.
   *
   * @param table
   * @param list
   */
  public void collect(FxTable<? extends IPropertySupport> table, ObservableList<? extends IPropertySupport> list) {

    bindingHandler.collectList(table, list);
    dirtyHandler.addBinding(list);
    // Every change of the dirty handler's change property refreshes the table, so its cells show
    // edited rows; cleanup removes the listener with the binding.
    ChangeListener<Number> refresh = (observable, oldValue, newValue) -> table.getTable().refresh();
    dirtyHandler.changeProperty().addListener(refresh);
    bindingHandler.collectListener(dirtyHandler.changeProperty(), refresh);
  }

  /**
   * Collect a control binding with data binding including validator and direct value property.
   *
   * @param control
   * @param controlProperty
   * @param dataProperty
   */
  public void collect(Node control, Property<? extends Object> controlProperty, IPropertySupport bean, Property<? extends Object> dataProperty) {

    bindingHandler.collectBinding(controlProperty, dataProperty);
    if (dataProperty != null) {

      // Collected at binding time, before any edit, for the cancel handler.
      cancelHandler.collectInitial(dataProperty);

      if (bean != null) {
        validationHandler.collect(bean, control, dataProperty);
      }
      dirtyHandler.addBinding(bean, dataProperty);
    }

    if (bean != null) {
      // Also runs when dataProperty is null. Then the tooltip text is empty and no tooltip is set.
      applyTooltip(control, bean.getClass(), dataProperty);
    }
  }

  /**
   * Collect a control binding with data binding.
   *
   * @param control
   * @param controlProperty
   * @param dataBinding
   */
  public void collect(Node control, Property<? extends Object> controlProperty, IPropertySupport bean, Binding<? extends Object> dataBinding) {

    // A Binding gets only dirty tracking. There is no cancel value, no validation and no tooltip.
    bindingHandler.collectBinding(controlProperty, dataBinding);
    if (dataBinding != null) {

      dirtyHandler.addBinding(bean, dataBinding);
    }
  }

  /**
   * Collect a control binding with data binding including validator.
   *
   * @param control
   * @param controlProperty
   * @param dataBinding
   */
  public void collect(Node control, Property<? extends Object> controlProperty, IPropertySupport bean, ReadOnlyProperty<? extends Object> dataBinding) {

    // A read-only property is validated and tracked, but it is not collected for cancel.
    bindingHandler.collectBinding(controlProperty, dataBinding);

    if (dataBinding != null) {
      if (bean != null) {
        validationHandler.collect(bean, control, dataBinding);
      }
      dirtyHandler.addBinding(bean, dataBinding);
    }

    if (bean != null) {
      applyTooltip(control, bean.getClass(), dataBinding);
    }

  }

  /**
   * Collect a control binding with data binding.
   *
   * @param control
   * @param controlProperty
   * @param dataBinding
   */
  public void collect(Node control, Property<? extends Object> controlProperty, IPropertySupport bean, ObservableValue<? extends Object> dataBinding) {

    // The overload is chosen by static type. Property is more specific than ReadOnlyProperty,
    // which is more specific than ObservableValue. So a value typed only as ObservableValue lands
    // here and is bound without tracking.
    bindingHandler.collectBinding(controlProperty, dataBinding);
  }

  /**
   * Only Control nodes accept a tooltip. A blank text leaves any existing tooltip unchanged.
   */
  private static void applyTooltip(Node node, Class<?> clazz, ReadOnlyProperty<?> property) {

    if (node instanceof Control) {
      String message = extractTooltipText(clazz, property);
      if (Tool.isNotBlank(message)) ((Control) node).setTooltip(new Tooltip(message));
    }
  }

  private static String extractTooltipText(Class<?> clazz, ReadOnlyProperty<?> property) {

    String message = "";
    if (clazz != null && property != null) {

      for (Field field : clazz.getDeclaredFields()) {
        if (field.isAnnotationPresent(OnlineHelp.class)) {
          // This field represents the property
          if (property.getName().equals(field.getName())) {
            // We get the message of the annotation
            message = field.getAnnotation(OnlineHelp.class).value();
          }
        }
      }
    }
    return message;
  }

  public boolean isDirty() {
    return dirtyHandler.isDirty();
  }

  /**
   * Force a full validation to check that all values are valid.
   */
  public void validateAll() {
    validationHandler.validateAll();
  }

  /**
   * Clear all handlers when ok was pressed.
   */
  public void onOk() {
    // Read before dirtyHandler.cleanup runs.
    dialogDirtyOnClose = dirtyHandler.isDirty();
    bindingHandler.cleanup();
    validationHandler.cleanup();
    dirtyHandler.cleanup();
    cancelHandler.onOk();
  }

  /**
   * Clear all handlers when cancel was pressed.
   */
  public void onCancel() {
    dialogDirtyOnClose = false;
    bindingHandler.cleanup();
    validationHandler.cleanup();
    dirtyHandler.cleanup();
    cancelHandler.onCancel();
  }

  /**
   * @return the manager
   */
  public FxManager getManager() {
    return manager;
  }

  /**
   * @return the cancelHandler
   */
  public CancelHandler getCancelHandler() {
    return cancelHandler;
  }

  /**
   * @return the bindingHandler
   */
  public BindingHandler getBindingHandler() {
    return bindingHandler;
  }

  /**
   * @return the validationHandler
   */
  public ValidationHandler getValidationHandler() {
    return validationHandler;
  }

  /**
   * @return the dirtyHandler
   */
  public DirtyHandler getDirtyHandler() {
    return dirtyHandler;
  }

  /**
   * Is true if the dialog was dirty when onOk was called
   *
   * @return the dialogDirtyOnClose
   */
  public boolean isDialogDirtyOnClose() {
    return dialogDirtyOnClose;
  }
}
