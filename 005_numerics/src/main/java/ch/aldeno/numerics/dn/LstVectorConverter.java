/*
 * Converts an LstVector to and from an XStream tree: marshal writes one item child per element
 * through the marshalling context, and unmarshal builds a new LstVector from the children.
 */
package ch.aldeno.numerics.dn;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class LstVectorConverter implements Converter {

	final Mapper	mapper;

	public LstVectorConverter(final Mapper mapper) {
		super();
		this.mapper = mapper;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class clazz) {
		// Exact class match, so subclasses of LstVector are not claimed by this converter.
		return clazz.equals(LstVector.class);
	}

	@Override
	public void marshal(final Object object, final HierarchicalStreamWriter writer, final MarshallingContext mc) {
		final LstVector list = (LstVector) object;
		// Locks the list while iterating, so code that also synchronizes on it cannot change it
		// mid-write.
		synchronized (list) {
			for (final Object item : list.getList()) {
				writer.startNode("item");
				mc.convertAnother(item);
				writer.endNode();
			}
		}
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext uc) {
		LstVector list = new LstVector();
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			// Child node names are not checked; every child is read back as a Double.
			Object item = uc.convertAnother(list, Double.class);
			list.add((Double) item);
			reader.moveUp();
		}
		return list;

	}

}
