/*
 * Gives an HBox with 8-pixel spacing a fixed title, a generic model and a parent model converter.
 * Each is offered as a getter/setter pair and as a named property object whose bean is this box.
 * Model and converter values are kept in plain fields. Inner property classes read those fields,
 * and on a write they store the new value and call fire with the property name plus old and new
 * values. A PropertyChangeSupport is only created on request, and class loading triggers
 * Fx.initializePlatform first.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.scene.layout.HBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for javafx panels: HBox version
 * 
 * Sub classes ought to implement :
 * 
 * - public ReadOnlyObjectProperty iconNameProperty()
 * 
 * - public void bindModel()
 * 
 * - public void unbindModel()
 * 
 * - public void addInToLayout(Node child, UiContainer ui)
 * 
 * - public void addEndToLayout(Node child, UiContainer ui)
 * 
 */
public abstract class FxHBox<MODEL> extends HBox implements IBindable<MODEL>
{
	private static final Logger log = LoggerFactory.getLogger(FxHBox.class);

	/**
	 * Evaluated once during class initialization, so Fx.initializePlatform has run before the
	 * first instance exists.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	/**
	 * Null until createPropertyChangeSupport is called. Volatile so the reference written by that
	 * method is seen by other threads.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	public static final String PROP_TITLE = "title";

	/**
	 * Corresponding Title of the pane that is used as
	 * title of the tab.
	 * 
	 */
	private final transient ReadOnlyStringPropertyBase titleProperty;
	
	/**
	 * Returns the final title field, so the value cannot change after construction and no change
	 * event is raised.
	 */
	private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {
		@Override public String getName()   { return PROP_TITLE; }
		@Override public String get()       { return title; }
		@Override public Object getBean()   { return FxHBox.this; }
	}
		
	public static final String PROP_MODEL = "model";
	
	/**
	 * Model that gets bind to controls.
	 * 
	 */
	private final transient ObjectPropertyImpl<MODEL> modelProperty;
	
	private class ModelPropertyImpl extends ObjectPropertyImpl<MODEL> {
		@Override public String getName()   { return PROP_MODEL; }
		@Override public MODEL getWrapped() { return FxHBox.this.model; }
		/**
		 * Keeps the old model so fire can report old and new. Because no equality check is made,
		 * setting an identical model still calls fire.
		 */
		@Override public void setWrapped(MODEL value)
		{
			final MODEL old = FxHBox.this.model;
			FxHBox.this.model = value;
			FxHBox.this.fire(PROP_MODEL, old, FxHBox.this.model);
		}
		@Override public Object getBean() { return FxHBox.this; }
	}
	
	public static final String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter";

	/**
	 * In case this FxHBox has a parent the model converter is set when binding. When
	 * unbinding this FxHBox the converter is reset to null.
	 * 
	 */
	private final transient ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();
	
	private class ParentModelConverterPropertyImpl extends ObjectPropertyImpl<ModelConverter<MODEL>> {
		@Override public String getName()   { return PROP_PARENT_MODEL_CONVERTER; }
		@Override public ModelConverter<MODEL> getWrapped() { return FxHBox.this.parentModelConverter; }
		/**
		 * Same store-then-fire order as the model setter, with the converter's property name.
		 */
		@Override public void setWrapped(ModelConverter<MODEL> value)
		{
			final ModelConverter<MODEL> old = FxHBox.this.parentModelConverter;
			FxHBox.this.parentModelConverter = value;
			FxHBox.this.fire(PROP_PARENT_MODEL_CONVERTER, old, FxHBox.this.parentModelConverter);
		}
		@Override public Object getBean() { return FxHBox.this; }
	}
	
	private final String title;

	private MODEL model;
	
	private ModelConverter<MODEL> parentModelConverter;

	/**
	 * Passes 8.0 as the HBox spacing, the gap left between neighbouring children. The converter
	 * field stays null.
	 */
	public FxHBox(String title)
	{
		super(8.0);
		titleProperty = new TitlePropertyImpl();
		modelProperty = new ModelPropertyImpl();
		this.title = title;
	}

	public FxHBox(String title, ModelConverter<MODEL> parentModelConverter)
	{
		super(8.0);
		titleProperty = new TitlePropertyImpl();
		modelProperty = new ModelPropertyImpl();
		this.title = title;
		// Assigned directly rather than via the property, so construction does not trigger fire.
		this.parentModelConverter = parentModelConverter;
	}
	
	@Override
	public String getTitle()
	{
		return titleProperty.get();
	}
	
	@Override
	public ReadOnlyStringPropertyBase titleProperty()
	{
		return titleProperty;
	}
	
	public PropertyChangeSupport getPropertyChangeSupport()
	{
		return propertyChangeSupport;
	}
	
	/**
	 * Replaces any earlier support object, so listeners added to the old one are left behind.
	 */
	public void createPropertyChangeSupport()
	{
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
		
	@Override
	public MODEL getModel()
	{
		return modelProperty.get();
	}
	
	@Override
	public void setModel(final MODEL value)
	{
		modelProperty.set(value);
	}
	
	@Override
	public ObjectPropertyImpl<MODEL> modelProperty()
	{
		return modelProperty;
	}
	
	@Override
	public ModelConverter<MODEL> getParentModelConverter()
	{
		return parentModelConverterProperty.get();
	}

	@Override
	public void setParentModelConverter(final ModelConverter<MODEL> value)
	{
		parentModelConverterProperty.set(value);
	}
	
	@Override
	public ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty()
	{
		return parentModelConverterProperty;
	}

}
