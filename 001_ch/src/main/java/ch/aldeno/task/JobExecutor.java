/*
 * JobExecutor is a lazily created singleton that runs jobs on a fixed pool of daemon threads and
 * mirrors their state into optional single-job and multi-job UIs. submit records a job, posts its
 * lifecycle handlers to the FX thread and hands it to the pool. onScheduled makes it the active
 * job feeding the single UI, and the finish handlers remove it and choose a new active job.
 * shutdown cancels the recorded jobs before awaitTermination waits for the pool.
 */
package ch.aldeno.task;

import ch.aldeno.util.fx.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobExecutor {
	
	private static final Logger log = LoggerFactory.getLogger(JobExecutor.class);
	
	/**
	 * Outcome passed from the finish handlers to cleanupTask to choose the UI message or log
	 * entry.
	 */
	private enum Type {
		Succeeded, Cancelled, Failed
	}
	
	/**
	 * Read by the thread factory only when the pool creates a thread; submit sets it to the job's
	 * priority around service.submit. A fixed pool creates threads only while fewer than
	 * MAX_THREADS exist, so later jobs run on reused threads with their earlier priority.
	 */
	private int priority = 5;  // normal priority
	
	private static final int MAX_THREADS = 32;
	
	private static JobExecutor INSTANCE = null;
	
	public synchronized static JobExecutor getInstance () {
		if ( INSTANCE == null )
			INSTANCE = new JobExecutor();
		return INSTANCE;
	}
	
	public void shutdown () {
		log.info("Shutting down JobExcecutor");
		service.shutdown();
		// Iterates a copy because each cancellation later runs cleanupTask, which removes the job
		// from jobs.
		final List<Job<?>> copy = new ArrayList<>();
		copy.addAll(jobs);
		for ( final Job<?> task : copy ) {
			if ( !task.isCancelled() ) {
				log.info("Cancelling {}", task);
				task.cancel(true);
			}
		}
	}
	
	public void awaitTermination () {
		log.info("Await termination of JobExcecutor (may take up to 20 seconds)");
		try {
			// Waits up to 10 seconds, then interrupts running tasks with shutdownNow and waits up
			// to 10 more.
			if ( !service.awaitTermination(10, TimeUnit.SECONDS) ) {
				service.shutdownNow();
				if ( !service.awaitTermination(10, TimeUnit.SECONDS) )
					log.warn("Executor service did not terminate");
			}
		} catch ( final InterruptedException e ) {
			log.error("Job executor interrupted", e);
			service.shutdownNow();
			Thread.currentThread().interrupt();
		}
		log.info("JobExcecutor done");
	}
	
	private IJobUISingle uiSingle = null;
	
	private IJobUIMulti uiMulti = null;
	
	public synchronized void register ( final IJobUISingle uiSingle ) {
		getInstance().uiSingle = uiSingle;
	}
	
	public synchronized void register ( final IJobUIMulti uiMulti ) {
		getInstance().uiMulti = uiMulti;
	}
	
	private JobExecutor () {
		super();
	}
	
	/**
	 * This cool thing gives us a priority thread Factory that allows custom
	 * priorities.
	 */
	private final ExecutorService service = Executors.newFixedThreadPool(MAX_THREADS,
			r -> {
				final Thread t = new Thread(r, r.toString());
				t.setDaemon(true);  // allows termination of app
				t.setPriority(priority);  // sets the priority
				return t;
			});
	
	private void disconnectJobGuiOnly ( final Job<?> job ) {
		if ( job != null && job.isShowInGUI() && uiSingle != null )
			Platform.runLater(() -> {
				job.progressProperty().removeListener(progressListener);
				job.messageProperty().removeListener(messageListener);
				uiSingle.cancelVisibleProperty().set(false);
				uiSingle.progressProperty().set(0);
			});
	}
	
	private void connectJobGuiOnly ( final Job<?> job ) {
		if ( job != null && job.isShowInGUI() && uiSingle != null )
			Platform.runLater(() -> {
				job.progressProperty().addListener(progressListener);
				job.messageProperty().addListener(messageListener);
				uiSingle.messageProperty().set(job.getName());
				uiSingle.cancelVisibleProperty().set(true);
				// A negative progress shows as indeterminate in JavaFX progress controls until the
				// job reports progress.
				uiSingle.progressProperty().set(-1);
			});
	}
	
	private final AtomicBoolean atomic = new AtomicBoolean(true);
	
	private volatile Job<?> activeJob = null;
	
	private final List<Job<?>> jobs = ListUtils.listSimple();
	
	private void startTask ( final Job<?> task ) {
		log.info("Task {} started", task);
		// Runs from onScheduled, so the single UI follows the most recently started job; the
		// previous job's listeners are detached first.
		disconnectJobGuiOnly(activeJob);
		activeJob = task;
		connectJobGuiOnly(activeJob);
	}
	
	private void cleanupTask ( final Job<?> job, final Type type ) {
		log.info("Task {} finished, cleaning up now", job);
		jobs.remove(job);
		if ( job == activeJob ) {
			disconnectJobGuiOnly(job);
			// The job ListUtils.tailOrNull returns from the remaining list takes over the UI; null
			// leaves no active job.
			activeJob = ListUtils.tailOrNull(jobs);
			if ( activeJob != null )
				connectJobGuiOnly(activeJob);
		}
		if ( uiMulti != null && job.isShowInGUI() )
			uiMulti.removeJob(job);
		if ( uiSingle != null && job.isShowInGUI() )
			Platform.runLater(() -> {
				switch ( type ) {
					case Failed -> {
						uiSingle.messageProperty().set(job.getTitle() + " Failed");
						uiSingle.onError(job.getException().getMessage(), job.getException());
					}
					case Succeeded -> uiSingle.messageProperty().set(job.getTitle() + " OK");
					case Cancelled -> uiSingle.messageProperty().set(job.getTitle() + " Cancelled");
				}
			});
		else
			switch ( type ) {
				case Failed -> log.error("Job failed", job.getException());
				case Cancelled -> {
				}
				case Succeeded -> {
				}
			}
	}
	
	private final ChangeListener<? super Number> progressListener = ( v, o, n ) -> {
		if ( uiSingle != null )
			runUnblocked(() -> uiSingle.progressProperty().set(n.doubleValue()));
	};
	
	private final ChangeListener<? super String> messageListener = ( v, o, n ) -> {
		if ( uiSingle != null )
			runUnblocked(() -> uiSingle.messageProperty().set(n));
	};
	
	public synchronized <T> Future<?> submit ( final IJob<T> job ) {
		return submit(new Job<>("Functional") {
			
			@Override
			public T call () throws Exception {
				return job.call();
			}
			
		});
	}
	
	public synchronized Future<?> submit ( final Job<?> job ) {
		jobs.add(job);
		// Posted before service.submit, so on the FIFO FX queue it precedes the state changes the
		// Task posts when it starts, and onScheduled is set in time.
		Platform.runLater(() -> {
			job.setOnScheduled(e -> startTask(job));
			job.setOnCancelled(e -> cleanupTask(job, Type.Cancelled));
			job.setOnSucceeded(e -> cleanupTask(job, Type.Succeeded));
			job.setOnFailed(e -> cleanupTask(job, Type.Failed));
		});
		priority = job.getPriority();
		final Future<?> f = service.submit(job);
		if ( uiMulti != null && job.isShowInGUI() )
			uiMulti.addJob(job);
		priority = 5;
		return f;
	}
	
	/**
	 * Cancels the current submitted task.
	 */
	public void cancelCurrentTask () {
		// Copies the volatile field so the null check and cancel act on the same job;
		// cancel(false) does not interrupt a running call.
		final Job<?> tmp = activeJob;
		if ( tmp != null )
			tmp.cancel(false);
	}
	
	private void runUnblocked ( final Runnable runnable ) {
		// A true flag means no UI update is pending; while one waits on the FX thread, new updates
		// are dropped, so progress 0.2 arriving before a queued 0.1 has run is lost until the next
		// change.
		if ( atomic.getAndSet(false) )
			if ( Platform.isFxApplicationThread() ) {
				runnable.run();
				atomic.getAndSet(true);
			} else
				Platform.runLater(() -> {
					runnable.run();
					atomic.getAndSet(true);
				});
	}
	
	/**
	 * Returns the live list itself, which submit and cleanupTask modify.
	 */
	public List<Job<?>> getJobs () {
		return jobs;
	}
}
