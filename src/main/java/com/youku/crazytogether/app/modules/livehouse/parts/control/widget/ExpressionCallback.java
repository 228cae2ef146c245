package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

/**
 * Told the name of the expression that the user picks on an expression page ("delete" for the
 * delete cell). Written from its callers.
 */
public interface ExpressionCallback {

    void OnExpressionCallback(String string);
}
