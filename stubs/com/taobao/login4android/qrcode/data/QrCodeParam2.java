// Stand-in for the login SDK's QR code request (com.taobao.login4android, not served).
package com.taobao.login4android.qrcode.data;

public class QrCodeParam2 {
    public int qrCodeSize;
}
