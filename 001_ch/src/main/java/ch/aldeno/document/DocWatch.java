/*
 * Fills an observable document list from a directory and keeps it in step with files created and
 * deleted there through one background job per call. createWatchedDir loads the current files
 * through DocRegistry, then submits a Job that blocks on a WatchService and applies list changes
 * on the JavaFX thread with Platform.runLater. Each job is recorded in runningJobs under its
 * directory, so stopWatchedDir cancels the jobs of one directory and stopWatching cancels every
 * job.
 */
package ch.aldeno.document;

import ch.aldeno.task.Job;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.util.fx.ListUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocWatch {

	
	private static final Logger log = LoggerFactory.getLogger(DocWatch.class);


	/**
	 * Created on first registration. Every job started for a directory is kept, so that all of
	 * them can be cancelled.
	 */
	private static Map<File, List<Job<Void>>> runningJobs;

	
	/**
	 * Several calls for the same directory all keep their job in that directory's list.
	 */
	private static void registerWatchedDir(File watchDirectory, Job<Void> job) {
		if (runningJobs == null) {
			runningJobs  = new HashMap<>();
		}
		runningJobs.computeIfAbsent(watchDirectory, k -> new ArrayList<>()).add(job);
	}

	public static void stopWatchedDir(File watchDirectory) {
		// A null directory, or no job registered yet, does nothing.
		if (runningJobs != null && watchDirectory != null) {
			List<Job<Void>> jobs = runningJobs.remove(watchDirectory);
			if (jobs != null) {
				jobs.forEach(Job::cancel);
			}
		}
	}
	
	public static void stopWatching() {
		if (runningJobs != null) {
			for (List<Job<Void>> jobs : runningJobs.values()) {
				jobs.forEach(Job::cancel);
			}
			// Only the entries are dropped; the map itself stays for later registrations.
			runningJobs.clear();
		}
	}
	
	
	public static ObservableList<IDocument> createWatchedDir(File watchDirectory) {
		return createWatchedDir(ListUtils.list(), watchDirectory);
	}
	
	public static ObservableList<IDocument> createWatchedDir(ObservableList<IDocument> list, File watchDirectory) {
		if (watchDirectory != null) {
			// listFiles gives null for a missing path or a non-directory; then there is no initial
			// fill, but the job below is still submitted.
			File[] files = watchDirectory.listFiles();
			if (files != null) {
				// The initial fill happens on the caller's thread, while the sort is deferred to
				// the JavaFX thread.
				list.addAll(DocRegistry.findAll(files));
				Platform.runLater(() -> {
					synchronized (list) {
						FXCollections.sort(list, new DocComparator());
					}
				});
			}

			Job<Void> job = new Job<Void>("File watcher " + watchDirectory.toString(), false) {			
				@Override
				public Void call() {
					// The watch service is closed however the job ends.
					try (WatchService watcher = watchDirectory.toPath().getFileSystem().newWatchService()) {
						updateMessage("Starting to watch " + watchDirectory.toString());
						
						Path path = watchDirectory.toPath();
						
						path.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

						// Cancellation is checked only between keys; take blocks until an event
						// arrives or the thread is interrupted, which ends the loop through the
						// InterruptedException catch.
						while (!isCancelled())
						{
							WatchKey key = watcher.take();
							List<WatchEvent<?>> events = key.pollEvents();
							for (WatchEvent event : events)
							{
								updateMessage("File change detected in " + watchDirectory.toString());
								// Events of other kinds, such as ENTRY_MODIFY, only update the
								// message.
								if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE)
								{
									// The event context is a name relative to the watched
									// directory, hence resolved against watchDirectory.
									File f = new File(watchDirectory, ((Path)event.context()).getFileName().toString());
									Platform.runLater(() -> {
										// A file without a document is skipped, as in the initial fill.
										IDocument doc = DocRegistry.find(f);
										if (doc != null) {
											list.add(doc);
											FXCollections.sort(list, new DocComparator());
										}
									});
									log.info("File {} created in {}", event.context().toString(),path.toString());
								} else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE)
								{
									File f = new File(watchDirectory, ((Path)event.context()).getFileName().toString());
									// A deleted folder has no document to find any more, so the
									// entry is matched by its file.
									Platform.runLater(() -> list.removeIf(d -> f.equals(d.getFile())));
									log.info("File {} deleted in {}", event.context().toString(),path.toString());
								}
							}
							// Without reset the key is not queued again and no further events come
							// from this directory.
							key.reset();					
						}						
					} catch (IOException e) {
						log.error("Cannot watch {}: {}", watchDirectory, e.getMessage());											
					} catch (InterruptedException e) {
						log.error("Watch interrupted {}: {}", watchDirectory, e.getMessage());																
					}
					return null;
				}
			};		
			JobExecutor.getInstance().submit(job);
			// Registered after submission, so stopWatchedDir can cancel the job from this point
			// on.
			registerWatchedDir(watchDirectory, job);
		}
		return list;
	}
	


}
