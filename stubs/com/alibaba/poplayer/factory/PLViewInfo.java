// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): names the layer type that a view class shows.
package com.alibaba.poplayer.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PLViewInfo {
    String type();
}
