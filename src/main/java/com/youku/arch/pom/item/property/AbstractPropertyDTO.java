/*
 * A fieldless, serializable ValueObject that carries only its type.
 */
package com.youku.arch.pom.item.property;

import com.youku.arch.pom.ValueObject;

public class AbstractPropertyDTO implements ValueObject {
}
