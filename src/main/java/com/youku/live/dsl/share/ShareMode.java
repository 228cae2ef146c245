/*
 * Enum without constants; IShare picks its supported targets by it.
 */
package com.youku.live.dsl.share;

public enum ShareMode {
}
