/*
 * Methodless type passed to IShare.share to receive the share result.
 */
package com.youku.live.dsl.share;

public interface IShareResult {
}
