package com.youku.laifeng.sdk.baselib.support.http.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型描述工具
 *
 */

public class GenericsUtil {
    /**
     * 通过反射, 获得定义Class时声明的父类的泛型参数的类型. 如public
     * BookManager extends GenricManager<Book>
     *
     * @param clazz The class to introspect
     * @return the first generic declaration, or Object.class if cannot be
     * determined
     */
    @SuppressWarnings("unchecked")
    public static final Class getSuperClassGenricType(final Class clazz) {
        // Returns the first type argument of the direct superclass, e.g. Book for BookManager
        // extends GenricManager<Book>.
        return getSuperClassGenricType(clazz, 0);
    }

    /**
     * 通过反射, 获得定义Class时声明的父类的泛型参数的类型. 如public
     * BookManager extends GenricManager<Book>
     *
     * @param clazz The class to introspect
     * @param index the Index of the generic declaration,start from 0.
     * @return the index generic declaration, or Object.class if cannot be
     * determined
     */
    @SuppressWarnings("unchecked")
    private static final Class getSuperClassGenricType(final Class clazz, final int index) throws IndexOutOfBoundsException {

        Type genType = clazz.getGenericSuperclass();
        // A raw or non-generic superclass has no type arguments to read.
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        // An out-of-range index gives Object.class rather than an exception.
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        // A type variable or nested generic such as List<Book> is not a Class, so it also falls
        // back to Object.class.
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }
}
