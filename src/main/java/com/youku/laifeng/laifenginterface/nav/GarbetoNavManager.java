/*
 * Holds process-wide navigation settings in static fields that IGarbetoNavImpl reads at navigation
 * time. These are the preprocessor list checked before each launch, a default enter/exit animation
 * pair, and the handler told about failed or canceled navigation. Changes here affect all later
 * navigations.
 */
package com.youku.laifeng.laifenginterface.nav;

import com.youku.laifeng.laifenginterface.nav.exception.NavExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class GarbetoNavManager {

    /**
     * Live list returned to IGarbetoNavImpl, which synchronizes on it while iterating.
     */
    private static final List<NavPreprocessor> sPreprocessor = new ArrayList<NavPreprocessor>();
    /**
     * Null until setGlobalTransition runs; index 0 is the enter animation and index 1 the exit
     * animation.
     */
    private static int[] sGlobalTransition;
    private static NavExceptionHandler sExceptionHandler;

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        // Duplicates are kept, so a preprocessor registered twice is consulted twice, and remove
        // drops only one occurrence.
        sPreprocessor.add(preprocessor);
    }

    public static void unregisterPreprocessor(NavPreprocessor preprocessor) {
        sPreprocessor.remove(preprocessor);
    }

    public static List<NavPreprocessor> getPreprocessor() {
        return sPreprocessor;
    }

    public static void setGlobalTransition(int enterAnim, int exitAnim) {
        sGlobalTransition = new int[2];
        sGlobalTransition[0] = enterAnim;
        sGlobalTransition[1] = exitAnim;
    }

    public static int[] getGlobalTransition() {
        return sGlobalTransition;
    }

    public static void setExceptionHandler(NavExceptionHandler exceptionHandler) {
        GarbetoNavManager.sExceptionHandler = exceptionHandler;
    }

    public static NavExceptionHandler getExceptionHandler() {
        return sExceptionHandler;
    }
}
