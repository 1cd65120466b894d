/*
 * Writes an ArrayList as one "item" element per entry and reads such elements back into a new
 * ArrayList. Each element carries a class attribute from the mapper's serializedClass, followed by
 * the entry's own converted content. On reading, realClass resolves that name again before
 * convertAnother rebuilds the entry.
 */
package ch.aldeno.xstream.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class ArrayListConverter implements Converter {

  final Mapper mapper;

  public ArrayListConverter(final Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(final Class clazz) {
    // Subclasses match too, but unmarshal always returns a plain ArrayList.
    return ArrayList.class.isAssignableFrom(clazz);
  }

  @Override
  public void marshal(final Object object, final HierarchicalStreamWriter writer, final MarshallingContext mc) {
    List<?> list = (List<?>) object;
    // Holding the list's monitor while iterating stops code that synchronizes on the same list
    // from changing it mid-write.
    synchronized (list) {
      for (final Object item : list) {
        writer.startNode("item");
        // A null element is written with the mapper's name for null and no content.
        writer.addAttribute("class", mapper.serializedClass(item == null ? null : item.getClass()));
        if (item != null) {
          mc.convertAnother(item);
        }
        writer.endNode();
      }
    }
  }

  @Override
  public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext uc) {
    ArrayList<Object> list = new ArrayList<>();

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String attribute = reader.getAttribute("class");
      // Without a class attribute, the element name itself is taken as the type alias.
      if (attribute == null) {
        attribute = reader.getNodeName();
      }
      final Class<?> clazz = mapper.realClass(attribute);
      final Object item = uc.convertAnother(list, clazz);
      list.add(item);

      reader.moveUp();
    }
    return list;
  }
}
