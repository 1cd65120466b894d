/*
 * Gives a VBox a model and a parent-model converter exposed as observable properties, plus a fixed
 * title, for subclasses that implement bindImpl. Children are stacked with a spacing of 8. The
 * inner property classes wrap the model and parentModelConverter fields: reads return the field,
 * and writes store the new value, then pass the name, old and new values to fire. The title is set
 * once in the constructor and exposed only read-only.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.scene.layout.VBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all (FX) panels to handle VBox properties and binding via
 * <code>bindImpl(...)</code> (implemented in concrete class).
 *
 * @param <MODEL> model type to bind to
 */
abstract public class FxVBox<MODEL> extends VBox implements IBindable<MODEL> {
	/**
	 * Assigning the call to a static field runs Fx.initializePlatform() once at class
	 * initialization, before the first VBox is built.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	public final static String PROP_TITLE = "title"; //$NON-NLS-1$
	/**
	 * Null until createPropertyChangeSupport() runs; volatile so that a later assignment is seen
	 * by other threads calling the getter.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	final public static String PROP_MODEL = "model"; //$NON-NLS-1$
	final public static String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter"; //$NON-NLS-1$

	private static final Logger log = LoggerFactory.getLogger(FxVBox.class);

	/************************* BEANS PART *****************************/
	final private transient ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();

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
			// Keeps the previous converter so fire gets both values; swapping these lines would
			// report the new value as the old one.
			final ModelConverter<MODEL> old = parentModelConverter;
			parentModelConverter = value;
			fire(PROP_PARENT_MODEL_CONVERTER, old, parentModelConverter);
		}

		@Override
		public Object getBean() {
			return FxVBox.this;
		}
	}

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
			// Captures the current model before replacing it, so fire receives old and new.
			final MODEL old = model;
			model = value;
			fire(PROP_MODEL, old, model);
		}

		@Override
		public Object getBean() {
			return FxVBox.this;
		}
	}

	// title property
	private transient final ReadOnlyStringPropertyBase titleProperty = new TitlePropertyImpl();

	private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {
		@Override
		public String getName() {
			return PROP_TITLE;
		}

		@Override
		public String get() {
			// Returns the final field, so the title cannot change after construction.
			return title;
		}

		@Override
		public Object getBean() {
			return FxVBox.this;
		}
	}

	/*******************************
	 * FIELDS
	 *******************************/

	final private String title;

	private MODEL model;

	/**
	 * Left null by the one-argument constructor, in which case IBindable.parentModelConverter()
	 * supplies an identity conversion.
	 */
	private ModelConverter<MODEL> parentModelConverter;

	/**
	 * Constructor
	 * @param title title of this VBox
	 */
	public FxVBox(final String title) {
		// Spacing of 8 between stacked children, the same value HButtonBox uses for its horizontal
		// gap.
		super(8);
		this.title = title;
	}

	/**
	 * Constructor
	 * @param title title of this VBox
	 * @param parentModelConverter converter for parent model
	 */
	public FxVBox(final String title, final ModelConverter<MODEL> parentModelConverter) {
		super(8);
		this.title = title;
		this.parentModelConverter = parentModelConverter;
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
		// Replaces any earlier instance, and listeners added to it are lost.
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
