/*
 * Reuses CollectionConverter's element reading and writing for every ObservableList
 * implementation. Only the list created on reading changes: it is whatever ListUtils.list()
 * returns, regardless of the concrete type recorded in the XML.
 */
package ch.aldeno.xstream.converters;

import ch.aldeno.util.fx.ListUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.collections.ObservableList;

public class ObservableListConverter extends CollectionConverter implements Converter {

	public ObservableListConverter(final Mapper mapper) {
		super(mapper);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class type) {
		return ObservableList.class.isAssignableFrom(type);
	}

	@Override
	protected Object createCollection(final Class type) {
		return ListUtils.list();
	}

}
