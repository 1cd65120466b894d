/*
 * Lets XStream's reflection-based field reading and writing handle any class with a public
 * no-argument constructor. Each instance is created by calling that constructor rather than
 * through the reflection provider. Strings, Properties, Date, LocalDate and every List are
 * excluded, so other converters handle them.
 */
package ch.aldeno.xstream.converters;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.Constructor;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultConstructorConverter extends ReflectionConverter {

	private static final Logger log = LoggerFactory.getLogger(DefaultConstructorConverter.class);

	public DefaultConstructorConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class clazz) {
		if (clazz == String.class) {
			return false;
		}
		if (clazz == Properties.class) {
			return false;
		}
		if (clazz == Date.class) {
			return false;
		}
		if (clazz == LocalDate.class) {
    return false;
  }
  if (List.class.isAssignableFrom(clazz)) {
			return false;
		}

		// getConstructors lists only public constructors, so interfaces and classes with only
		// private or argument-taking constructors return false.
		for (final Constructor<?> c : clazz.getConstructors()) {
			if (c.getParameterTypes().length == 0) {
				log.info("Using default constructor {} to x-stream decode the bean", c);
				return true;
			}
		}

		return false;
	}

	@Override
	protected Object instantiateNewInstance(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		try {
			final Class<?> clazz = context.getRequiredType();
			// The type comes from the context, not the node name. An abstract class with a public
			// no-argument constructor passes canConvert but fails here with
			// InstantiationException, which becomes a ConversionException naming the element.
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConversionException("Could not create instance of class " + reader.getNodeName(), e);
		}
	}

}
