// Stand-in for the code isolation engine's class checker (com.youku.arch.slimladycore, the host's SDK): whether a class
// loader has already loaded a class, asked through ClassLoader.findLoadedClass; it is enabled when that can be asked.
package com.youku.arch.slimladycore;

import java.lang.reflect.Method;

public class LoadedClassesChecker {

    private static final LoadedClassesChecker INSTANCE = new LoadedClassesChecker();

    private final Method findLoadedClass;

    private LoadedClassesChecker() {
        Method method = null;
        try {
            method = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            method.setAccessible(true);
        } catch (Throwable e) {
            method = null;
        }
        findLoadedClass = method;
    }

    public static LoadedClassesChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return findLoadedClass != null;
    }

    public boolean isClassLoaded(ClassLoader classLoader, String className) {
        if (findLoadedClass == null || classLoader == null) {
            return false;
        }
        try {
            return findLoadedClass.invoke(classLoader, className) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
