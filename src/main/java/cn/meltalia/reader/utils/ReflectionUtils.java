/*
 * Writes a field by reflection, searching from the object's own class up through its superclasses.
 */
package cn.meltalia.reader.utils;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * Sets a field declared by the target's class or any superclass, private ones included.
     * Returns false when the field is missing or cannot be written.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        // The first class up the chain that declares the name wins, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any failure other than a missing field, such as a value of the wrong type for
                // the field, ends the search here instead of trying the superclasses.
                ErrorLogger.log(e);
                return false;
            }
        }
        return false;
    }
}
