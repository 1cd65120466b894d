package ch.aldeno.task;

/**
 * @apiNote Empty job generic class
 * @param <T> Return type of job
 */
public class EmptyJob<T> extends Job<T> {
	
	public EmptyJob () {
		// Hidden from the UI; call only posts a message and returns null.
		super("Empty Job", false);
	}
	
	@Override
	public T call () throws Exception {
		updateMessage("Nothing to do");
		return null;
	}
	
}
