/*
 * Creates objects by reflection, picking a public constructor from the runtime classes of the
 * given arguments or from explicit parameter types. The invoke methods first normalize their
 * input: one argument becomes a one-element array, null arrays become empty ones, and arguments
 * are mapped to their classes. They then use one of two lookups: an exact getConstructor match, or
 * a lenient scan that accepts any public constructor whose parameters MethodUtils judges
 * assignment compatible. Lookups return null when nothing fits, and the invoke methods turn that
 * into NoSuchMethodException. Each method first hands off to ipc$dispatch when
 * AndroidInstantRuntime reports a replacement for its id.
 */
package com.youku.middlewareservice_impl.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public class ConstructorUtils {
    private static transient IpChange $ipChange;
    /**
     * Used in place of null argument or type arrays, so a null array selects the no-argument
     * constructor.
     */
    private static final Class[] EMPTY_CLASS_PARAMETERS = new Class[0];
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private static Object[] toArray(Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52921")) {
            return (Object[]) ipChange.ipc$dispatch("52921", new Object[]{arg});
        }
        // A null single argument becomes a null array, not a one-element array holding null. So
        // invokeConstructor(Foo.class, (Object) null) ends with empty args and calls Foo's
        // no-argument constructor.
        return arg != null ? new Object[]{arg} : null;
    }

    private static Constructor getMatchingAccessibleConstructor(Class targetClass, Class[] argTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52927")) {
            return (Constructor) ipChange.ipc$dispatch("52927", new Object[]{targetClass, argTypes});
        }
        try {
            // getConstructor finds only public constructors whose parameter types equal argTypes
            // exactly. If making it accessible fails, the error is ignored and the constructor is
            // still returned.
            Constructor constructor = targetClass.getConstructor(argTypes);
            try {
                constructor.setAccessible(true);
            } catch (SecurityException ignored) {
            }
            return constructor;
        } catch (NoSuchMethodException notExact) {
            // No exact match: take the first public constructor whose parameters accept the argument types
            int length = argTypes.length;
            // Candidates are tried in getConstructors order, which Java leaves undefined. When two
            // constructors both accept the arguments, either may be chosen.
            Constructor[] constructors = targetClass.getConstructors();
            int constructorCount = constructors.length;
            for (int index = 0; index < constructorCount; index++) {
                Class[] parameterTypes = constructors[index].getParameterTypes();
                // Arity must match first. Then each parameter must accept the argument type at the
                // same index, and the first mismatch ends the check for that candidate.
                if (parameterTypes.length == length) {
                    boolean matches = true;
                    int paramIndex = 0;
                    while (true) {
                        if (paramIndex >= parameterTypes.length) {
                            break;
                        } else if (!MethodUtils.isAssignmentCompatible(parameterTypes[paramIndex], argTypes[paramIndex])) {
                            matches = false;
                            break;
                        } else {
                            paramIndex++;
                        }
                    }
                    if (matches) {
                        // A candidate whose declaring class is not public comes back null here.
                        // The scan then moves on to the next constructor instead of returning.
                        Constructor accessibleConstructor = getAccessibleConstructor(constructors[index]);
                        if (accessibleConstructor != null) {
                            try {
                                accessibleConstructor.setAccessible(true);
                            } catch (SecurityException ignored) {
                            }
                            return accessibleConstructor;
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Returns null rather than throwing, so the calling invoke method can report the class
            // name in its exception.
            return null;
        }
    }

    public static Object invokeConstructor(Class targetClass, Object arg) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52845")) {
            return ipChange.ipc$dispatch("52845", new Object[]{targetClass, arg});
        }
        return invokeConstructor(targetClass, toArray(arg));
    }

    public static Object invokeExactConstructor(Class targetClass, Object arg) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52875")) {
            return ipChange.ipc$dispatch("52875", new Object[]{targetClass, arg});
        }
        return invokeExactConstructor(targetClass, toArray(arg));
    }

    public static Object invokeConstructor(Class targetClass, Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52861")) {
            return ipChange.ipc$dispatch("52861", new Object[]{targetClass, args});
        }
        if (args == null) {
            args = EMPTY_OBJECT_ARRAY;
        }
        // Argument types are runtime classes, so every element must be non-null, because getClass
        // on a null element throws NullPointerException. For args {"a", 5} the types are
        // {String.class, Integer.class}.
        int length = args.length;
        Class[] argTypes = new Class[length];
        for (int i = 0; i < length; i++) {
            argTypes[i] = args[i].getClass();
        }
        return invokeConstructor(targetClass, args, argTypes);
    }

    public static Object invokeExactConstructor(Class targetClass, Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52886")) {
            return ipChange.ipc$dispatch("52886", new Object[]{targetClass, args});
        }
        if (args == null) {
            args = EMPTY_OBJECT_ARRAY;
        }
        int length = args.length;
        Class[] argTypes = new Class[length];
        for (int i = 0; i < length; i++) {
            argTypes[i] = args[i].getClass();
        }
        // These derived types must equal a public constructor's parameters exactly. Passing "x" to
        // a class that has only Foo(Object) therefore ends in NoSuchMethodException.
        return invokeExactConstructor(targetClass, args, argTypes);
    }

    public static Object invokeConstructor(Class targetClass, Object[] args, Class[] argTypes) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52869")) {
            return ipChange.ipc$dispatch("52869", new Object[]{targetClass, args, argTypes});
        }
        if (argTypes == null) {
            argTypes = EMPTY_CLASS_PARAMETERS;
        }
        if (args == null) {
            args = EMPTY_OBJECT_ARRAY;
        }
        Constructor matchingAccessibleConstructor = getMatchingAccessibleConstructor(targetClass, argTypes);
        if (matchingAccessibleConstructor != null) {
            // newInstance wraps any exception thrown by the constructor in
            // InvocationTargetException. args must line up with the chosen constructor's
            // parameters.
            return matchingAccessibleConstructor.newInstance(args);
        }
        throw new NoSuchMethodException("No such accessible constructor on object: " + targetClass.getName());
    }

    public static Object invokeExactConstructor(Class targetClass, Object[] args, Class[] argTypes) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52895")) {
            return ipChange.ipc$dispatch("52895", new Object[]{targetClass, args, argTypes});
        }
        if (args == null) {
            args = EMPTY_OBJECT_ARRAY;
        }
        if (argTypes == null) {
            argTypes = EMPTY_CLASS_PARAMETERS;
        }
        // Unlike the matching lookup, this path never calls setAccessible, and it also rejects
        // constructors of non-public classes.
        Constructor accessibleConstructor = getAccessibleConstructor(targetClass, argTypes);
        if (accessibleConstructor != null) {
            return accessibleConstructor.newInstance(args);
        }
        throw new NoSuchMethodException("No such accessible constructor on object: " + targetClass.getName());
    }

    public static Constructor getAccessibleConstructor(Class targetClass, Class parameterType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52900")) {
            return (Constructor) ipChange.ipc$dispatch("52900", new Object[]{targetClass, parameterType});
        }
        // Wraps the single type in a one-element array, so only one-parameter constructors can
        // match.
        return getAccessibleConstructor(targetClass, new Class[]{parameterType});
    }

    public static Constructor getAccessibleConstructor(Class targetClass, Class[] argTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52906")) {
            return (Constructor) ipChange.ipc$dispatch("52906", new Object[]{targetClass, argTypes});
        }
        try {
            // A missing constructor yields null rather than NoSuchMethodException.
            return getAccessibleConstructor(targetClass.getConstructor(argTypes));
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }

    public static Constructor getAccessibleConstructor(Constructor constructor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52911")) {
            return (Constructor) ipChange.ipc$dispatch("52911", new Object[]{constructor});
        } else if (constructor == null) {
            return null;
        } else {
            // Only the constructor and its own declaring class are checked. A public constructor
            // of a non-public class is rejected.
            if (!Modifier.isPublic(constructor.getModifiers())) {
                return null;
            }
            if (Modifier.isPublic(constructor.getDeclaringClass().getModifiers())) {
                return constructor;
            }
            return null;
        }
    }
}
