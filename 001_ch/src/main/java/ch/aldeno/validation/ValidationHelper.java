/*
 * Validates one field of a bean against its ch.aldeno. annotations and reports each failed check
 * as a Violation carrying the annotation's message and severity. A property is first resolved to a
 * bean and field name. That comes from the property itself, from a given parent bean, or from a
 * search of beans for a wrapper property whose IValidation value holds it as child.
 * validateProperty then finds the field reflectively, gets each annotation's validator from a
 * shared cache, initializes it with that annotation and tests the field's current value.
 */
package ch.aldeno.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ObservableValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationHelper {

    private static final Logger log = LoggerFactory.getLogger(ValidationHelper.class);

    // -------------------------------------------------------------------------------------------------
    private static ReadOnlyProperty<? extends Object> findParentProperty(Integer stackDepthCounter, Object base,
            Object bean, ReadOnlyProperty<? extends Object> property) {

        // Check pathologic, when property handle a field from its own
        stackDepthCounter++;
        // The boxed counter is incremented locally, so it counts depth along one path, not calls
        // in total. The public entry passes 0, which becomes 1 here, so beans nested five levels
        // deep are still searched while a sixth level returns null at once. The limit stops a bean
        // whose properties lead back into themselves from recursing without end.
        if (stackDepthCounter < 6) {
            Method[] methodes = bean.getClass().getMethods();
            for (Method m : methodes) {
                // Only public getters without parameters named like JavaFX property accessors are
                // invoked, and names containing Reference are passed over.
                if (m.getName().endsWith("Property") && (m.getParameterCount() == 0)
                        && !m.getName().contains("Reference")) {
                    try {
                        Object result = m.invoke(bean);

                        // Results that are not a ReadOnlyProperty, null included, are skipped.
                        if (result instanceof ReadOnlyProperty) {
                            Object field = ((ObservableValue) result).getValue();

                            // The child is compared by identity, so an equal but distinct property
                            // does not match; the wrapping property itself is returned, not its
                            // bean.
                            if (field instanceof IValidation
                                    && ((IValidation) field).getChildProperty() == property) {
                                return (ReadOnlyProperty<? extends Object>) result;
                            } else {
                                if (field != null) {
                                    // A value that is the root bean itself is not descended into,
                                    // since that would restart the search from the top.
                                    if (base == field) {
                                        continue;
                                    }

                                    // Depth-first: the first match found in any nested value ends
                                    // the whole search.
                                    ReadOnlyProperty<? extends Object> child = findParentProperty(stackDepthCounter,
                                            base, field, property);
                                    // Recursive descending ...
                                    if (child != null) {
                                        return child;
                                    }
                                }
                            }
                        }
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        // A getter that throws is logged and the loop goes on with the next
                        // method.
                        log.error("Cannot evaluate root bean", e);
                    }
                }
            }
        }
        return null;
    }

    public static ReadOnlyProperty<? extends Object> findParentProperty(Object bean,
            ReadOnlyProperty<? extends Object> property) {

        // A null bean yields null without any search.
        if (bean != null) {
            Integer stackDepthCounter = 0;
            ReadOnlyProperty<? extends Object> result = findParentProperty(stackDepthCounter, bean, bean, property);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Defaults to the property's own bean and name. The first bean in list order that holds a
     * wrapper around the property switches validation to the wrapper's field, so annotations
     * declared on the outer field are checked. With no match, the property is validated where it
     * is declared.
     */
    public static Set<Violation> validate(List<Object> beans, ReadOnlyProperty<? extends Object> property) {
        // Find top-level structure for bean and property
        Object bean = property.getBean();
        String name = property.getName();

        for (Object b : beans) {
            ReadOnlyProperty<? extends Object> result = findParentProperty(b, property);
            if (result != null) {
                bean = result.getBean();
                name = result.getName();
                break;
            }
        }
        return validateProperty(bean, name);
    }

    /**
     * Reads the annotations from the field of parentBean named like the property and ignores the
     * property's own bean.
     */
    public static Set<Violation> validate(Object parentBean, ReadOnlyProperty<? extends Object> property) {
        Object bean = parentBean;
        String name = property.getName();
        return validateProperty(bean, name);
    }

    /**
     * Validates the field of the property's own bean; if getBean returns null, the result is an
     * empty set.
     */
    public static Set<Violation> validate(ReadOnlyProperty<? extends Object> property) {
        Object bean = property.getBean();
        String name = property.getName();
        return validateProperty(bean, name);
    }

    // -------------------------------------------------------------------------------------------------
    static private Map<String, ch.aldeno.validation.Constraint> map = new HashMap<>();

    /**
     * Maps an annotation to a validator by appending "Validator" to its full class name, e.g.
     * ch.aldeno.validation.impl.Max to ch.aldeno.validation.impl.MaxValidator. One cached instance
     * serves every field, so initialize must run before each isValid call.
     */
    private static Constraint constraint(Annotation annotation) {
        String name = annotation.annotationType().getName();
        name = name + "Validator";

        Constraint validator = null;
        // OnlineHelp carries a help URL, not a check, so it is excluded before any class lookup.
        if (name.equals("ch.aldeno.validation.OnlineHelpValidator")) {
            return null;
        }

        // Annotations outside ch.aldeno., such as JDK ones, are ignored.
        if (!name.startsWith("ch.aldeno.")) {
            return null;
        }

        // containsKey is used instead of a null check on get because failed lookups are cached as
        // null. A class that cannot be loaded or does not implement Constraint is thus tried and
        // logged only once.
        if (map.containsKey(name)) {
            validator = map.get(name);
        } else {
            try {
                // Needs a public no-argument constructor; the instance is created once per
                // annotation type and shared by every field that carries it.
                Object object = Class.forName(name).getConstructor().newInstance();
                if (object instanceof Constraint) {
                    map.put(name, (Constraint) object);
                    validator = (Constraint) object;
                } else {
                    map.put(name, null);
                }
            } catch (Exception ex) {
                map.put(name, null);
                log.error("Cannot find implementation of validator for {}", name);
            }
        }
        return validator;
    }

    /**
     * Searches the class and at most two superclasses; a field declared higher up, or not at all,
     * ends in NoSuchFieldException.
     */
    private static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        // Example: a field declared in the grandparent fails at levels 0 and 1 and is returned at
        // level 2; one declared in the great-grandparent throws at level 2.
        for (int level = 0;; level++) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
                if (level == 2 || clazz == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the violations of all ch.aldeno. annotations on the named field; an empty set for a
     * null bean, a field without annotations or a field not found.
     */
    public static Set<Violation> validateProperty(Object bean, String name) {
        // A missing bean cannot be validated
        if (bean == null) {
            // The shared immutable empty set is returned, so callers must not add to it.
            return Collections.EMPTY_SET;
        }

        try {
            Field field;
            field = field(bean.getClass(), name);
            // Needed so that field.get can read private fields.
            field.setAccessible(true);

            Annotation[] annotations = field.getAnnotations();
            if (annotations == null || annotations.length == 0) {
                return Collections.EMPTY_SET;
            }

            Set<Violation> set = new HashSet<>(annotations.length);
            for (Annotation a : annotations) {
                try {
                    // The validator is a raw Constraint, so a field value of the wrong type fails
                    // only inside isValid with a ClassCastException, which is caught below.
                    Constraint validator = constraint(a);
                    if (validator != null) {
                        validator.initialize(a);
                        boolean valid = validator.isValid(field.get(bean));
                        if (!valid) {
                            // Annotation declares no message or severity methods, so both are
                            // looked up by name on the annotation instance; an annotation lacking
                            // either throws and is logged without a violation.
                            String message = (String) (a.getClass().getMethod("message").invoke(a));
                            Severity severity = (Severity) (a.getClass().getMethod("severity").invoke(a));
                            set.add(new Violation(severity, message));
                        }
                    }
                } catch (Exception ex) {
                    // A failure in one annotation is logged and does not stop the remaining ones.
                    log.error("Cannot validate {} with {}", bean, a, ex);
                }
            }

            return set;
        } catch (NoSuchFieldException ex) {
            // A field missing from the class and its first two superclasses is logged and reported
            // as having no violations.
            log.error("Field to validate cannot be found {}.{}: {}", bean.getClass().getSimpleName(), name,
                    ex.getMessage());
            return Collections.EMPTY_SET;
        }
    }

}
