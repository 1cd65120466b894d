/*
 * Static registry that turns files into documents through registered IDocCreator instances and
 * caches each document it creates. find tries the creators in the order they were added, and the
 * first one whose canCreate accepts the file decides. A cached document for that file is returned
 * if there is one; otherwise a new one is created, cached and loaded. Resource strings are
 * resolved against baseDir when it is an existing directory, and as plain paths otherwise. The
 * findAll variants list a directory and look up each file, and resToFile and fileToRes convert
 * between resources and files.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.util.fx.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocRegistry {

	private static final Logger log = LoggerFactory.getLogger(DocRegistry.class);
	
	private static File baseDir;
	/**
	 * The order of registration is the order find tries them; add does not check for duplicates.
	 */
	private static final ObservableList<IDocCreator> creators = ListUtils.list(5);
	/**
	 * Shared by every lookup; entries leave it only when loading a new document fails.
	 */
	private static final ObservableList<IDocument> docCache = ListUtils.list();

	public static void add(IDocCreator entry)
	{
		creators.add(entry);
	}
	
	public static void rem(IDocCreator entry)
	{
		creators.remove(entry);
	}

	/**
	 * Linear search that returns the first document with an equal file, or null.
	 */
	private static IDocument findInCache(File file)
	{
		synchronized (docCache) {
			for (IDocument doc : docCache)
			{
				// A cleared document has no file, so the file asked for is compared.
				if (file.equals(doc.getFile()))
				{
					return doc;
				} 
			}
		}
		return null;
	}

	public static IDocument find(File file)
	{
		// The lock is held across create and load, so two threads going through find cannot both
		// create the same file.
		synchronized (creators) {
			for (IDocCreator entry : creators )
			{
				if (entry.canCreate(file))
				{
					// The cache is asked only after a creator accepts the file, so once its
					// creator is removed with rem a cached document is no longer found.
					IDocument doc = findInCache(file);
					if (doc != null)
					{
						return doc;
					}
					try {
						doc = entry.create(file);
						// Cached before it loads, since loading a directory document looks its own
						// file up again; a document that fails to load leaves the cache.
						docCache.add(doc);
						doc.load(null);
						return doc;
					} catch (Exception e) {
						// The loop then goes on, so a later creator that also accepts the file
						// gets its turn; null results only when all fail.
						docCache.remove(doc);
						log.error("Cannot convert {} to document ({})", file, file.exists() ? "file exists" : "file does not exist");
					}
				}
			}
		}
		return null;
	}
	
	public static IDocument find(File baseDir, String resource)
	{
		return find(new File(baseDir, resource));
	}
	
	public static IDocument find(String resource)
	{
		if (resource == null) {
			return null;
		}
		// With baseDir /data, "a.txt" becomes /data/a.txt; if baseDir is unset or not a directory,
		// "a.txt" is taken relative to the working directory.
		if (baseDir != null && baseDir.isDirectory())
		{
			return find(new File(baseDir, resource));
		}
		return find(new File(resource));
	}
	
	public static <T extends IPropertySupport> IDocument<T> find(Class<T> clazz, String resource)
	{
		IDocument doc = find(resource);
		// Null also when a document exists but its model is of another type.
		if (doc != null && clazz.isInstance(doc.getModel())) {
			return doc;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked") // since we check for isInstance the cast must succeed
	public static <T extends IPropertySupport> T findModel(Class<T> clazz, String resource)
	{
		IDocument doc = find(resource);
		if (doc != null && clazz.isInstance(doc.getModel())) {
			return (T) doc.getModel();
		}
		return null;
	}

	public static List<IDocument> findAll(File ... files)
	{
		List<IDocument> documents = new ArrayList<>();
		// A null array, as listFiles gives for a path that is not a directory, yields an empty
		// list.
		if (files == null)
		{
			return documents;
		}
		for (File f : files)
		{
			IDocument d = find(f);
			if (d != null)
			{
				documents.add(d);
			} else if (f.isFile()){
				log.error("No handler found for file {}", f);
			}
		}
		return documents;
	}
	
	public static <T extends IPropertySupport> List<IDocument<T>> findAll(Class<T> clazz, File ... files)
	{
		List<IDocument<T>> documents = new ArrayList<>();
		if (files == null)
		{
			return documents;
		}
		for (File f : files)
		{
			IDocument doc = find(f);
			// Files without a matching document or model type are skipped without logging.
			if (doc != null && clazz.isInstance(doc.getModel()))
			{
				documents.add(doc);
			}
		}
		return documents;
	}
	
	public static List<IDocument> findAll(File baseDir, String resource)
	{
		File directory = new File(baseDir, resource);
		// listFiles gives null when the path is no directory, which findAll turns into an empty
		// list.
		File[] allFiles = directory.listFiles(); 
		return findAll(allFiles);
	}
	
	public static List<IDocument> findAll(String resource)
	{
		if (resource == null) {
			return new ArrayList<>();
		}
		File directory = null;
		if (baseDir != null && baseDir.isDirectory())
		{
			directory = new File(baseDir, resource);
		} else {
			directory = new File(resource);
		}
		File[] allFiles = directory.listFiles(); 
		return findAll(allFiles);
		
	}
	
	public static <T extends IPropertySupport> List<IDocument<T>> findAll(Class<T> clazz, String resource)
	{
		File directory = null;
		if (baseDir != null && baseDir.isDirectory())
		{
			directory = new File(baseDir, resource);
		} else {
			directory = new File(resource);
		}
		File[] allFiles = directory.listFiles(); 
		return findAll(clazz, allFiles);
	}

	/** Converts the (possibly relative) resource to an (absolute) file name.
	 * If no document is found for the resource, the file relative to the base dir is returned.
	 * Returns null if the resource is null.
	 */
	public static File resToFile(String resource) {
		if (resource == null) {
			return null;
		}
		// find also creates and loads the document when it is not yet cached.
		IDocument doc = find(resource);
		if (doc == null)
		{
			// With baseDir null this is just the resource as a path, since a null parent is
			// ignored.
			return new File(baseDir, resource);
		}
		return doc.getFile();
	}
	
	public static String fileToRes(File file) {
		if (file != null)
		{
			if (baseDir != null)
			{
				String full = file.getAbsolutePath();
				String relative = baseDir.getAbsolutePath();
				// Cuts as many characters as the base path has, so the file is expected under
				// baseDir: base /data and file /data/docs/a.txt give "/docs/a.txt", keeping the
				// leading separator.
				return full.substring(relative.length());
			} else {
				return file.getAbsolutePath();
			}
		}
		return null;
	}
	
	public static String docToRes(IDocument n) {
		return n != null ? fileToRes(n.getFile()) : null;
	}
	
	public static File getBaseDir() {
		return baseDir;
	}

	public static void setBaseDir(File baseDir) {
		// Affects every later resource lookup and conversion in this class.
		DocRegistry.baseDir = baseDir;
	}
	
	
	
}
