/*
 * Declares an empty public class with no fields or methods.
 */
package com.garbeto.weexliveroom.module;

public class VideoModule {
}
