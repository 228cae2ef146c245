package com.youku.crazytogether.app.modules.ugc.utils;

/**
 * The list fragment's scroll helper for its grid of posts, in no file. The older list fragment
 * only holds one and lets it go with its view; nothing in the built files makes one.
 */
public class GridScrollHelper {
}
