/*
 * Checked exception that adds nothing beyond a fixed serialization version id.
 */
package com.youku.laifeng.laifenginterface.nav.exception;

public class NavigationCanceledException extends Exception
{
    private static final long serialVersionUID = 5015146091187397488L;
}
