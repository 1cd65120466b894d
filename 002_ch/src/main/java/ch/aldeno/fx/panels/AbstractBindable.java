/*
 * Base for bindable objects that carry a fixed title, a model and a converter for a parent model,
 * each exposed as a JavaFX-style property backed by a plain field. Setting the model or the
 * converter goes through inner ObjectPropertyImpl subclasses. Their setWrapped writes the outer
 * field and then calls fire with the property name, the old value and the new value. Loading the
 * class runs Fx.initializePlatform through a static initializer. The PropertyChangeSupport stays
 * null until createPropertyChangeSupport is called.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyStringPropertyBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBindable<MODEL extends Object> implements IBindable<MODEL> {

    /**
     * The value is never read. The assignment only makes Fx.initializePlatform run when the class
     * is initialized, before any instance is built.
     */
    private static final boolean dummy = Fx.initializePlatform();

    /**
     * This stays null until createPropertyChangeSupport runs, so getPropertyChangeSupport can
     * return null.
     */
    private transient volatile PropertyChangeSupport propertyChangeSupport;
    public static final String PROP_TITLE = "title";
    public static final String PROP_MODEL = "model";
    public static final String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter";
    private static final Logger log = LoggerFactory.getLogger(AbstractBindable.class);

    /**
     * The inner property objects keep no value of their own. They read and write the outer fields,
     * so a property and its getter always agree.
     */
    private final transient ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();
    private final transient ObjectPropertyImpl<MODEL> modelProperty = new ModelPropertyImpl();
    /**
     * title is final, so this read-only property never changes its value.
     */
    private final transient ReadOnlyStringPropertyBase titleProperty = new TitlePropertyImpl();
    private final String title;

    // vars
    private MODEL model;
    private ModelConverter<MODEL> parentModelConverter;

    public AbstractBindable(final String title) {
        this.title = title;
    }

    public AbstractBindable(final String title, ModelConverter<MODEL> parentModelConverter) {
        this.title = title;
        // The converter is assigned to the field directly, so no change is fired during
        // construction.
        this.parentModelConverter = parentModelConverter;
    }

    // bindable -------------------------------------------------------------------------------
    @Override
    public String getTitle() {
        return titleProperty.get();
    }

    @Override
    public ReadOnlyStringPropertyBase titleProperty() {
        return titleProperty;
    }

    // getters, setters

    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    public void createPropertyChangeSupport() {
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public MODEL getModel() {
        return modelProperty.get();
    }

    @Override
    public void setModel(final MODEL value) {
        this.modelProperty.set(value);
    }

    @Override
    public ObjectPropertyImpl<MODEL> modelProperty() {
        return modelProperty;
    }

    @Override
    public ModelConverter<MODEL> getParentModelConverter() {
        return parentModelConverterProperty.get();
    }

    @Override
    public void setParentModelConverter(final ModelConverter<MODEL> value) {
        this.parentModelConverterProperty.set(value);
    }

    @Override
    public ObjectPropertyImpl<ModelConverter<MODEL>> parentModelConverterProperty() {
        return parentModelConverterProperty;
    }

    private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {
        @Override
        public String getName() {
            return PROP_TITLE;
        }

        @Override
        public String get() {
            return AbstractBindable.this.title;
        }

        @Override
        public Object getBean() {
            return AbstractBindable.this;
        }
    }

    private class ModelPropertyImpl extends ObjectPropertyImpl<MODEL> {
        @Override
        public String getName() {
            return PROP_MODEL;
        }

        @Override
        public MODEL getWrapped() {
            return AbstractBindable.this.model;
        }

        @Override
        public void setWrapped(MODEL value) {
            // The old value is captured before the write, so fire receives both values. setWrapped
            // itself does not compare them.
            final MODEL old = AbstractBindable.this.model;
            AbstractBindable.this.model = value;
            AbstractBindable.this.fire(PROP_MODEL, old, AbstractBindable.this.model);
        }

        @Override
        public Object getBean() {
            return AbstractBindable.this;
        }
                
    }

    private class ParentModelConverterPropertyImpl extends ObjectPropertyImpl<ModelConverter<MODEL>> {
        @Override
        public String getName() {
            return PROP_PARENT_MODEL_CONVERTER;
        }

        @Override
        public ModelConverter<MODEL> getWrapped() {
            return AbstractBindable.this.parentModelConverter;
        }

        @Override
        public void setWrapped(ModelConverter<MODEL> value) {
            // Same order as the model setter: capture the old value, write the field, then fire
            // with both values.
            final ModelConverter<MODEL> old = AbstractBindable.this.parentModelConverter;
            AbstractBindable.this.parentModelConverter = value;
            AbstractBindable.this.fire(PROP_PARENT_MODEL_CONVERTER, old, AbstractBindable.this.parentModelConverter);
        }

        @Override
        public Object getBean() {
            return AbstractBindable.this;
        }
        
    }
}
