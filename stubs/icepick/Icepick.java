// Stand-in for icepick.Icepick: saves and restores the @State fields of an object (its class and
// superclasses) through a Bundle, by reflection. The fields must hold Serializable values (the
// primitives, boxed, do).
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class Icepick {
    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(State.class)) {
                        field.setAccessible(true);
                        // Every @State value is stored with putSerializable, so a Parcelable that
                        // is not Serializable fails the cast here, unlike Icepick, which stores
                        // Parcelables and other Bundle types as they are.
                        state.putSerializable(key(field), (Serializable) field.get(target));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(State.class) && state.containsKey(key(field))) {
                        field.setAccessible(true);
                        field.set(target, state.getSerializable(key(field)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "." + field.getName();
    }
}
