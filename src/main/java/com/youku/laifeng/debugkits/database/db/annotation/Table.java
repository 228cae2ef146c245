/*
 * Runtime-retained annotation for a class that names its database table and optionally names
 * something to run after the table is created.
 */
package com.youku.laifeng.debugkits.database.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明表名
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    /**
     * 建表完成后调用
     */
    String onCreated() default "";
}
