/*
 * Static helpers that connect JavaFX controls and custom fields to model properties, with one
 * overload per pairing of control type and property type. Most overloads follow the same two
 * steps. When a UIHandler is given, they first register the control, the control-side property,
 * the bean and the model property through collect. They then bind the control side to the model:
 * bidirectionally for editable values, and one way for bindings and read-only properties.
 * Text-backed fields use a StringConverter or Format to move between text and typed values, while
 * a second group ties button and pane enablement to boolean state.
 */
package ch.aldeno.fx;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.fx.DocumentCheckBox;
import ch.aldeno.document.fx.DocumentComboBox;
import ch.aldeno.fx.control.FxBigDecimalTextField;
import ch.aldeno.fx.control.FxDirectoryField;
import ch.aldeno.fx.control.FxDoubleField;
import ch.aldeno.fx.control.FxDoubleTextField;
import ch.aldeno.fx.control.FxEmailField;
import ch.aldeno.fx.control.FxFileField;
import ch.aldeno.fx.control.FxFloatTextField;
import ch.aldeno.fx.control.FxHtml;
import ch.aldeno.fx.control.FxIntegerField;
import ch.aldeno.fx.control.FxIntegerTextField;
import ch.aldeno.fx.control.FxLinkField;
import ch.aldeno.fx.control.FxYearField;
import ch.aldeno.fx.control.FxYearMonthField;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.table.FxTable;
import ch.aldeno.fx.units.FxUnitField;
import ch.aldeno.fx.units.FxUnitLabel;
import ch.aldeno.time.DateUtils;
import ch.aldeno.units.UnitValue;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.Format;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Date;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ListBinding;
import javafx.beans.binding.NumberBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyListProperty;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebView;
import javafx.util.StringConverter;
import javafx.util.converter.DoubleStringConverter;
import javafx.util.converter.IntegerStringConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binding of UI elements to models
 */
public class FxBinding {

  /**
   * Used only by the URI converter of the link field, to log text that fails to parse.
   */
  private static final Logger log = LoggerFactory.getLogger(FxBinding.class);

  public static void bind(UIHandler hdlr, Button control, IPropertySupport bean, ReadOnlyStringProperty property) {
    // A null handler skips registration and only binds; every overload except bindTristate allows
    // this.
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // One-way: the button text tracks the model, and any setText on the button throws while this
    // binding holds, since a bound property cannot be set.
    control.textProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, Button control, IPropertySupport bean, StringBinding binding) {
    if (hdlr != null) {
      hdlr.collect(control, (Property<String>) control.textProperty(), bean, binding);
    }
    control.textProperty().bind(binding);
  }

  public static <T> void bind(UIHandler hdlr, Button control, IPropertySupport bean, Property<T> property, StringConverter<T> converter) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // The button text is first set to converter.toString of the model value; text written to the
    // button later is parsed back into the model with fromString.
    control.textProperty().bindBidirectional(property, converter);
  }

  public static void bind(UIHandler hdlr, Label control, IPropertySupport bean, ReadOnlyStringProperty property) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    control.textProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, Label control, IPropertySupport bean, StringBinding binding) {
    if (hdlr != null) {
      hdlr.collect(control, (Property<String>) control.textProperty(), bean, binding);
    }
    control.textProperty().bind(binding);
  }

  public static void bind(UIHandler hdlr, Label control, IPropertySupport bean, Property<?> property, Format format) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // The java.text.Format converts in both directions, but since a Label takes no user input,
    // parsing back only happens when code sets the label text.
    control.textProperty().bindBidirectional(property, format);
  }

  public static <T> void bind(UIHandler hdlr, Label control, IPropertySupport bean, Property<T> property, StringConverter<T> converter) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    control.textProperty().bindBidirectional(property, converter);
  }

  public static void bind(UIHandler hdlr, TextField control, IPropertySupport bean, Property<String> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // A plain bidirectional binding copies the model value into the field when bound, then keeps
    // both in step on every edit.
    control.textProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, TextField control, IPropertySupport bean, StringBinding property) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // A bound text property rejects writes, so the field is made read-only to keep user typing
    // from trying to set it.
    control.setEditable(false);
    control.textProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, TextField control, IPropertySupport bean, Property<?> property, Format format) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    control.textProperty().bindBidirectional(property, format);
  }

  public static <T> void bind(UIHandler hdlr, TextField control, IPropertySupport bean, Property<T> property, StringConverter<T> converter) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    control.textProperty().bindBidirectional(property, converter);
  }

  public static <T> void bind(UIHandler hdlr, ComboBox<T> control, IPropertySupport bean, Property<T> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    // The combo value takes the model value when bound; the value is held even if it is not among
    // the items.
    control.valueProperty().bindBidirectional(property);
  }

  public static <T> void bind(UIHandler hdlr, ComboBox<T> control, IPropertySupport bean, Property<T> property,
      ObservableList<T> list) {
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    // The list object itself becomes the items, so later changes to that list show in the
    // drop-down.
    control.itemsProperty().set(list);
    control.valueProperty().bindBidirectional(property);
  }

  public static <T> void bind(UIHandler hdlr, ComboBox<T> control, IPropertySupport bean, Property<T> property,
      ListBinding<T> binding) {
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    // Items follow the ListBinding one way, so setItems on this combo throws while bound.
    control.itemsProperty().bind(binding);
    control.valueProperty().bindBidirectional(property);
  }

  public static <T> void bind(ComboBox<T> control, ListProperty<T> property) {
    // Only the item list is linked, in both directions; no value binding and no handler
    // registration.
    control.itemsProperty().bindBidirectional(property);
  }

  public static <T> void bind(UIHandler hdlr, ComboBox<T> control, IPropertySupport bean, Property<T> property, T... items) {
    // Items are appended to any already present, with no duplicate check, so calling this twice
    // lists each item twice; a null array adds nothing.
    if (items != null) {
      control.getItems().addAll(items);
    }
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    control.valueProperty().bindBidirectional(property);
  }

  public static <T> void bindWithConverter(UIHandler hdlr, ComboBox<T> control, IPropertySupport bean, StringProperty property,
      StringConverter<T> converter) {
    if (hdlr != null) {
      // The raw cast lets a String model property be registered against the combo's T-typed value
      // property.
      hdlr.collect(control, control.valueProperty(), bean, (Property) property);
    }
    // The combo gets the converted model value first because the bidirectional binding below
    // starts by overwriting the string property with converter.toString of the combo's current
    // value. Example: the model holds "A" and the converter maps "A" to item a, so the combo is
    // set to a and the binding writes toString(a) back. Without this step, the model string would
    // be replaced by whatever the combo held.
    control.valueProperty().set(converter.fromString(property.get()));
    Bindings.bindBidirectional(property, control.valueProperty(), converter);
  }

  public static <T> void bind(UIHandler hdlr, ListView<T> control, ReadOnlyListPropertyBase<T> binding) {
    // Items follow the read-only list one way; a bound items property cannot be replaced by
    // setItems afterwards.
    control.itemsProperty().bind(binding);
  }

  public static void bind(UIHandler hdlr, CheckBox control, IPropertySupport bean, Property<Boolean> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.selectedProperty(), bean, property);
    }
    // Only selected is bound, so the box's indeterminate state plays no part here; bindTristate
    // handles three states.
    control.selectedProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, ToggleButton control, IPropertySupport bean, Property<Boolean> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.selectedProperty(), bean, property);
    }
    control.selectedProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, Spinner<Integer> control, IPropertySupport bean, IntegerProperty property) {
    if (hdlr != null) {
      // The spinner must already have a value factory. The raw casts bridge its
      // ObjectProperty<Integer> and the IntegerProperty, which is a Property<Number>; values cross
      // as Integer objects because IntegerProperty.getValue returns Integer.
      hdlr.collect(control, (Property<Integer>) control.getValueFactory().valueProperty(), bean, (Property) property);
    }
    control.getValueFactory().valueProperty().bindBidirectional((Property) property);
  }

  public static void bind(UIHandler hdlr, Spinner<Double> control, IPropertySupport bean, DoubleProperty property) {
    if (hdlr != null) {
      // Same bridging as the Integer spinner, with Double values; the value factory must already
      // be set.
      hdlr.collect(control, (Property<Double>) control.getValueFactory().valueProperty(), bean, (Property) property);
    }
    control.getValueFactory().valueProperty().bindBidirectional((Property) property);
  }

  /**
   * Mirrors the model into the box. True and False clear indeterminate and set selected. None, any
   * other constant, and a null property or value only set indeterminate, leaving selected as it
   * was.
   */
  private static void tristateSelect(CheckBox control, Property<Tristate> property) {
    if (property != null && property.getValue() != null) {
      Tristate state = property.getValue();
      switch (state) {
        case True:
          control.setIndeterminate(false);
          control.setSelected(true);
          break;
        case False:
          control.setIndeterminate(false);
          control.setSelected(false);
          break;
        default:
          control.setIndeterminate(true);
      }
    } else {
      control.setIndeterminate(true);
    }
  }

  public static void bindTristate(UIHandler hdlr, CheckBox control, IPropertySupport bean, Property<Tristate> property) {
    // Each call gets its own UiLock, shared only by the three listeners of that one binding.
    bindTristate(hdlr, control, bean, property, new UiLock());
  }

  /**
   * Unlike the other overloads, hdlr must not be null here, as its sub-handlers are used without a
   * check; a null property makes the call do nothing.
   */
  private static void bindTristate(UIHandler hdlr, CheckBox control, IPropertySupport bean, Property<Tristate> property, UiLock lock) {
    if (property != null) {

      // Code handling
      hdlr.getCancelHandler().collectInitial(property);
      hdlr.getValidationHandler().collect(bean, control, property);
      hdlr.getDirtyHandler().addBinding(bean, property);
      // Mirrors the model into the box once, before any listener is attached.
      if (!lock.isLocked()) {
        lock.lock();
        tristateSelect(control, property);
        lock.unlock();
      }
      // Property change listener
      ChangeListener<Tristate> listenerProperty = (observable, oldValue, newValue) -> {
        // Model to box: the lock stops the box listeners, fired by tristateSelect's setSelected
        // and setIndeterminate, from writing the value back into the model.
        if (!lock.isLocked()) {
          lock.lock();
          tristateSelect(control, property);
          lock.unlock();
        }
      };
      property.addListener(listenerProperty);
      // The listener is also handed to the binding handler, paired with the property it observes.
      hdlr.getBindingHandler().collectListener(property, listenerProperty);
      // Selection listener
      ChangeListener<Boolean> listenerSelect = (observable, oldValue, newValue) -> {
        // Box to model: while the lock is held, the model's own listener does not re-mirror the
        // value it just received. Example: the user ticks a box whose model is False; selected
        // becomes true, the model is set to True, and the property listener returns at once.
        if (!lock.isLocked()) {
          lock.lock();
          property.setValue(newValue ? Tristate.True : Tristate.False);
          lock.unlock();
        }
      };
      control.selectedProperty().addListener(listenerSelect);
      hdlr.getBindingHandler().collectListener(control.selectedProperty(), listenerSelect);
      // Indeterminate listener
      ChangeListener<Boolean> listenerIndeterminate = (observable, oldValue, newValue) -> {
        if (!lock.isLocked()) {
          lock.lock();
          // Becoming indeterminate maps to None; leaving it maps to True or False from the current
          // selected state. When a click changes selected and then clears indeterminate, both
          // listeners run in turn, and the second writes the same value again.
          if (newValue) {
            property.setValue(Tristate.None);
          } else {
            property.setValue(control.isSelected() ? Tristate.True : Tristate.False);
          }
          lock.unlock();
        }
      };
      control.indeterminateProperty().addListener(listenerIndeterminate);
      hdlr.getBindingHandler().collectListener(control.indeterminateProperty(), listenerIndeterminate);
    }
  }

  public static void enable(ButtonBase button, BooleanProperty dirtyFlagProperty) {
    // The button is disabled while the flag is false, so it is enabled only while the flag is
    // true.
    button.disableProperty().bind(dirtyFlagProperty.not());
  }

  public static void enable(UIHandler hdlr, ButtonBase button, BooleanProperty dirtyFlagProperty) {
    // The negation is created once, so the binding object that is registered is the same one that
    // is bound.
    BooleanBinding b = dirtyFlagProperty.not();
    if (hdlr != null) {
      hdlr.getBindingHandler().collectBinding(button.disableProperty(), b);
    }
    button.disableProperty().bind(b);
  }

  public static void enable(ButtonBase button, BooleanBinding dirtyFlagProperty) {
    // Same as the BooleanProperty form, and not registered with any handler.
    button.disableProperty().bind(dirtyFlagProperty.not());
  }

  public static void enable(UIHandler hdlr, ButtonBase button, BooleanBinding dirtyFlagProperty) {
    BooleanBinding b = dirtyFlagProperty.not();
    if (hdlr != null) {
      hdlr.getBindingHandler().collectBinding(button.disableProperty(), b);
    }
    button.disableProperty().bind(b);
  }

  public static void disable(UIHandler hdlr, ButtonBase button, ObservableBooleanValue disableProperty) {
    if (hdlr != null) {
      hdlr.getBindingHandler().collectBinding(button.disableProperty(), disableProperty);
    }
    // The value is used as given, without negation: true disables the button.
    button.disableProperty().bind(disableProperty);
  }

  public static void bind(UIHandler hdlr, DatePicker control, IPropertySupport bean, ObjectProperty<LocalDate> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    // The model's date is copied into the picker at bind time.
    control.valueProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, DatePicker control, IPropertySupport bean, ReadOnlyObjectProperty<LocalDate> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    // One-way: the picker follows the model, and its value cannot be set while bound.
    control.valueProperty().bind(property);
  }

  /**
   * Get the fragment of the bound date
   * 
   * @param control
   * @param property
   */
  @Deprecated
  public static void bindPartial(UIHandler hdlr, final DatePicker control, IPropertySupport bean, ObjectProperty<Date> property) {
    // The picker drives the model here. The model Date is bound one way to a binding computed from
    // the picker's LocalDate, so nothing else can set it until unbindPartial.
    if (hdlr != null) {
      hdlr.collect(control, control.valueProperty(), bean, property);
    }
    ObjectBinding<Date> binding = new ObjectBinding<Date>() {
      {
        // The initializer subscribes the binding to the picker value, so each change invalidates
        // it and computeValue converts again.
        super.bind(control.valueProperty());
      }

      @Override
      protected Date computeValue() {
        return DateUtils.toDate(control.getValue());
      }
    };

    // The picker is set from the model before the model is bound; binding first would replace the
    // model's date with the conversion of the picker's current value.
    control.setValue(DateUtils.toDate(property.get()));
    property.bind(binding);
  }

  public static void unbindPartial(DatePicker control, ObjectProperty<Date> property) {
    // Releases the model property that bindPartial bound to the picker, then resets the picker to
    // today's date, which no longer reaches the model.
    property.unbind();
    control.setValue(LocalDate.now());
  }

  public static void bind(UIHandler hdlr, FxLinkField control, IPropertySupport bean, StringProperty property) {
    if (hdlr != null) {
      // Registration and binding both use the inner text field, not the composite control.
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, property);
    }
    control.getText().textProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxLinkField control, IPropertySupport bean, ObjectProperty<URI> property) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, property);
    }
    control.getText().textProperty().bindBidirectional(property, new StringConverter<URI>() {

      @Override
      public String toString(URI uri) {
        // toASCIIString percent-encodes characters outside ASCII, so a path containing an accented
        // letter appears escaped in the field.
        return uri != null ? uri.toASCIIString() : "";
      }

      @Override
      public URI fromString(String string) {
        try {
          return new URI(string);
        } catch (URISyntaxException e) {
          // Text that fails to parse is logged and converted to the fixed URI below, which then
          // becomes the model value.
          log.error("Cannot convert {} to a URI", string, e);
          return URI.create("http://www.example.com/");
        }
      }
    });
  }

  public static void bind(UIHandler hdlr, FxEmailField control, IPropertySupport bean, StringProperty property) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, property);
    }
    control.getText().textProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxEmailField control, IPropertySupport bean, ObjectProperty<URI> property) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, property);
    }
    control.getText().textProperty().bindBidirectional(property, new StringConverter<URI>() {

      @Override
      public String toString(URI uri) {
        // Only the path component of the URI is shown in the field.
        return uri != null ? uri.getPath() : "";
      }

      @Override
      public URI fromString(String string) {
        try {
          // Null text, and text that fails to parse, both give null, which clears the model.
          return string != null ? new URI(string) : null;
        } catch (URISyntaxException e) {
          return null;
        }
      }
    });
  }

  public static void bind(UIHandler hdlr, TextArea control, IPropertySupport bean, Property<String> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    control.textProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, TextArea control, IPropertySupport bean, StringBinding property) {
    if (hdlr != null) {
      hdlr.collect(control, control.textProperty(), bean, property);
    }
    // Made read-only for the same reason as the TextField StringBinding overload.
    control.setEditable(false);
    control.textProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, FxUnitField control, IPropertySupport bean, UnitValue unitValue) {
    if (hdlr != null) {
      // Number and unit are two separate bindings, each registered with the handler on its own:
      // the number part is linked to the base value, the unit selector to the unit.
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, unitValue.baseValueProperty());
    }
    control.getNumber().numberProperty().bindBidirectional(unitValue.baseValueProperty());
    if (hdlr != null) {
      hdlr.collect(control.getUnits(), control.getUnits().unitProperty(), bean, unitValue.unitProperty());
    }
    control.getUnits().unitProperty().bindBidirectional(unitValue.unitProperty());
  }

  public static void bind(UIHandler hdlr, FxUnitField control, IPropertySupport bean, DoubleProperty property) {
    if (hdlr != null) {
      // Only the number part is bound; the unit selector is not linked.
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, property);
    }
    control.getNumber().numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxUnitField control, IPropertySupport bean, ObjectProperty<Number> property) {
    if (hdlr != null) {
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, property);
    }
    control.getNumber().numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxUnitLabel control, IPropertySupport bean, DoubleProperty property) {
    if (hdlr != null) {
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, property);
    }
    control.getNumber().numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxUnitLabel control, IPropertySupport bean, ObservableValue<? extends Number> property) {
    if (hdlr != null) {
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, property);
    }
    // One-way from any numeric observable, such as a computed expression.
    control.getNumber().numberProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, FxUnitLabel control, IPropertySupport bean, NumberBinding property) {
    if (hdlr != null) {
      hdlr.collect(control.getNumber(), control.getNumber().numberProperty(), bean, property);
    }
    control.getNumber().numberProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, FxDoubleTextField control, IPropertySupport bean, DoubleProperty property) {
    if (hdlr != null) {
      hdlr.collect(control, control.numberProperty(), bean, property);
    }
    control.numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxFloatTextField control, IPropertySupport bean, FloatProperty property) {
    if (hdlr != null) {
      hdlr.collect(control, control.numberProperty(), bean, property);
    }
    control.numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxDoubleField control, IPropertySupport bean, DoubleProperty property) {
    if (hdlr != null) {
      // The raw casts let the text bind to the DoubleProperty through DoubleStringConverter. Text
      // "2.5" becomes 2.5, and empty text parses to null, which a DoubleProperty stores as 0.0.
      hdlr.collect(control, control.textProperty(), bean, (Property) property);
    }
    StringConverter<? extends Number> converter = new DoubleStringConverter();
    control.textProperty().bindBidirectional((Property) property, converter);
  }

  public static void bind(UIHandler hdlr, FxIntegerTextField control, IPropertySupport bean, IntegerProperty property) {
    if (hdlr != null) {
      hdlr.collect(control, control.numberProperty(), bean, property);
    }
    control.numberProperty().bindBidirectional(property);
  }
  
  public static void bind(UIHandler hdlr, FxIntegerField control, IPropertySupport bean, IntegerProperty property) {
    if (hdlr != null) {
      // Same bridging with IntegerStringConverter: "42" becomes 42, and empty text becomes null,
      // so the IntegerProperty holds 0.
      hdlr.collect(control, control.textProperty(), bean, (Property) property);
    }
    StringConverter<? extends Number> converter = new IntegerStringConverter();
    control.textProperty().bindBidirectional((Property) property, converter);
  }

  public static void bind(UIHandler hdlr, FxBigDecimalTextField control, IPropertySupport bean, Property<BigDecimal> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.numberProperty(), bean, property);
    }
    control.numberProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxBigDecimalTextField control, IPropertySupport bean, ObservableValue<BigDecimal> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.numberProperty(), bean, property);
    }
    control.numberProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, FxYearField year, IPropertySupport bean, IntegerProperty property) {
    if (hdlr != null) {
      hdlr.collect(year, year.yearProperty(), bean, property);
    }
    year.yearProperty().bindBidirectional(property);
  }

  public static void bind(UIHandler hdlr, FxYearMonthField yearMonth, IPropertySupport bean, Property<YearMonth> property) {
    if (hdlr != null) {
      hdlr.collect(yearMonth, yearMonth.yearMonthProperty(), bean, property);
    }
    // The field is set from the model before binding, so it holds the model's YearMonth from the
    // start.
    yearMonth.yearMonthProperty().set(property.getValue());
    yearMonth.yearMonthProperty().bindBidirectional(property);
  }

  public static void bind(FxFileField control, ObjectProperty<File> fileProperty) {
    // Convenience form with no handler and no bean, so nothing is registered.
    bind(null, control, null, fileProperty);
  }

  public static void bind(UIHandler hdlr, FxFileField control, IPropertySupport bean, ObjectProperty<File> fileProperty) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, fileProperty);
    }
    control.getText().textProperty().bindBidirectional(fileProperty, new StringConverter<File>() {

      @Override
      public String toString(File file) {
        // A null file shows as empty text. Any non-null text, even empty, becomes a File, so
        // clearing the field gives new File("") rather than null.
        return file != null ? file.getPath() : "";
      }

      @Override
      public File fromString(String string) {
        return string != null ? new File(string) : null;
      }
    });
  }

  public static void bind(FxDirectoryField control, ObjectProperty<File> fileProperty) {
    bind(null, control, null, fileProperty);
  }

  public static void bind(UIHandler hdlr, FxDirectoryField control, IPropertySupport bean, ObjectProperty<File> fileProperty) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, fileProperty);
    }
    // Same path conversion as the file field.
    control.getText().textProperty().bindBidirectional(fileProperty, new StringConverter<File>() {

      @Override
      public String toString(File file) {
        return file != null ? file.getPath() : "";
      }

      @Override
      public File fromString(String string) {
        return string != null ? new File(string) : null;
      }
    });
  }

  public static void bind(UIHandler hdlr, FxDirectoryField control, IPropertySupport bean, StringProperty fileProperty) {
    if (hdlr != null) {
      hdlr.collect(control.getText(), control.getText().textProperty(), bean, fileProperty);
    }
    // The path stays a plain string, with no conversion.
    control.getText().textProperty().bindBidirectional(fileProperty);
  }

  public static void bind(UIHandler hdlr, FxHtml control, IPropertySupport bean, Property<String> property) {
    if (hdlr != null) {
      hdlr.collect(control, control.bodyProperty(), bean, property);
    }
    control.bodyProperty().bindBidirectional(property);
    // After binding, the current model value is also passed through setBody, not only through the
    // bound property.
    control.setBody(property.getValue());
  }

  public static void disableControl(Node n, boolean disable, Node exclude) {
    // exclude is compared by identity; an excluded Pane keeps its whole subtree untouched.
    if (n != exclude) {
      // Text inputs get both flags, so a re-enabled field is editable as well as enabled.
      if (n instanceof TextField) {
        ((TextInputControl) n).setEditable(!disable);
        ((TextInputControl) n).setDisable(disable);
      } else if (n instanceof TextArea) {
        ((TextInputControl) n).setEditable(!disable);
        ((TextInputControl) n).setDisable(disable);
      } else if (n instanceof ComboBox<?>) {
        ((ComboBox<?>) n).setDisable(disable);
      } else if (n instanceof CheckBox) {
        ((CheckBox) n).setDisable(disable);
      } else if (n instanceof Button) {
        // A Button whose disable property is bound, for example by enable or disable above, is
        // left to that binding, since setting a bound property throws.
        if (!((Button) n).disableProperty().isBound()) {
          ((Button) n).setDisable(disable);
        }
      } else if (n instanceof DatePicker) {
        ((DatePicker) n).setDisable(disable);
      } else if (n instanceof WebView) {
        ((WebView) n).setDisable(disable);
      } else if (n instanceof Pane) {
        // Panes are walked with the same exclude node. Other node types are left untouched,
        // including Labels, Spinners, ToggleButtons and containers that are not Panes, such as a
        // ScrollPane.
        disableRecursiv((Pane) n, disable, exclude);
      }
    }
  }

  public static void disableRecursiv(Pane p, boolean disable) {
    // Only direct children are visited here; deeper nodes are reached through disableControl's
    // recursion into nested Panes.
    for (Node n : p.getChildren()) {
      disableControl(n, disable, null);
    }
  }

  public static void disableRecursiv(Pane p, boolean disable, Node exclude) {
    for (Node n : p.getChildren()) {
      disableControl(n, disable, exclude);
    }
  }

  public static void editable(UIHandler hdlr, Pane panel, BooleanBinding disabled) {
    // A true value disables the panel's controls and false enables them; every change reruns the
    // whole walk.
    ChangeListener<? super Boolean> listener = (observable, oldValue, newValue) -> {
      disableRecursiv(panel, newValue);
    };
    if (hdlr != null) {
      hdlr.getBindingHandler().collectListener(disabled, listener);
    }
    // Applied before the listener is added, so the panel matches the binding even if it never
    // changes.
    disableRecursiv(panel, disabled.get());
    disabled.addListener(listener);
  }

  public static <T> void bind(UIHandler hdlr, Property<T> property1, ObservableValue<T> property2) {
    if (hdlr != null) {
      hdlr.getBindingHandler().collectBinding(property1, property2);
    }
    // Generic one-way bind; property1 cannot be set elsewhere while bound.
    property1.bind(property2);
  }

  public static <T extends IPropertySupport> void bind(UIHandler hdlr, FxTable<T> table, ObservableList<T> list) {
    if (hdlr != null) {
      // The list form of collect registers the table with no bean.
      hdlr.collect(table, list);
    }
    table.bind(list);
  }

  public static <T extends IPropertySupport> void bind(UIHandler hdlr, FxTable<T> table, ObservableList<T> list, boolean sort) {
    if (hdlr != null) {
      hdlr.collect(table, list);
    }
    table.bind(list, sort);
  }

  public static <T extends IPropertySupport> void bind(UIHandler hdlr, FxTable<T> table, IPropertySupport bean, ListProperty<T> property) {
    if (hdlr != null) {
      hdlr.collect(table, table.getTable().itemsProperty(), bean, property);
    }

    // Items and the model list property are linked both ways, so replacing either list object
    // replaces the other.
    table.getTable().itemsProperty().bindBidirectional(property);
  }

  public static <T extends IPropertySupport> void bind(UIHandler hdlr, FxTable<T> table, IPropertySupport bean, ReadOnlyListProperty<T> property) {
    if (hdlr != null) {
      hdlr.collect(table, table.getTable().itemsProperty(), bean, property);
    }
    // One-way: the table shows the model list, and its items property cannot be set while bound.
    table.getTable().itemsProperty().bind(property);
  }

  public static void bind(UIHandler hdlr, DocumentComboBox combo, String repository, IPropertySupport bean, StringProperty resourceProperty) {
    if (hdlr != null) {
      // The handler gets the combo's value property, while the binding itself is left to
      // DocumentComboBox.bind with the repository name.
      hdlr.collect(combo, combo.valueProperty(), bean, (Property) resourceProperty);
    }
    combo.bind(repository, resourceProperty);
  }

  public static void unbind(DocumentComboBox combo) {
    // Releases the selected-resource property.
    combo.selectedResourceProperty().unbind();
  }

  public static void bind(UIHandler hdlr, DocumentCheckBox check, String repository, IPropertySupport bean, StringProperty resourceProperty) {
    if (hdlr != null) {
      hdlr.collect(check, check.selectedProperty(), bean, (Property) resourceProperty);
    }
    check.bind(repository, resourceProperty);
  }

  public static void unbind(DocumentCheckBox check) {
    check.selectedProperty().unbind();
  }

  /**
   * A plain flag rather than a mutual-exclusion lock: lock and unlock only set it, and callers
   * check isLocked first. One instance is shared by the listeners of one tristate binding, so a
   * change started on one side is not echoed back from the other.
   */
  private static class UiLock {

    /**
     * volatile makes each write visible to other threads that read the flag.
     */
    private volatile boolean locked = false;

    public UiLock() {
    }

    public void lock() {
      locked = true;
    }

    public void unlock() {
      locked = false;
    }

    public boolean isLocked() {
      return locked;
    }

  }
}
