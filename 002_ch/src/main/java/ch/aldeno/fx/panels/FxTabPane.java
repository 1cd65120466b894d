/*
 * Gives a TabPane a model and a parent-model converter exposed as observable properties, plus a
 * fixed title; concrete subclasses provide bindImpl from IBindable. The model and converter values
 * live in plain fields, and each of the two inner property classes reads and writes those fields.
 * Writes through setModel or setParentModelConverter go to the property object, whose setWrapped
 * stores the value and passes the name, old and new values to fire. Tabs added through addTab get
 * the panel padding and cannot be closed.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.FxConst;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all (FX) panels to handle tab properties and binding via
 * <code>bindImpl()</code> (implemented in concrete class).
 *
 * @param <MODEL> model type to bind to
 */
abstract public class FxTabPane<MODEL> extends TabPane implements IBindable<MODEL> {
	/**
	 * Holding the result in a static field makes Fx.initializePlatform() run once when the class
	 * is initialized, before any instance is built; the value itself is not read in this class.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	public final static String PROP_TITLE = "title"; //$NON-NLS-1$
	/**
	 * Stays null until createPropertyChangeSupport() is called, so callers of
	 * getPropertyChangeSupport() must call that first or handle null; volatile makes the assigned
	 * instance visible to other threads.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	final public static String PROP_MODEL = "model"; //$NON-NLS-1$
	final public static String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter"; //$NON-NLS-1$

	private static final Logger log = LoggerFactory.getLogger(FxTabPane.class);

	/************************* BEANS PART *****************************/

	// parent converter
	final private transient ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();

	/**
	 * Adapts the parentModelConverter field to a property; getBean returns the enclosing pane, so
	 * listeners can tell which pane changed.
	 */
	private class ParentModelConverterPropertyImpl extends ObjectPropertyImpl<ModelConverter<MODEL>> {
		@Override
		public String getName() {
			return PROP_PARENT_MODEL_CONVERTER;
		}

		@Override
		public ModelConverter<MODEL> getWrapped() {
			return parentModelConverter;
		}

		@Override
		public void setWrapped(final ModelConverter<MODEL> value) {
			// The old value is captured before the field is overwritten so that fire receives both
			// the previous and the new converter.
			final ModelConverter<MODEL> old = parentModelConverter;
			parentModelConverter = value;
			fire(PROP_PARENT_MODEL_CONVERTER, old, parentModelConverter);
		}

		@Override
		public Object getBean() {
			return FxTabPane.this;
		}
	}

	// model
	final private transient ObjectPropertyImpl<MODEL> modelProperty = new ModelPropertyImpl();

	private class ModelPropertyImpl extends ObjectPropertyImpl<MODEL> {
		@Override
		public String getName() {
			return PROP_MODEL;
		}

		@Override
		public MODEL getWrapped() {
			return model;
		}

		@Override
		public void setWrapped(final MODEL value) {
			// Same order as the converter setter: save the old model, store the new one, then pass
			// both to fire.
			final MODEL old = model;
			model = value;
			fire(PROP_MODEL, old, model);
		}

		@Override
		public Object getBean() {
			return FxTabPane.this;
		}
	}

	// title property
	private transient final ReadOnlyStringPropertyBase titleProperty = new TitlePropertyImpl();

	/**
	 * Read-only view of the final title field, so its value stays the same for the life of the
	 * pane.
	 */
	private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {
		@Override
		public String getName() {
			return PROP_TITLE;
		}

		@Override
		public String get() {
			return title;
		}

		@Override
		public Object getBean() {
			return FxTabPane.this;
		}
	}

	/*******************************
	 * FIELDS
	 *******************************/

	final private String title;

	private MODEL model;
	/**
	 * Null when the one-argument constructor is used; IBindable.parentModelConverter() then falls
	 * back to an identity cast, so null here means the parent model is used unchanged.
	 */
	private ModelConverter<MODEL> parentModelConverter;

	/**
	 * Constructor
	 * @param title title of this tab pane
	 */
	public FxTabPane(final String title) {
		this.title = title;
	}

	/**
	 * Constructor
	 * @param title title of this tab pane
	 * @param parentModelConverter converter for parent model
	 */
	public FxTabPane(final String title, final ModelConverter<MODEL> parentModelConverter) {
		this.title = title;
		this.parentModelConverter = parentModelConverter;
	}

	public Tab addTab(final String name, final Pane pane) {
		// Mutates the caller's pane, overwriting any padding it already had with
		// FxConst.INSET_PANEL.
		pane.setPadding(FxConst.INSET_PANEL);
		final Tab tab = new Tab(name, pane);
		tab.setClosable(false);
		getTabs().add(tab);
		return tab;
	}

	public Tab addTab(int idx, final String name, final Pane pane) {
		pane.setPadding(FxConst.INSET_PANEL);
		final Tab tab = new Tab(name, pane);
		tab.setClosable(false);
		// idx must lie between 0 and the current tab count inclusive; otherwise the list add
		// throws IndexOutOfBoundsException.
		getTabs().add(idx, tab);
		return tab;
	}

	@Override
	public String getTitle() {
		return titleProperty.get();
	}

	@Override
	public ReadOnlyStringPropertyBase titleProperty() {
		return titleProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		// Each call replaces any previous instance, dropping listeners registered on the old one.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/************************* MODEL HANDLING *****************************/

	@Override
	public MODEL getModel() {
		return modelProperty.get();
	}

	@Override
	public void setModel(final MODEL value) {
		modelProperty.set(value);
	}

	@Override
	public ObjectPropertyImpl<MODEL> modelProperty() {
		return modelProperty;
	}

	// parent model converter

	@Override
	public ModelConverter<MODEL> getParentModelConverter() {
		return parentModelConverterProperty.get();
	}

	@Override
	public void setParentModelConverter(final ModelConverter<MODEL> value) {
		parentModelConverterProperty.set(value);
	}

	@Override
	public ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty() {
		return parentModelConverterProperty;
	}
}
