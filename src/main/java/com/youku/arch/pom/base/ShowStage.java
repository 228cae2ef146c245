/*
 * Has no fields; it only marks its type as a serializable ValueObject.
 */
package com.youku.arch.pom.base;

import com.youku.arch.pom.ValueObject;

public class ShowStage implements ValueObject {
}
