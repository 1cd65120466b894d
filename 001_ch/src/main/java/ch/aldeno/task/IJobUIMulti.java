package ch.aldeno.task;

/**
 * @apiNote Interface definition to support a UI for multiple jobs
 */
public interface IJobUIMulti {
	
	/**
	 * @param job job to add to UI
	 */
	void addJob ( final Job<?> job );
	
	/**
	 * @param job job to remove from UI
	 */
	void removeJob ( final Job<?> job );
	
}
