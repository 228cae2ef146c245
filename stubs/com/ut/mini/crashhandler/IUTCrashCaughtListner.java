// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): listener of crashes the SDK
// catches (its crash handler is not part of the stand-in).
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
