// Stand-in for the Umeng update SDK (com.umeng.update, not served): the answer of an update check, handed to the
// update listener.
package com.umeng.update;

public class UpdateResponse {
}
