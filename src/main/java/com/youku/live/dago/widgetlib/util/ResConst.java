/*
 * Holds twelve public string constants, each the address of one PNG image on a single image host,
 * so code that displays these images can name a constant instead of repeating the address. The
 * class has no methods and no state; its values are compile-time constants, so Java copies them
 * into every class that reads them.
 */
package com.youku.live.dago.widgetlib.util;

/**
 * Changing a value here requires recompiling every class that uses it, because those classes hold
 * inlined copies of the old string.
 */
public class ResConst {

    public static final String COMBSEND_ADD_URL = "https://cdn.example/imgextra/i1/O1CN01Cw3a4n1Hl4MQ3ooBp_!!6000000000797-2-tps-63-93.png";
    public static final String COMBSEND_BG_URL = "https://cdn.example/imgextra/i3/O1CN01hDYIOf1WoTXiQZeRI_!!6000000002835-2-tps-219-219.png";
    public static final String COMBSEND_0_URL = "https://cdn.example/imgextra/i2/O1CN01fVPZHR1X7FmRb50PZ_!!6000000002876-2-tps-63-93.png";
    public static final String COMBSEND_1_URL = "https://cdn.example/imgextra/i1/O1CN01Kq5Yuc1XnODflVrFc_!!6000000002968-2-tps-63-93.png";
    public static final String COMBSEND_2_URL = "https://cdn.example/imgextra/i1/O1CN01uIaZ2L1eLdWhgmCmD_!!6000000003855-2-tps-63-93.png";
    public static final String COMBSEND_3_URL = "https://cdn.example/imgextra/i2/O1CN01JBA4es1LlJ1gaJ16J_!!6000000001339-2-tps-63-93.png";
    public static final String COMBSEND_4_URL = "https://cdn.example/imgextra/i2/O1CN019fidS91yIhIoyKQSG_!!6000000006556-2-tps-63-93.png";
    public static final String COMBSEND_5_URL = "https://cdn.example/imgextra/i3/O1CN01QcGM0i1NatFgMmIiu_!!6000000001587-2-tps-63-93.png";
    public static final String COMBSEND_6_URL = "https://cdn.example/imgextra/i1/O1CN018JVqKA1zZvp4hmVDI_!!6000000006729-2-tps-63-93.png";
    public static final String COMBSEND_7_URL = "https://cdn.example/imgextra/i1/O1CN01sOO88g1Mr5e4waaxu_!!6000000001487-2-tps-63-93.png";
    public static final String COMBSEND_8_URL = "https://cdn.example/imgextra/i4/O1CN01qofodn24AoAwKdsXg_!!6000000007351-2-tps-63-93.png";
    public static final String COMBSEND_9_URL = "https://cdn.example/imgextra/i4/O1CN01AJU72T1YN774i2k2Z_!!6000000003046-2-tps-63-93.png";
}
