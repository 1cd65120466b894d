/*
 * Builds and configures XStream instances for writing objects to XML and reading them back. Three
 * static registries (converter classes, aliases and annotation-processed classes) are applied to
 * each new instance by initXStream. initSave and initLoad each create a fresh instance this way,
 * and initLoad first appends its classes to the shared annotation list, so they stay registered
 * for every later instance, save ones included. xLoadDirect instead builds an instance around an
 * existing bean through a ReferenceConstructorConverter.
 */
package ch.aldeno.xstream;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.TextFileHelper;
import ch.aldeno.math.MinMax;
import ch.aldeno.util.fx.ListUtils;
import ch.aldeno.xstream.converters.CountryCodeConverter;
import ch.aldeno.xstream.converters.LocalDateConverter;
import ch.aldeno.xstream.converters.LocalDateTimeConverter;
import ch.aldeno.xstream.converters.ObservableListConverter;
import ch.aldeno.xstream.converters.ReferenceConstructorConverter;
import ch.aldeno.xstream.converters.UnitValueConverter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.mapper.Mapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XStreamHelper {

	private final static Logger log = LoggerFactory.getLogger(XStreamHelper.class);

	/**
	 * Converter classes, instantiated anew for each XStream by initXStream; additions affect only
	 * instances built afterwards.
	 */
	public static final List<Class<?>> CONVERTERS = ListUtils.listSimple();

	public static final List<Class<?>> ANNOTATIONS = ListUtils.listSimple();

	/**
	 * Maps an element name to a class; initXStream also allows each mapped class for reading.
	 */
	public static final Map<String, Class<?>> ALIASES = new HashMap<>();

	static {
		CONVERTERS.add(ObservableListConverter.class);
		CONVERTERS.add(UnitValueConverter.class);
		CONVERTERS.add(LocalDateConverter.class);
		CONVERTERS.add(LocalDateTimeConverter.class);
		CONVERTERS.add(CountryCodeConverter.class);

		// Both names map to the class of a ListUtils.list() result, so XML written under either
		// element name reads back as that list type.
		ALIASES.put("observable-list", ListUtils.list().getClass());
		ALIASES.put("event-list", ListUtils.list().getClass());
		// Read wherever xsave may have written its alias, even where no field names the class.
		ANNOTATIONS.add(MinMax.class);

	}

	/**
	 * Applies converters, aliases, annotation classes and annotation autodetection to the given
	 * instance; each call creates new converter objects.
	 */
	public static void initXStream(final XStream xstream) {
		synchronized (CONVERTERS) {
			for (final Class<?> clazz : CONVERTERS) {
				try {
					// Constructors are tried in order: (Mapper), then (Mapper,
					// ReflectionProvider), then no-argument, and only the last is used as a
					// SingleValueConverter. A class whose construction fails is logged and
					// skipped, leaving the instance without it.
					final Constructor<?> c = clazz.getDeclaredConstructor(Mapper.class);
					final Converter conv = (Converter) c.newInstance(xstream.getMapper());
					xstream.registerConverter(conv);
				} catch (final NoSuchMethodException e1) {
					try {
						final Constructor<?> c = clazz.getDeclaredConstructor(Mapper.class, ReflectionProvider.class);
						final Converter conv = (Converter) c.newInstance(xstream.getMapper(),
						        xstream.getReflectionProvider());
						xstream.registerConverter(conv);
					} catch (final NoSuchMethodException e2) {
						try {
							final Constructor<?> c = clazz.getDeclaredConstructor();
							final SingleValueConverter conv = (SingleValueConverter) c.newInstance();
							xstream.registerConverter(conv);
						} catch (NoSuchMethodException | SecurityException | InstantiationException
						        | IllegalAccessException | IllegalArgumentException | InvocationTargetException e3) {
							log.error("Cannot initialize xstream", e3);
						}
					} catch (SecurityException | InstantiationException | IllegalAccessException
					        | IllegalArgumentException | InvocationTargetException e2) {
						log.error("Cannot initialize xstream", e2);
					}
				} catch (SecurityException | InstantiationException | IllegalAccessException
				        | IllegalArgumentException | InvocationTargetException e2) {
					log.error("Cannot initialize xstream", e2);
				}
			}
		}
		for (final Map.Entry<String, Class<?>> entry : ALIASES.entrySet()) {
			xstream.alias(entry.getKey(), entry.getValue());
			// allowTypes adds the class to XStream's permitted types, so it can be read back.
			xstream.allowTypes(new Class[] { entry.getValue() });
		}
		synchronized (ANNOTATIONS) {
			for (final Class<?> clazz : ANNOTATIONS) {
				// processAnnotations applies the class's XStream annotations such as aliases up
				// front, and the class is then permitted for reading.
				xstream.processAnnotations(clazz);
				xstream.allowTypes(new Class[] { clazz });
			}
		}
		// Saves and loads learn the annotations of each type they meet.
		xstream.autodetectAnnotations(true);
	}

	public static XStream createXStream() {
		// PureJavaReflectionProvider restricts object creation and field access to standard JDK
		// reflection; XppDriver supplies the XML parser and writer.
		final XStream xstream = new XStream(new PureJavaReflectionProvider(), new XppDriver());
		// XStream's default permissions, plus the program's own types; beyond them only the types a
		// caller names are allowed (ALIASES, ANNOTATIONS, the classes given to initLoad and xload, the
		// bean that xLoadDirect fills, the model of an XmlDocument).
		xstream.allowTypesByWildcard(new String[] { "ch.aldeno.**" });
		return xstream;
	}

	public static XStream initSave() {
		final XStream xstream = createXStream();
		initXStream(xstream);
		return xstream;
	}

	/**
	 * Each call appends its classes to the shared ANNOTATIONS list, which nothing here ever
	 * removes from.
	 */
	public static XStream initLoad(final Class<?>... classes) {
		for (final Class<?> c : classes) {
			ANNOTATIONS.add(c);
		}

		final XStream xstream = createXStream();

		initXStream(xstream);
		return xstream;
	}

	public static void xsave(final File file, final Object obj) throws Exception {
		// A new, fully initialised XStream per call. The writer is closed by try-with-resources,
		// and any failure propagates to the caller.
		final XStream xstream = initSave();
		try (PrintWriter w = TextFileHelper.createWriter(file)) {
			xstream.marshal(obj, new PrettyPrintWriter(w));
		}

	}

	public static void xsave(final OutputStream os, final Object obj) throws Exception {
		final XStream xstream = initSave();
		try (PrintWriter w = TextFileHelper.createWriter(os)) {
			xstream.marshal(obj, new PrettyPrintWriter(w));
		}

	}

	public static <T> T xload(final Class<T> clazz, final File file, final Class<?>... classes) throws Exception {
		final XStream xstream = initLoad(classes);
		// The class itself is allowed and read under the aliases its annotations give, as xsave
		// writes it.
		xstream.processAnnotations(clazz);
		xstream.allowTypes(new Class[] { clazz });

		try (BufferedReader r = TextFileHelper.createReader(file)) {
			// The cast is unchecked, so XML holding a different type surfaces only as a
			// ClassCastException where the caller uses the result.
			return (T) xstream.fromXML(r);
		}
	}

	public static <T> T xload(final Class<T> clazz, final InputStream is, final Class<?>... classes) throws Exception {
		final XStream xstream = initLoad(classes);
		// The class itself is allowed and read under the aliases its annotations give, as xsave
		// writes it.
		xstream.processAnnotations(clazz);
		xstream.allowTypes(new Class[] { clazz });

		try (BufferedReader r = TextFileHelper.createReader(is)) {
			return (T) xstream.fromXML(r);
		}
	}

	public static <T extends IPropertySupport> void xLoadDirect(final File file, final T reference) {
		final XStream xstream = createXStream();
		// Priority 100 puts this converter ahead of those registered at XStream's normal priority,
		// including the ones initXStream adds next.
		xstream.registerConverter(new ReferenceConstructorConverter(reference, xstream), 100);
		xstream.allowTypes(new Class[] { reference.getClass() });
		initXStream(xstream);

		try (BufferedReader r = TextFileHelper.createReader(file)) {

			// The returned object is discarded; the data ends up wherever the converter built
			// around reference puts it.
			xstream.fromXML(r);
		} catch (final IOException e) {
			log.error("Cannot load {} from {}, contact support", reference, file, e);
			// Only IOException is translated here, and its details appear only in the log line
			// above. XStream's own runtime exceptions pass through unchanged.
			throw new RuntimeException("Cannot decode xml-data, Contact support");
		}
	}

}
