// Stand-in for Firebase Realtime Database: an unchanging copy of the data at one path of the
// in-process tree, taken when the listener was notified.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** null, a leaf (String, Long, Double, Boolean) or a Map whose children are in key order. */
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The data: String, Long, Double, Boolean, a Map of child name to data, or null. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /**
     * The data as the given class: for a map, a new instance (no-arg constructor) whose public
     * fields are filled from the entries of the same name; for a single value, String, Long,
     * Integer, Double, Boolean or Object.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(FirebaseDatabase.copy(value), valueType);
    }

    /** One snapshot per child, in key order (push order for pushed children). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) {
            return null;
        }
        if (type == Object.class) {
            return v;
        }
        if (type == String.class) {
            return v.toString();
        }
        if (type == Long.class || type == long.class
                || type == Integer.class || type == int.class
                || type == Double.class || type == double.class
                || type == Float.class || type == float.class
                || type == Short.class || type == short.class) {
            if (!(v instanceof Number)) {
                throw mismatch(v, type);
            }
            Number n = (Number) v;
            if (type == Long.class || type == long.class) {
                return n.longValue();
            }
            if (type == Integer.class || type == int.class) {
                return n.intValue();
            }
            if (type == Double.class || type == double.class) {
                return n.doubleValue();
            }
            if (type == Float.class || type == float.class) {
                return n.floatValue();
            }
            return n.shortValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (!(v instanceof Boolean)) {
                throw mismatch(v, type);
            }
            return v;
        }
        if (type.isInstance(v)) {
            return v; // e.g. Map
        }
        if (!(v instanceof Map)) {
            throw mismatch(v, type);
        }
        Object out = newInstance(type);
        Map<?, ?> map = (Map<?, ?>) v;
        for (Field f : type.getFields()) {
            int mods = f.getModifiers();
            if (Modifier.isStatic(mods) || Modifier.isFinal(mods) || !map.containsKey(f.getName())) {
                continue;
            }
            try {
                f.set(out, convert(map.get(f.getName()), f.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot set field " + f.getName(), e);
            }
        }
        return out;
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Class " + type.getName() + " needs a no-arg constructor", e);
        }
    }

    private static IllegalArgumentException mismatch(Object v, Class<?> type) {
        return new IllegalArgumentException("Failed to convert a value of type "
                + v.getClass().getName() + " to " + type.getName());
    }
}
