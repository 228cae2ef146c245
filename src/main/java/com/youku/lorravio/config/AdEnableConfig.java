/*
 * Nests an empty annotation that SOURCE retention drops at compile time.
 */
package com.youku.lorravio.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdEnableConfig {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaTypes {
    }

}
