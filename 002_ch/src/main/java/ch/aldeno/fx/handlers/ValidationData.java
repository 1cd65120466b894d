/*
 * Validates one bean property for one control and shows the result as an icon decoration on that
 * control. The constructor works out which bean and property name to check. validate asks
 * ValidationHelper for the violations and maps the severity of the first one to an icon state.
 * updateIcon then applies that state and its tooltip on the FX thread. The nearest ancestor that
 * implements IValidationEnabler can turn validation off.
 */
package ch.aldeno.fx.handlers;

import ch.aldeno.fx.FxUtils;
import ch.aldeno.fx.validation.FxValidationIcon;
import ch.aldeno.fx.validation.ValidationState;
import ch.aldeno.validation.ValidationHelper;
import ch.aldeno.validation.Violation;

import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyProperty;
import javafx.scene.Node;
import javafx.scene.Parent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds all data for the validation of one bean property.
 */
public class ValidationData {

  private static final Logger log = LoggerFactory.getLogger(ValidationData.class);

  /**
   * Loaded once, when the class is initialized; it supplies the tooltip texts for messages written
   * as a braced key.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle("ch/aldeno/fx/panels/Bundle"); //$NON-NLS-1$

  private final Node control;
  private final Object bean;
  private final String name;
  /**
   * Created by the first queued updateIcon task, so it is null until that task has run.
   */
  private FxValidationIcon icon;
  private final ReadOnlyProperty<? extends Object> property;

  public ValidationData(Node control, Object bean, ReadOnlyProperty<? extends Object> property) {
    this.control = control;
    this.property = property;
    /*
     * A property that is imported from a backing bean must retrieve its parent bean
     * for validation, not the backing bean itself
     */
    ReadOnlyProperty<? extends Object> parent = ValidationHelper.findParentProperty(bean, property);
    // The bean argument is only used for this lookup; when no parent property is found, the
    // property's own getBean and getName are used.
    this.bean = parent != null ? parent.getBean() : property.getBean();
    this.name = parent != null ? parent.getName() : property.getName();
  }

  private boolean isValidationEnabled() {

    // Only the nearest enabling ancestor decides and enablers further up are not asked; a control
    // with no such ancestor, or with no parent at all, is validated.
    for (Parent p = control.getParent(); p != null; p = p.getParent()) {
      if (p instanceof IValidationEnabler) {
        IValidationEnabler v = ((IValidationEnabler) p);
        return v.isValidationEnabled();
      }
    }
    return true;
  }

  /**
   * validate the beans property
   *
   * @return is true if ok, warning or info
   */
  public boolean validate() {

    boolean valid = true;

    try {

      // Violations are fetched before the enabled check, so a disabled control still runs
      // validation but shows no icon and counts as valid.
      Set<Violation> constraints = ValidationHelper.validateProperty(bean, name);
      if (!isValidationEnabled()) {
        updateIcon(ValidationState.NONE, null);
        valid = true;
      } else if (!constraints.isEmpty()) {
        // Only the first violation the set's iterator returns is shown, even when there are
        // several.
        Violation constraint = constraints.iterator().next();
        // A violation with no severity is treated as an error.
        if (null == constraint.getSeverity()) {
          updateIcon(ValidationState.ERROR, constraint.getMessage());
          valid = false;
        } else {
          switch (constraint.getSeverity()) {
            case Error:
              updateIcon(ValidationState.ERROR, constraint.getMessage());
              valid = false;
              break;
            case Warning:
              updateIcon(ValidationState.WARN, constraint.getMessage());
              // Warnings and infos show their icon but leave the result valid.
              valid = true;
              break;
            case Info:
              updateIcon(ValidationState.INFO, constraint.getMessage());
              valid = true;
              break;

            default:
              updateIcon(ValidationState.ERROR, constraint.getMessage());
              valid = false;
              break;
          }
        }
      } else {
        updateIcon(ValidationState.NONE, null);
        valid = true;
      }
    } catch (IllegalArgumentException e) {
      // Sometimes existing properties cannot be validated.
      log.error("Cannot validate {} of {} at control {}: {}", name, bean, control, e.getMessage());
    }
    
    // If validateProperty threw IllegalArgumentException, the result is still true and the icon
    // keeps its last state.
    return valid;
  }

  public void updateIcon(ValidationState state, String tooltip) {

    // All icon work is queued for the FX thread, so callers may be on any thread and the updates
    // run in the order they were requested.
    Platform.runLater(() -> {
      if (icon == null) {
        icon = new FxValidationIcon(state);
        FxUtils.addDecoration(control, icon);
      } else {
        icon.setState(state);
      }
      // A message in braces, such as "{ERROR_COMPANY}", is a key of the panels' bundle.
      boolean key = tooltip != null && tooltip.startsWith("{") && tooltip.endsWith("}");
      // Dropping the first and last character gives the key, e.g. "{ABC}" gives "ABC"; an unknown
      // key makes ResourceBundle.getString throw MissingResourceException inside the queued task,
      // and a null tooltip is passed on as null.
      icon.updateTooltip(key ? bundle.getString(tooltip.substring(1, tooltip.length() - 1)) : tooltip);

    });
  }

  /**
   * @return the control
   */
  public Node getControl() {
    return control;
  }

  /**
   * @return the bean
   */
  public Object getBean() {
    return bean;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the icon
   */
  public FxValidationIcon getIcon() {
    return icon;
  }

  /**
   * @return the property
   */
  public ReadOnlyProperty<? extends Object> getProperty() {
    return property;
  }
}
