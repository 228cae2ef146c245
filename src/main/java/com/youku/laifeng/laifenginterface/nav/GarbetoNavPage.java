package com.youku.laifeng.laifenginterface.nav;

public class GarbetoNavPage {

    /**
     * The scheme strings include "://", so a page name is appended directly, as in
     * PAGE_SCHEME_GARBETO + PAGE_QRCODE.
     */
    public static String PAGE_SCHEME_GARBETO = "garbeto://";
    public static String PAGE_SCHEME_LF = "lf://";

    public static String PAGE_QRCODE = "qrcode"; // 扫码页

}
