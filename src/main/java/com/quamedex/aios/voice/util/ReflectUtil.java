package com.quamedex.aios.voice.util;

import java.lang.reflect.Field;

/**
 * Reads fields that are not reachable otherwise: ReflectUtil.on(object).field("mName").get().
 */
public class ReflectUtil {

    private final Object object;

    private ReflectUtil(Object object) {
        this.object = object;
    }

    public static ReflectUtil on(Object object) {
        return new ReflectUtil(object);
    }

    /**
     * The named field of the held object, declared by its class or any superclass, wrapped for
     * further reading; throws IllegalArgumentException when no class declares it.
     */
    public ReflectUtil field(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectUtil(field.get(object));
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass());
    }

    /**
     * The held object.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
