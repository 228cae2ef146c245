/*
 * Loads classes from the given dex and library paths with the system class loader as parent, so
 * app classes are defined afresh instead of being delegated to the old app loader. Before each
 * load it asks the LoadedClassesChecker whether the old loader already holds the class, and if so
 * returns the old loader's copy. Classes already in use therefore keep a single definition.
 */
package com.youku.arch.solid.dev.install;

import com.youku.arch.slimladycore.LoadedClassesChecker;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NClassLoader extends PathClassLoader {
    private ClassLoader mOldClassLoader;
    private LoadedClassesChecker loadedClassesChecker;

    public NClassLoader(String dexPath, String libPath,
                        ClassLoader oldClassLoader, LoadedClassesChecker loadedClassesChecker) {
        // The system loader as parent means only framework classes come from the parent, while app
        // classes are found in dexPath.
        super(dexPath, libPath, ClassLoader.getSystemClassLoader());
        this.mOldClassLoader = oldClassLoader;
        this.loadedClassesChecker = loadedClassesChecker;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // 已被旧classloader加载过的类仍交给旧classloader
        if (loadedClassesChecker.isClassLoaded(mOldClassLoader, className)) {
            return loadClassWithOldLoader(className, resolve);
        }
        return super.loadClass(className, resolve);
    }

    /**
     * Calls the old loader's protected loadClass(String, boolean) by reflection; a reflection
     * failure or an exception thrown inside the old loader yields null rather than
     * ClassNotFoundException, and loadClass returns that null to its caller.
     */
    private Class<?> loadClassWithOldLoader(String className, boolean resolve) {
        Class<?> c = null;
        try {
            Method method = findMethod(mOldClassLoader, "loadClass",
                    String.class, boolean.class);
            method.setAccessible(true);
            c = (Class<?>) method.invoke(mOldClassLoader, className, resolve);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }
        return c;
    }

    /**
     * Searches the instance's class and then each superclass for a declared method, taking the
     * most derived match; for a PathClassLoader, loadClass(String, boolean) is found on
     * ClassLoader after climbing. Throws only when no class in the chain declares it.
     */
    private Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null;
             clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);

                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }

        throw new NoSuchMethodException("Method "
                + name
                + " not found in "
                + instance.getClass());
    }
}
