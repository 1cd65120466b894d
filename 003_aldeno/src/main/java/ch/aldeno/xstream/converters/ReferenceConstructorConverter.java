/*
 * Unmarshals XML into one existing IPropertySupport object. canConvert claims only that object's
 * exact class, and instantiateNewInstance hands back the object itself. unmarshallField then
 * passes each decoded field value to the BeanProvider before the base converter continues with it.
 * Every read through one converter instance fills the same object.
 */
package ch.aldeno.xstream.converters;

import ch.aldeno.beans.IPropertySupport;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.javabean.BeanProvider;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unmarshalls into the given reference instance instead of creating a new one, writing each field through the bean
 * provider so that property changes are fired.
 */
public class ReferenceConstructorConverter extends ReflectionConverter {

	private static final Logger				log	= LoggerFactory.getLogger(ReferenceConstructorConverter.class);
	private final IPropertySupport			reference;
	private final BeanProvider				provider;

	public ReferenceConstructorConverter(final IPropertySupport reference, final XStream xstream) {
		super(xstream.getMapper(), xstream.getReflectionProvider());
		this.reference = reference;
		provider = new BeanProvider();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class clazz) {
		// Classes are compared by identity, so subclasses of the reference's class are not
		// claimed.
		if (clazz != reference.getClass()) {
			return false;
		}
		log.info("Using reference {} to x-stream decode the bean", reference);
		return true;
	}

	@Override
	protected Object instantiateNewInstance(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		return reference;

	}

	@Override
	protected Object unmarshallField(final UnmarshallingContext context, final Object result, final Class type, final Field field) {
		Object newValue = super.unmarshallField(context, result, type, field);
		if (result == reference) {
			try {
				// Only fields of the reference itself go through the provider. If writeProperty
				// fails, the failure is logged and the decoded value is still returned to the base
				// converter.
				provider.writeProperty(reference, field.getName(), newValue);
			} catch (Throwable e) {
				log.warn("Cannot fire property change on {}", field);
			}
		}
		return newValue;
	}
}
