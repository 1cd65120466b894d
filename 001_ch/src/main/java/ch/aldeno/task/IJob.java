package ch.aldeno.task;

/**
 * Functional job definition
 * @param <T> type
 */
@FunctionalInterface
public interface IJob<T> {
	
	/**
	 * @implNote <p>
	 * This method is called when a job is executed by the JobExecutor.
	 * <p>
	 * It is crucial that this method can be interrupted when the respective
	 * job is cancelled. This must be handled by the used implementation.
	 * @return result of the job
	 * @throws Exception cancellation or other exception
	 */
	T call () throws Exception;
}
