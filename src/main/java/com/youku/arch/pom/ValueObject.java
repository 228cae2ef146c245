package com.youku.arch.pom;

import java.io.Serializable;

/**
 * Marker of the value objects that the parsers fill from the server's JSON.
 */
public interface ValueObject extends Serializable {
}
