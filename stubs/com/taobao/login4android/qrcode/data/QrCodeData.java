// Stand-in for the login SDK's QR code (com.taobao.login4android, not served): its token, the
// address it encodes, how often its login is polled, and when it was made.
package com.taobao.login4android.qrcode.data;

public class QrCodeData {
    // A code is valid for this long after it was made.
    private static final long VALID_MILLIS = 5 * 60 * 1000;

    public String qrCode;
    public String qrCodeUrl;
    public long cycleSecs;
    public final long createTime = System.currentTimeMillis();

    public boolean isValid() {
        return qrCode != null && System.currentTimeMillis() - createTime < VALID_MILLIS;
    }
}
