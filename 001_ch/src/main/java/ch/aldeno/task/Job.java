package ch.aldeno.task;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;

import java.beans.PropertyChangeSupport;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javafx.beans.property.ReadOnlyBooleanPropertyBase;
import javafx.beans.property.ReadOnlyIntegerPropertyBase;
import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.concurrent.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @param <T> Result type of job
 */
@SuppressWarnings("EmptyMethod")
public abstract class Job<T> extends Task<T> implements IPropertySupport {
	
	/**
	 * Runs Fx.initializePlatform() when the class loads, before any job or property exists; the
	 * flag is never read.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	private static final Logger log = LoggerFactory.getLogger(Job.class);
	
	public static final String PROP_ON_STOP = "onStop";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ObjectPropertyImpl<Runnable> onStopProperty = new OnStopPropertyImpl();
	
	private Runnable onStop;
	
	public static final String PROP_ON_START = "onStart";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ObjectPropertyImpl<Runnable> onStartProperty = new OnStartPropertyImpl();
	
	private Runnable onStart;
	
	public static final String PROP_NAME = "name";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyStringPropertyBase nameProperty = new NamePropertyImpl();
	
	private final String name;
	
	public static final String PROP_SHOW_IN_G_U_I = "showInGUI";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyBooleanPropertyBase showInGUIProperty = new ShowInGUIPropertyImpl();
	
	private final boolean showInGUI;
	
	public static final String PROP_PRIORITY = "priority";
	
	@SuppressWarnings("FieldMayBeStatic")
	private final transient ReadOnlyIntegerPropertyBase priorityProperty = new PriorityPropertyImpl();
	
	private final int priority;
	
	/**
	 * @param name job name
	 */
	public Job ( String name ) {
		this.name = name;
		// The title is set again in running(), once the job is on the FX thread.
		this.updateTitle(name);
		// The default 5 matches JobExecutor's normal thread priority. Priorities must lie within
		// Thread's range of 1 to 10, or submit throws IllegalArgumentException when a worker
		// thread is created for the job.
		priority = 5;
		showInGUI = true;
	}
	
	/**
	 * @param name      job name
	 * @param showInGUI whether this job shall appear in UI
	 */
	public Job ( String name, boolean showInGUI ) {
		this.name = name;
		this.updateTitle(name);
		priority = 5;
		this.showInGUI = showInGUI;
	}
	
	/**
	 * @param name      job name
	 * @param showInGUI whether this job shall appear in UI
	 * @param priority  priority of job
	 */
	public Job ( String name, boolean showInGUI, int priority ) {
		this.name = name;
		this.updateTitle(name);
		this.priority = priority;
		this.showInGUI = showInGUI;
	}
	
	/**
	 * Method to be called when the job shall be executed
	 * @return result of this job
	 */
	@Override
	public abstract T call () throws Exception;
	
	/**
	 * Runs the callback at most once, then clears the field directly so that no change event
	 * fires.
	 */
	protected void onStarted () {
		if ( onStart != null ) {
			onStart.run();
			onStart = null;
		}
	}
	
	/**
	 * Shared by failed, cancelled and succeeded, so onStop runs once whichever way the job ends.
	 */
	protected void onStopped () {
		if ( onStop != null ) {
			onStop.run();
			onStop = null;
		}
	}
	
	@Override
	protected void failed () {
		// Task calls these hooks on the FX thread. The message is posted and onStop is run before
		// the base class hook.
		updateMessage("Task " + getName() + " failed: " + getException());
		onStopped();
		super.failed();
	}
	
	@Override
	protected void cancelled () {
		updateMessage("Task " + getName() + " cancelled");
		onStopped();
		super.cancelled();
	}
	
	@Override
	protected void succeeded () {
		updateMessage("Task " + getName() + " succeeded");
		onStopped();
		super.succeeded();
	}
	
	@Override
	protected void running () {
		updateTitle(name);
		updateMessage("Task " + getName() + " started");
		// onStart runs on the FX thread, after the start message and before the base hook.
		onStarted();
		super.running();
	}
	
	/**
	 * These overrides widen Task's protected update methods to public so code outside the job can
	 * report title, message and progress.
	 */
	@Override
	public void updateTitle ( final String title ) {
		super.updateTitle(title);
	}
	
	@Override
	public void updateMessage ( final String message ) {
		super.updateMessage(message);
	}
	
	@Override
	public void updateProgress ( final double workDone, final double max ) {
		super.updateProgress(workDone, max);
	}
	
	@Override
	public void updateProgress ( final long workDone, final long max ) {
		super.updateProgress(workDone, max);
	}
	
	/**
	 * Blocks the current thread until the job terminates.
	 */
	public void waitForTermination () {
		// get() blocks until the job ends. Cancellation, interruption and failure are only logged,
		// never rethrown; an interruption is kept on the waiting thread.
		try {
			get();
		} catch ( CancellationException e ) {
			log.info("Task already cancelled {}", e.getMessage());
		} catch ( InterruptedException e ) {
			log.error("Task interrupted", e);
			Thread.currentThread().interrupt();
		} catch ( ExecutionException e ) {
			log.error("Task interrupted", e);
		}
	}
	
	@Override
	public String toString () {
		return "Job{" +
				"name=" + name +
				'}';
	}
	
	/**
	 * @return The priority of this job
	 */
	public int getPriority () {
		return priorityProperty.get();
	}
	
	/**
	 * @return The priority property of this job
	 */
	public ReadOnlyIntegerPropertyBase priorityProperty () {
		return priorityProperty;
	}
	
	@Override
	public PropertyChangeSupport getPropertyChangeSupport () {
		return propertyChangeSupport;
	}
	
	@Override
	@SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
	public void createPropertyChangeSupport () {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	/**
	 * @return The show in GUI flag of this job
	 */
	public boolean isShowInGUI () {
		return showInGUIProperty.get();
	}
	
	/**
	 * @return The show in GUI property of this job
	 */
	public ReadOnlyBooleanPropertyBase showInGUIProperty () {
		return showInGUIProperty;
	}
	
	/**
	 * @return The name of this job
	 */
	public String getName () {
		return nameProperty.get();
	}
	
	/**
	 * @return The name property of this job
	 */
	public ReadOnlyStringPropertyBase nameProperty () {
		return nameProperty;
	}
	
	/**
	 * @return The job's on start runnable
	 */
	public Runnable getOnStart () {
		return onStartProperty.get();
	}
	
	/**
	 * @param onStart Job's on start runnable
	 */
	public void setOnStart ( final Runnable onStart ) {
		// Goes through the property so a change event carries the old and new runnables.
		onStartProperty.set(onStart);
	}
	
	/**
	 * @return The on start property of this job
	 */
	public ObjectPropertyImpl<Runnable> onStartProperty () {
		return onStartProperty;
	}
	
	/**
	 * @return The jobs on stop runnable
	 */
	public Runnable getOnStop () {
		return onStopProperty.get();
	}
	
	/**
	 * @param onStop Job's on stop runnable
	 */
	public void setOnStop ( final Runnable onStop ) {
		onStopProperty.set(onStop);
	}
	
	/**
	 * @return The on stop property of this job
	 */
	public ObjectPropertyImpl<Runnable> onStopProperty () {
		return onStopProperty;
	}
	
	/**
	 * Wraps a final field. The value never changes, so no change events are raised.
	 */
	private class PriorityPropertyImpl extends ReadOnlyIntegerPropertyBase {
		
		@Override
		public String getName () {
			return PROP_PRIORITY;
		}
		
		@Override
		public Object getBean () {
			return Job.this;
		}
		
		@Override
		public int get () {
			return priority;
		}
		
	}
	
	private class ShowInGUIPropertyImpl extends ReadOnlyBooleanPropertyBase {
		
		@Override
		public String getName () {
			return PROP_SHOW_IN_G_U_I;
		}
		
		@Override
		public Object getBean () {
			return Job.this;
		}
		
		@Override
		public boolean get () {
			return showInGUI;
		}
		
	}
	
	private class NamePropertyImpl extends ReadOnlyStringPropertyBase {
		
		@Override
		public String getName () {
			return PROP_NAME;
		}
		
		@Override
		public Object getBean () {
			return Job.this;
		}
		
		@Override
		public String get () {
			return name;
		}
		
	}
	
	/**
	 * Read-write view over onStart; setting it fires PROP_ON_START through Job.fire.
	 */
	private class OnStartPropertyImpl extends ObjectPropertyImpl<Runnable> {
		
		@Override
		public String getName () {
			return PROP_ON_START;
		}
		
		@Override
		public Runnable getWrapped () {
			return onStart;
		}
		
		@Override
		public void setWrapped ( final Runnable value ) {
			// The old value is captured before assignment so the event reports both values.
			final Runnable old = onStart;
			onStart = value;
			Job.this.fire(PROP_ON_START, old, onStart);
		}
		
		@Override
		public Object getBean () {
			return Job.this;
		}
		
	}
	
	private class OnStopPropertyImpl extends ObjectPropertyImpl<Runnable> {
		
		@Override
		public String getName () {
			return PROP_ON_STOP;
		}
		
		@Override
		public Runnable getWrapped () {
			return onStop;
		}
		
		@Override
		public void setWrapped ( final Runnable value ) {
			final Runnable old = onStop;
			onStop = value;
			Job.this.fire(PROP_ON_STOP, old, onStop);
		}
		
		@Override
		public Object getBean () {
			return Job.this;
		}
		
	}
}
