/*
 * Method annotation kept at runtime so reflection can read it, carrying an int type() that
 * defaults to 0.
 */
package com.youku.laifeng.baselib.support.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Receiver {
    int type() default 0;
}
