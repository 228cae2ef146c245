/*
 * Declares a source-retained annotation type inside an otherwise empty interface.
 */
package com.lorravio.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISDKAdControl {

    @Retention(RetentionPolicy.SOURCE)
    @interface VideoAdTypes {
    }

}
