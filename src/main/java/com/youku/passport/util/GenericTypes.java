package com.youku.passport.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type argument a callback object gives a generic callback interface (the result type of
 * ResultCallback&lt;T&gt;), and new results of that type.
 */
public class GenericTypes {

    /**
     * The first type argument the instance's class (or a superclass) gives the interface; null when
     * none is given.
     */
    public static Type resolveTypeArgument(Object instance, Class<?> genericInterface) {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == genericInterface) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    /**
     * A new result of the type the callback expects; throws when the type is unknown or cannot be
     * made.
     */
    public static Object instantiateResult(Object instance, Class<?> genericInterface) {
        Type type = resolveTypeArgument(instance, genericInterface);
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            throw new IllegalArgumentException("no result type for " + instance.getClass());
        }
        try {
            return ((Class<?>) type).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * As instantiateResult, null when the result cannot be made.
     */
    public static Object newGenericInstance(Object instance, Class<?> genericInterface) {
        try {
            return instantiateResult(instance, genericInterface);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
