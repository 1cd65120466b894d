package ch.aldeno.task;

import ch.aldeno.util.Tool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CancellationException;

/**
 * a simple job, which ensures, that multiple job will be executed one after the
 * other in the order as specified in the constructor. The method is terminated
 * if the SerialJobs task is terminated.
 */
public class SerialJob extends Job<Void> {

	private final long sleepTimeInMillis;

	private final List<Job<?>> jobs;

	public SerialJob(String name, Job<?>... jobs) {
		this(name, 0, jobs);
	}

	public SerialJob(String name, long sleepTimeInMillis, Job<?>... jobs) {
		super(name);
		this.sleepTimeInMillis = sleepTimeInMillis;
		// The values are copied into a new list, so later changes to the caller's array or list do
		// not alter the run order, and cancel() can iterate while call() is running.
		this.jobs = new CopyOnWriteArrayList<Job<?>>(Arrays.asList(jobs));
	}

	public SerialJob(String name, List<Job<?>> jobs) {
		this(name, 0, jobs);
	}

	public SerialJob(String name, long sleepTimeInMillis, List<Job<?>> jobs) {
		super(name);
		this.sleepTimeInMillis = sleepTimeInMillis;
		this.jobs = new CopyOnWriteArrayList<Job<?>>(jobs);
	}

	@Override
	public Void call() throws Exception {
		for (Job<?> j : jobs) {
			if (!isCancelled()) {
				// When a job's exception property changes, this serial job is cancelled, so later
				// jobs fail the isCancelled check and are skipped.
				j.exceptionProperty().addListener(e -> cancel(false));
				JobExecutor.getInstance().submit(j);
				// Blocking on the job itself until it finishes keeps the jobs strictly one after the
				// other; an exception from the job leaves call() here. (The executor's Future never
				// throws, since the job catches its own exception.)
				try {
					j.get();
				} catch (CancellationException e) {
					// handled below
				}
				if (sleepTimeInMillis != 0)
					Tool.sleep(sleepTimeInMillis);
				if (j.isCancelled())
					cancel(false);
			}
		}
		// After a run getJobs() returns an empty list, and a later cancel() reaches no child jobs.
		jobs.clear();
		return null;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		for (Job<?> j : jobs) {
			j.cancel(mayInterruptIfRunning);
		}
		return super.cancel(mayInterruptIfRunning);
	}

	public long getSleepTimeInMillis() {
		return sleepTimeInMillis;
	}

	public List<Job<?>> getJobs() {
		return jobs;
	}
}
