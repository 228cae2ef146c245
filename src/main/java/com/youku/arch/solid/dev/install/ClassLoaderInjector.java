/*
 * Swaps the application's class loader for an NClassLoader that sees the same dex files but
 * searches an external directory first for native libraries. inject requires an enabled
 * LoadedClassesChecker. It then has createNClassLoader read the old loader's dex and
 * native-library paths from internal fields by reflection, build the new loader and repoint the
 * old path list's definingContext to it. Next, doInject installs the new loader into the thread
 * context, the LoadedApk and, below Android 8.1, the Resources. Any Throwable is logged and yields
 * false, but steps already applied are not undone.
 */
package com.youku.arch.solid.dev.install;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.youku.arch.slimladycore.LoadedClassesChecker;
import com.youku.arch.solid.dev.utils.DLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 依赖于代码隔离引擎，使用SlimLadyCore中的LoadedClassesChecker判断classloader中是否已有class，
 * 具备防crash能力。
 */
public class ClassLoaderInjector {
    /**
     * Returns true only when creation and every required step of doInject ran without throwing.
     */
    public static boolean inject(Application app, String externalLibPath) {
        boolean isSuccess = false;

        try {
            LoadedClassesChecker checker = LoadedClassesChecker.getInstance();
            // Without an enabled checker NClassLoader could not send already-loaded classes back
            // to the old loader, so nothing is changed.
            if (!checker.isEnabled()) {
                DLog.e("LoadedClassChecker cann't be enabled, so I cann't work properly.");
                return false;
            }

            // 创建新的classloader并设置到Context中
            ClassLoader oldClassLoader = app.getClassLoader();
            ClassLoader newClassLoader = createNClassLoader(app, oldClassLoader, externalLibPath, checker);
            doInject(app, newClassLoader);
            isSuccess = true;
        } catch (Throwable e) {
            DLog.e(e.getMessage());
        }

        return isSuccess;
    }

    private static ClassLoader createNClassLoader(Context context, ClassLoader oldClassLoader, String externalLibPath, LoadedClassesChecker checker) throws Throwable {
        ClassLoader newClassLoader;

        // The class is looked up without initializing it, and findField climbs superclasses, so
        // the field is found whatever BaseDexClassLoader subclass the app uses.
        Field f_pathList = findField(Class.forName("dalvik.system.BaseDexClassLoader", false, oldClassLoader), "pathList");
        Object pathList = f_pathList.get(oldClassLoader);

        // 计算DexPath
        Field f_dexElements = findField(pathList.getClass(), "dexElements");
        Object[] dexElements = (Object[]) f_dexElements.get(pathList);
        StringBuilder dexPathSb = new StringBuilder();
        boolean isFirst = true;

        // Joins each element's dex file name with File.pathSeparator, so elements /x/base.apk and
        // /x/split.apk give /x/base.apk:/x/split.apk, matching the old loader's dex list.
        for (Object dexElementObj : dexElements) {
            Field f_dexFile = findField(dexElementObj.getClass(), "dexFile");
            Object dexFileObj = f_dexFile.get(dexElementObj);
            Field f_mFileName = findField(dexFileObj.getClass(), "mFileName");
            Object mFileName = f_mFileName.get(dexFileObj);
            if (isFirst) {
                isFirst = false;
            } else {
                dexPathSb.append(File.pathSeparator);
            }
            dexPathSb.append(mFileName.toString());
        }
        String dexPath = dexPathSb.toString();

        // 计算LibPath
        StringBuilder libPathSb = new StringBuilder();
        // The external directory is placed first so native libraries found there are taken before
        // the app's own copies, giving for example /data/local/tmp/so_dev/a.b:/x/lib/arm64.
        libPathSb.append(externalLibPath);
        Field f_nativeLibraryDirectories = findField(pathList.getClass(), "nativeLibraryDirectories");
        // The field may be declared as an array or as a List; both are viewed as a list so one
        // loop handles either.
        Object f_nativeLibraryDirectoriesObj = f_nativeLibraryDirectories.getType().isArray()
                ? Arrays.asList((File[]) f_nativeLibraryDirectories.get(pathList))
                : (List<File>) f_nativeLibraryDirectories.get(pathList);

        for (Object fileObj : (List) f_nativeLibraryDirectoriesObj) {
            // Null directory entries are skipped rather than written as separators with no path.
            if (fileObj != null) {
                libPathSb.append(File.pathSeparator);
                libPathSb.append(((File)fileObj).getAbsolutePath());
            }
        }

        String libPath = libPathSb.toString();

        // new NClassLoader
        newClassLoader = new NClassLoader(dexPath, libPath, oldClassLoader, checker);

        // 更新pathList的定义上下文为新的classloader
        Field f_definingContext = findField(pathList.getClass(),"definingContext");
        f_definingContext.set(pathList, newClassLoader);

        return newClassLoader;
    }

    /**
     * Steps run in order, and a lookup failure in step 2 propagates with step 1 already applied;
     * only step 3 swallows its own failures.
     */
    private static void doInject(Application app, ClassLoader classLoader) throws Throwable {
        // 1、设置新的classloader到context中
        Thread.currentThread().setContextClassLoader(classLoader);

        // 2、设置新的classloader到packageInfo中
        Field f_mBase = findField(app.getClass(), "mBase");
        Context base = (Context) f_mBase.get(app);
        Field f_mPackageInfo = findField(base.getClass(), "mPackageInfo");
        Object loadedApk = f_mPackageInfo.get(base);
        Field f_mClassLoader = findField(loadedApk.getClass(), "mClassLoader");
        f_mClassLoader.set(loadedApk, classLoader);

        // 3、设置新的classloader到resources中
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = app.getResources();
            try {
                Field f_mClassLoader2 = findField(resources.getClass(), "mClassLoader");
                f_mClassLoader2.set(resources, classLoader);

                Field f_mDrawableInflater = findField(resources.getClass(), "mDrawableInflater");
                Object drawableInflater = f_mDrawableInflater.get(resources);

                // The drawable inflater is updated only when the Resources already holds one.
                if (drawableInflater != null) {
                    Field f_mClassLoader3 = findField(drawableInflater.getClass(), "mClassLoader");
                    f_mClassLoader3.set(drawableInflater, classLoader);
                }
            } catch (Throwable ignore) {
                // Ignored.
            }
        }
    }

    /**
     * Walks from clazz up to Object, returning the first declared field of that name made
     * accessible; for example mBase is found on an Application subclass by climbing to its
     * superclasses. If even Object lacks it, the exception names the starting class.
     */
    private static Field findField(Class<?> clazz, String fieldName) throws Throwable {
        Class<?> actualClass = clazz;
        while (true) {
            try {
                Field f_field = actualClass.getDeclaredField(fieldName);
                f_field.setAccessible(true);
                return f_field;
            } catch (Throwable e) {
                if (actualClass == Object.class) {
                    throw new NoSuchFieldException("Cannot find field " + fieldName + " in class " + clazz.getName() + " and its super classes.");
                }
                actualClass = actualClass.getSuperclass();
            }
        }
    }

    /**
     * Never instantiated; all entry points are static.
     */
    private ClassLoaderInjector() {}
}
