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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one background job per watched directory, keyed by the directory File.
 */
public class DocWatch {

	
	private static final Logger log = LoggerFactory.getLogger(DocWatch.class);


	/**
	 * Created on first registration.
	 */
	private static Map<File, Job<Void>> runningJobs;

	
	private static void registerWatchedDir(File watchDirectory, Job<Void> job) {
		if (runningJobs == null) {
			runningJobs  = new HashMap<>();
		}
		// put replaces any job already stored for the directory, and that job can then no longer
		// be cancelled here.
		runningJobs.put(watchDirectory, job);
	}

	/**
	 * A null or unknown directory does nothing.
	 */
	public static void stopWatchedDir(File watchDirectory) {
		if (runningJobs != null && watchDirectory != null) {
			Job<Void> job = runningJobs.get(watchDirectory);
			if (job != null) {
				job.cancel();
			}
			runningJobs.remove(watchDirectory);
		}
	}
	
	public static void stopWatching() {
		if (runningJobs != null) {
			for (Job<Void> job : runningJobs.values()) {
				job.cancel();
			}
			runningJobs.clear();
		}
	}
	
	
	public static ObservableList<IDocument> createWatchedDir(File watchDirectory) {
		return createWatchedDir(ListUtils.list(), watchDirectory);
	}
	
	/**
	 * Fills the list on the calling thread, then applies all later changes and sorts on the FX
	 * thread. Returns the list passed in; a null directory leaves it unchanged.
	 */
	public static ObservableList<IDocument> createWatchedDir(ObservableList<IDocument> list, File watchDirectory) {
		if (watchDirectory != null) {
			File[] files = watchDirectory.listFiles();
			if (files != null) {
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
					try {
						updateMessage("Starting to watch " + watchDirectory.toString());
						
						Path path = watchDirectory.toPath();
						WatchService watcher = path.getFileSystem().newWatchService();
						
						path.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

						// take() blocks until an event arrives, so isCancelled is seen only after
						// the next event; an InterruptedException also ends the loop.
						while (!isCancelled())
						{
							WatchKey key = watcher.take();
							List<WatchEvent<?>> events = key.pollEvents();
							for (WatchEvent event : events)
							{
								updateMessage("File change detected in " + watchDirectory.toString());
								if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE)
								{
									// The event context is the entry's path relative to the
									// watched directory.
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
									Platform.runLater(() -> {
										// Removal relies on DocRegistry's cache returning the same
										// instance that was added.
										list.remove(DocRegistry.find(f));
									});
									log.info("File {} deleted in {}", event.context().toString(),path.toString());
								}
							}
							// Without reset the key delivers no further events.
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
			registerWatchedDir(watchDirectory, job);
		}
		return list;
	}
	


}
