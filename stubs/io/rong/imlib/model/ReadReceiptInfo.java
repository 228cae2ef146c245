// Stand-in for the RongCloud IM SDK (io.rong.imlib.model, not served): the read-receipt state a message carries.
package io.rong.imlib.model;

public class ReadReceiptInfo {
}
