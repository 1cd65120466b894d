/*
 * A JavaFX checkbox that mirrors a String resource property: checking it stores the resource of
 * the document found by bind, unchecking stores null, and a non-null resource set from outside
 * checks the box. bind looks up the document and sets the label and enabled state from its model.
 * It then binds the resource property bidirectionally to a caller's property. The value lives in
 * the resource field, wrapped by an inner property class whose setter also fires a bean property
 * change event. The lock flag keeps the two listeners from triggering each other.
 */
package ch.aldeno.document.fx;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.DocRegistry;
import ch.aldeno.document.IDocument;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.StringProperty;
import javafx.scene.control.CheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checkbox to include a document reference in a model.
 */
public class DocumentCheckBox extends CheckBox implements IPropertySupport {

    public static final String PROP_RESOURCE = "resource";

    /**
     * The initializer runs once, when the class is initialised, so the platform call happens
     * before any checkbox is constructed.
     */
    private static final boolean dummy = Fx.initializePlatform();

    private static final Logger log = LoggerFactory.getLogger(DocumentCheckBox.class);

    private final transient StringPropertyImpl resourceProperty = new ResourcePropertyImpl();

    // lock prevents cycling updates between selection and resource
    private boolean lock = false;

    private String resource = null;

    private IDocument document;

    private transient volatile PropertyChangeSupport propertyChangeSupport;

    public DocumentCheckBox() {
        selectedProperty().addListener((v, o, n) -> {
            if (!lock) {
                lock = true;
                // Uses the document chosen in bind; before bind is called, document is still null
                // when the box is checked.
                setResource(n ? DocRegistry.docToRes(document) : null);
                lock = false;
            }
        });
        resourceProperty.addListener((v, o, n) -> {
            if (!lock) {
                lock = true;
                // Any non-null value, including an empty string, checks the box; only null clears
                // it.
                setSelected(n != null);
                lock = false;
            }
        });
    }

    public void bind(String repository, StringProperty resourceProperty) {
        var docs = DocRegistry.findAll(repository);
        // Only the first document of the repository is used; with no documents the box shows "-"
        // and is disabled.
        document = ListUtils.headOrNull(docs);
        if (document != null) {
            Object object = document.getModel();
            if (object != null) {
                String name = object.toString();
                setText(name);
                setDisable(false);
            }
            else {
                setText("-");
                setDisable(true);
            }
        }
        else {
            setText("-");
            setDisable(true);
        }
        // Bound last, after document, text and disabled state are set, so a value arriving through
        // the binding meets the finished setup.
        resourceProperty().bindBidirectional(resourceProperty);
    }

    private class ResourcePropertyImpl extends StringPropertyImpl {

        @Override
        public String getName() {
            return PROP_RESOURCE;
        }

        @Override
        public String getWrapped() {
            return resource;
        }

        @Override
        public void setWrapped(String value) {
            // Keeps the old value so the change event reports both the old and the new resource
            // under PROP_RESOURCE.
            var oldValue = resource;
            resource = value;
            DocumentCheckBox.this.fire(PROP_RESOURCE, oldValue, resource);
        }

        @Override
        public Object getBean() {
            return DocumentCheckBox.this;
        }
    }

    public String getResource() {
        return resourceProperty.get();
    }

    public void setResource(String value) {
        resourceProperty.set(value);
    }

    public StringPropertyImpl resourceProperty() {
        return resourceProperty;
    }

    @Override
    public PropertyChangeSupport getPropertyChangeSupport() {
        // Stays null until createPropertyChangeSupport has been called, since no other code
        // assigns the field.
        return propertyChangeSupport;
    }

    @Override
    public void createPropertyChangeSupport() {
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public IDocument getDocument() {
        return document;
    }
}
