/*
 * Writes an object's public instance fields into a gagawa HTML table as name/value rows.
 * fillFromFields orders the fields by declaring class, topmost ancestor first, and hands each one
 * to addRow, which writes the field name and its toString, or "null".
 */
package ch.aldeno.util;

import com.hp.gagawa.java.elements.Table;
import com.hp.gagawa.java.elements.Td;
import com.hp.gagawa.java.elements.Tr;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HtmlUtils {

  public static void addRow(Table tbl, Object obj, Field f) {
    // Only a declared type of exactly List is skipped; ArrayList or Collection fields still get a
    // row.
    if (f.getType() != List.class) {
      Tr row = new Tr();
      try {
        row.appendChild(new Td().appendText(f.getName()));
        Object o = f.get(obj);
        // On a failing get the name cell is already in place, so the row holds the name and the
        // exception message.
        row.appendChild(new Td().appendText(o != null ? o.toString() : "null"));
      } catch (java.lang.IllegalArgumentException e) {
        row.appendChild(new Td().appendText(e.getMessage()));
      } catch (IllegalAccessException e) {
        row.appendChild(new Td().appendText(e.getMessage()));
      }      
      tbl.appendChild(row);
    }
  }

  public static void fillFromFields(Table tbl, Object obj) {
    List<Class> clazzes = new ArrayList<>();
    Class superclazz = obj.getClass();
    while (superclazz != null) {
      clazzes.add(superclazz);
      superclazz = superclazz.getSuperclass();
    }
    // Reversing puts Object first, so inherited fields come before those of obj's own class.
    Collections.reverse(clazzes);
    // getFields returns only public fields, inherited ones included; private or protected state
    // never shows up.
    Field[] fields = obj.getClass().getFields();
    for (Class clazz : clazzes) {
      for (Field f : fields) {
        if (f.getDeclaringClass() == clazz) {
          if (Modifier.isStatic(f.getModifiers())) {
            continue;
          }
          addRow(tbl, obj, f);
        }
      }
    }
  }
}
