package ch.aldeno.task;

import ch.aldeno.util.Tool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This job can submit jobs into the general job pool to parallelize the
 * execution. In order to wait for jobs to finish, please add the ParallelJob
 * to monitor all progresses.
 */
public class ParallelJob extends Job<Void> {
	
	private final List<Job<?>> jobs;
	
	public ParallelJob ( final String name, final Job<?>... jobs ) {
		super(name);
		// Copy-on-write lists let cancel iterate from another thread while call runs.
		this.jobs = new CopyOnWriteArrayList<>(Arrays.asList(jobs));
	}
	
	public ParallelJob ( final String name, final List<Job<?>> jobs ) {
		super(name);
		this.jobs = new CopyOnWriteArrayList<>(jobs);
	}
	
	@Override
	public Void call () throws Exception {
		for ( final Job<?> j: jobs )
			if ( !isCancelled() )
				JobExecutor.getInstance().submit(j);
		// Polls the children every 20 ms. One cancelled child cancels this job and all the others.
		while ( !isCancelled() ) {
			for ( final Job<?> j: jobs ) {
				if ( j.isCancelled() )
					cancel(false); // cancels all if one cancels
				if ( !j.isDone() )
					Tool.sleep(20);
			}
			boolean allDone = true;
			for ( final Job<?> j: jobs )
				if ( !j.isDone() ) {
					allDone = false;
				}
			if ( allDone )
				break;
			Tool.sleep(20);
		}
		// Cleared after all children end, so a later cancel reaches none of them.
		jobs.clear();
		return null;
	}
	
	@Override
	public boolean cancel ( final boolean mayInterruptIfRunning ) {
		for ( final Job<?> j: jobs )
			j.cancel(mayInterruptIfRunning);
		return super.cancel(mayInterruptIfRunning);
	}
}
