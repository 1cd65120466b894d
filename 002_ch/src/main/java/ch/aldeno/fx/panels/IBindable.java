package ch.aldeno.fx.panels;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.handlers.UIHandler;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;

/**
 * This class represents a base interface for all panels that handle some data associated with them.
 *
 * @param <MODEL> model type of this bindable
 */
public interface IBindable<MODEL> extends IPropertySupport {

	/**
	 * get title of pane (used for tabs titles)
	 */
	public String getTitle();

	public ReadOnlyStringProperty titleProperty();

	// model methods
	public MODEL getModel();

	public void setModel(MODEL model);

	/**
	 * The wildcard lets implementations return a property of a subtype of MODEL.
	 */
	public ObjectProperty<? extends MODEL> modelProperty();

	// parent model converter
	public ModelConverter<MODEL> getParentModelConverter();

	public void setParentModelConverter(ModelConverter<MODEL> converter);

	public ObjectProperty<ModelConverter<MODEL>> parentModelConverterProperty();

	/**
	 * Perform the binding of UI components in terms of properties using {@link FxBinding} methods.
	 *
	 * @param handler UI handler in case some UIHandler facility must be accessed
	 * @param model model to use for binding
	 */
	public void bindImpl(UIHandler handler, MODEL model);

	/**
	 * Hook for unbinding the old model.<br>
	 * Default implementation does nothing.
	 *
	 * @param oldModel old model that was bound
	 * @param cancel cancel flag
	 */
	public default void unbindImpl(MODEL oldModel, boolean cancel) {
	}

	/**
	 * Helper method to create the parent converter. It returns just a default (identity) implementation if
	 * nothing is set.
	 *
	 * @return parent converter
	 */
	public default ModelConverter<MODEL> parentModelConverter() {
		// Falls back to an identity converter when none is set.
		final ModelConverter<MODEL> c = getParentModelConverter();
		// The cast is unchecked, so an object of the wrong type passes through here and only fails
		// where it is used as MODEL.
		return c != null ? c : m -> (MODEL) m;
	}
}
