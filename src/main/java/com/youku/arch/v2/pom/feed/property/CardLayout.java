/*
 * A value object type with no fields or methods of its own.
 */
package com.youku.arch.v2.pom.feed.property;

import com.youku.arch.pom.ValueObject;

public class CardLayout implements ValueObject {
}
