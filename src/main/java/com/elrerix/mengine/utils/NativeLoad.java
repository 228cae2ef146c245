package com.elrerix.mengine.utils;

/**
 * Loads the effect engine's shared libraries. They are not here (native code), so this stand-in
 * loads nothing; the engine's native methods stay unavailable.
 */
public class NativeLoad {

    public static void loadNativeLib() {
    }
}
