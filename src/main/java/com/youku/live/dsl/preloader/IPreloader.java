/*
 * Methodless marker type; ILivePayControlPreloader implements it and returns its current instance
 * as one.
 */
package com.youku.live.dsl.preloader;

public interface IPreloader {
}
