/*
 * Holds nothing but a nested enum with the two constants V1 and V2.
 */
package com.youku.kraken.extension.mtop;

public class KrakenMtopModule {

    public enum MTOP_VERSION{
        V1, V2
    }

}
