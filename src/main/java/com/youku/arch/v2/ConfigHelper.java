package com.youku.arch.v2;

/**
 * A page's helper for reading its render configs; the render plugins take it from the page's
 * ConfigManager.
 */
public class ConfigHelper {
}
