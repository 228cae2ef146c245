/*
 * Pairs an icon string with the Action tied to it.
 */
package com.youku.arch.v2.pom.property;

import com.youku.arch.pom.ValueObject;

public class Icon implements ValueObject {
    public String icon;
    public Action action;
}
