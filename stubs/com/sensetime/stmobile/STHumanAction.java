// Stand-in for SenseTime's face-detection result (com.sensetime.stmobile, not served): the effect
// engine's native methods take it as an opaque argument; no detector is here to fill it.
package com.sensetime.stmobile;

public class STHumanAction {
}
