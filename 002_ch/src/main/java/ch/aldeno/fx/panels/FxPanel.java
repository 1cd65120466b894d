/*
 * Gives a FormLayout a fixed title, a generic model and a parent model converter. Each is exposed
 * as a getter/setter pair and as a property object whose bean is this panel, with model and
 * converter held in plain fields and changes passed to fire. The panel can also mark a Tab as
 * important by toggling its "tab-important" style class. That class follows either whether a bound
 * string property is not blank or whether a bound observable list is non-empty. updateTabColor
 * must supply the Tab before any marking has an effect.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.util.Tool;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.Tab;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for javafx panels: GridPane version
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
public abstract class FxPanel<MODEL> extends FormLayout implements IBindable<MODEL>
{
	private static final Logger log = LoggerFactory.getLogger(FxPanel.class);

	/**
	 * Runs once at class initialization, before any panel instance is built.
	 */
	private static final boolean dummy = Fx.initializePlatform();

	/**
	 * Only set by createPropertyChangeSupport, so getPropertyChangeSupport returns null before
	 * that call. Volatile makes the assignment visible across threads.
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
	 * Backed by the final title field, so the reported title is fixed and no invalidation is ever
	 * fired from here.
	 */
	private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {
		@Override public String getName()   { return PROP_TITLE; }
		@Override public String get()       { return title; }
		@Override public Object getBean()   { return FxPanel.this; }
	}
		
	public static final String PROP_MODEL = "model";
	
	/**
	 * Model that gets bind to controls.
	 * 
	 */
	private final transient ObjectPropertyImpl<MODEL> modelProperty;
	
	private class ModelPropertyImpl extends ObjectPropertyImpl<MODEL> {
		@Override public String getName()   { return PROP_MODEL; }
		@Override public MODEL getWrapped() { return FxPanel.this.model; }
		/**
		 * The old value is read before the overwrite so fire gets both. No equality check is made,
		 * so repeated identical sets still fire.
		 */
		@Override public void setWrapped(MODEL value)
		{
			final MODEL old = FxPanel.this.model;
			FxPanel.this.model = value;
			FxPanel.this.fire(PROP_MODEL, old, FxPanel.this.model);
		}
		@Override public Object getBean() { return FxPanel.this; }
	}
	
	public static final String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter";

	/**
	 * In case this FxPanel has a parent the model converter is set when binding. When
	 * unbinding this FxPanel the converter is reset to null.
	 * 
	 */
	private final transient ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();
	
	private class ParentModelConverterPropertyImpl extends ObjectPropertyImpl<ModelConverter<MODEL>> {
		@Override public String getName()   { return PROP_PARENT_MODEL_CONVERTER; }
		@Override public ModelConverter<MODEL> getWrapped() { return FxPanel.this.parentModelConverter; }
		/**
		 * Mirrors the model setter for the converter field.
		 */
		@Override public void setWrapped(ModelConverter<MODEL> value)
		{
			final ModelConverter<MODEL> old = FxPanel.this.parentModelConverter;
			FxPanel.this.parentModelConverter = value;
			FxPanel.this.fire(PROP_PARENT_MODEL_CONVERTER, old, FxPanel.this.parentModelConverter);
		}
		@Override public Object getBean() { return FxPanel.this; }
	}
	
	private final String title;

	private MODEL model;
	
	private ModelConverter<MODEL> parentModelConverter;
	
	/**
	 * Null until updateTabColor is called. While null, updateStyleclass ignores every request.
	 */
	private Tab tab;
	
	/**
	 * Kept so unbindTab can remove the same listener instance. Only the listener from the latest
	 * bindTab call is remembered.
	 */
	private ChangeListener<? super String> listenerString;
	
	/**
	 * Holds the list listener for removal. Being null is what unbindTab(list) uses to know nothing
	 * is bound.
	 */
	private ListChangeListener<? super Object> listenerList;
	
	public FxPanel(String title)
	{
		super();
		titleProperty = new TitlePropertyImpl();
		modelProperty = new ModelPropertyImpl();
		this.title = title;
	}

	public FxPanel(String title, ModelConverter<MODEL> parentModelConverter)
	{
		super();
		titleProperty = new TitlePropertyImpl();
		modelProperty = new ModelPropertyImpl();
		this.title = title;
		// Set on the field directly, so no fire call happens during construction.
		this.parentModelConverter = parentModelConverter;
	}
	
	@SuppressWarnings("null")
	private void updateStyleclass(final boolean important)
	{
		if (tab != null) {
			if (important) {
				// The contains check keeps repeated true calls from adding a second copy of the
				// class.
				if (!tab.getStyleClass().contains("tab-important")) {
					tab.getStyleClass().add("tab-important");
				}
			} else {
				// removeAll drops every copy of the class, not just one.
				tab.getStyleClass().removeAll("tab-important");
			}
		}
	}
	
	/**
	 * Tab reference is used for marking the tab as important.
	 * 
	 * @param tab
	 */
	public void updateTabColor(final Tab tab)
	{
		// Only stores the reference and does not apply the current state. If bindTab ran before
		// this, the mark appears only on the next change.
		this.tab = tab;
	}
		
	public void bindTab(final StringProperty property)
	{
		listenerString = (o, old, n) -> {
			final boolean key = Tool.isNotBlank(n);
			updateStyleclass(key);
		};
		// Applies the property's current value at once, so the tab is right before any change
		// event arrives.
		updateStyleclass(Tool.isNotBlank(property.get()));
		property.addListener(listenerString);
	}
	
	public void unbindTab(final StringProperty property)
	{
		property.removeListener(listenerString);
		// Clears the mark regardless of any list binding, because both bindings share the same
		// style class on the tab.
		updateStyleclass(false);
		listenerString = null;
	}
	
	public void bindTab(final ObservableList<?> list)
	{
		listenerList = c -> {
			// Looks at the whole list after every change. For example, removing two items one at a
			// time clears the mark only after the second removal.
			updateStyleclass(!(c.getList().isEmpty()));
		};
		updateStyleclass(!list.isEmpty());
		list.addListener(listenerList);
	}
	
	public void unbindTab(final ObservableList<?> list)
	{
		// The guard makes unbinding without a prior bind a no-op.
		if (listenerList != null) {
			list.removeListener(listenerList);
			updateStyleclass(false);
			listenerList = null;
		}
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
