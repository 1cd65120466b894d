/*
 * Draws a small square marker whose colour and size follow a validation state, and shows the
 * state's message in a popover when it is pressed. Setting the state goes through a property
 * wrapper that stores the field and fires a change, and the listener added in the constructor then
 * animates that change. Leaving NONE grows the square from zero to five pixels around a centre
 * captured on the first change, entering NONE shrinks it, and a change between two visible states
 * fades the fill. The text given to updateTooltip is installed as a hover tooltip and also reused
 * as the popover body.
 */
package ch.aldeno.fx.validation;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.FxConst;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.math.MathUtils;
import ch.aldeno.util.Tool;

import icons.DeveloperKit;

import java.beans.PropertyChangeSupport;

import javafx.animation.FillTransition;
import javafx.animation.Transition;
import javafx.beans.value.ChangeListener;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

import org.controlsfx.control.PopOver;

@SuppressWarnings("restriction")
public class FxValidationIcon extends Rectangle implements IPropertySupport {

	public static final String PROP_STATE = "state";

	private static final boolean dummy = Fx.initializePlatform();

	// support PropertyChange events
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	// state property implementation
	private final transient ObjectPropertyImpl<ValidationState> stateProperty = new StatePropertyImpl();

	private static final int SIZE = 5;
	/**
	 * Visible states get the full edge of SIZE and NONE gets 0, so an icon built with NONE starts
	 * with no area.
	 */
	private static double size(ValidationState state) {
		return state != ValidationState.NONE ? SIZE : 0;
	}

	// member variables
	private ValidationState state; // state property
	private String tooltip;

	// constructor
	public FxValidationIcon(ValidationState state) {

		super(size(state), size(state));
		this.state = state;

		setCursor(Cursor.HAND);
		setFill(state.getColor());

		// Every state change, whether through setState or the property, runs the animation with
		// the previous and new values.
		stateProperty.addListener((ChangeListener<ValidationState>)(oberservable, oldValue, newValue) -> {
			updateBackground(oldValue, newValue);
		});
		
		// Presses are handled by a custom dispatcher, and returning null reports the event as
		// consumed, so it travels no further along the chain.
		setEventDispatcher((event, tail) -> {
			
			if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
				if (Tool.isNotBlank(tooltip)) {
					// Reads the field directly, so a press in NONE state or with a blank tooltip
					// opens nothing.
					switch (this.state) {
					case ERROR:
						popOver("Error",   tooltip, DeveloperKit.icon(FxIcon.Error24));
						break;
					case WARN:
						popOver("Warning", tooltip, DeveloperKit.icon(FxIcon.Warning24));
						break;
					case INFO:
						popOver("Information", tooltip, DeveloperKit.icon(FxIcon.Information24));
						break;
					case NONE:
					default:
						// no active popover
					}
				}
			}
			return null;
		});
	}
	
	private void popOver(String title, String tooltip, ImageView icon) {
		Label node = new Label(tooltip, icon);
		node.setPadding(FxConst.INSET_PANEL);
		final PopOver popOver = new PopOver(node);
		popOver.setTitle(title);
		popOver.show(this);		
	}

	// default constructor
	public FxValidationIcon() {
		this(ValidationState.NONE);
	}

	/**
	 * A blank text is still stored, which stops the popover on press, but no new hover tooltip is
	 * installed.
	 */
	public void updateTooltip(String tooltip) {
		this.tooltip = tooltip;
		if (Tool.isNotBlank(tooltip)) {
			Tooltip.install(this, new Tooltip(tooltip));
		}
	}

	private FillTransition transFil;
	private SizeTransition transInc; // increase
	private SizeTransition transDec; // decrease

	private void updateBackground(ValidationState oldState, ValidationState newState) {

		// Stop any running animation first so that two transitions never write size or fill at the
		// same time. A grow keeps running between two visible states, where only the fill fades.
		if (transInc != null && (oldState == ValidationState.NONE || newState == ValidationState.NONE)) transInc.stop();
		if (transDec != null) transDec.stop();
		if (transFil != null) transFil.stop();
		
		// store center once
		if (!MathUtils.isValid(centerX, centerY)) {
			centerX = (getLayoutX() + getWidth()  / 2);
			centerY = (getLayoutY() + getHeight() / 2);
		}	

		if (oldState == ValidationState.NONE) {
			if (transInc == null) {
				transInc = new SizeTransition(this, true);
			}
			setFill(newState.getColor());
			transInc.play();
		}
		else
		if (newState == ValidationState.NONE) {
			if (transDec == null) {
				transDec = new SizeTransition(this, false);
				// Created only on a change into NONE, so the captured newState is always NONE and
				// the fill is reset once the shrink finishes.
				transDec.setOnFinished(e -> setFill(newState.getColor()));
			}
			transDec.play();
		}
		else {
			if (transFil == null) {
				transFil = new FillTransition(Duration.millis(800), this);
			}
			// From and to are reset on every fade because the same transition object is reused.
			transFil.setFromValue(oldState.getColor());
			transFil.setToValue  (newState.getColor());
			transFil.play();
		}
	}

	private double centerX = Double.NaN;
	private double centerY = Double.NaN;

	// size transition to grow or shrink the icon around its center
	private static class SizeTransition extends Transition {

		private final FxValidationIcon icon;
		private final boolean increase; // increase or decrease

		public SizeTransition(FxValidationIcon i, boolean inc) {
			icon = i;
			increase = inc;
			setCycleDuration(Duration.millis(800));
		}

		@Override
		protected void interpolate(double frac) {
			// The edge is linear in the fraction: growing at frac 0.25 gives 1.25, and shrinking
			// at the same point gives 3.75. The layout is shifted by half the edge so the centre
			// stays fixed; with centreX 12.5 and edge 1.25, layoutX becomes 11.875.
			double s = (increase ? frac*SIZE : (1-frac)*SIZE);
			icon.setHeight(s);
			icon.setLayoutX(icon.centerX - icon.getHeight() / 2);
			icon.setWidth (s);
			icon.setLayoutY(icon.centerY - icon.getWidth() / 2);
		}
	}

	// property getters and setters
	public ValidationState getState() {
		return stateProperty.get();
	}
	public void setState(ValidationState value) {
		stateProperty.set(value);
	}
	public ObjectPropertyImpl<ValidationState> stateProperty() {
		return stateProperty;
	}

	// property implementation
	private class StatePropertyImpl extends ObjectPropertyImpl<ValidationState> {

		@Override
		public String getName() { return PROP_STATE; }
		
		@Override
		public ValidationState getWrapped() { return state; }
		@Override
		public void setWrapped(ValidationState value) {
			ValidationState old = state;
			state = value;
			fire(PROP_STATE, old, state);
		}
		@Override
		public Object getBean() { return FxValidationIcon.this; }
	}

	// event support
	@Override
	public PropertyChangeSupport getPropertyChangeSupport() { return propertyChangeSupport; }
	@Override
	public void createPropertyChangeSupport() { propertyChangeSupport = new PropertyChangeSupport(this); }
}
