/*
 * Holds string constants as interface fields, implicitly public static final: a storage
 * subdirectory path with a leading slash, plus tag values grouped by the EXPT_TYPE, EXPT_STS and
 * CALCULATE_MODE prefixes.
 */
package com.tmall.wireless.ant.utils;

public interface AntConstants {
    String DIR_ANT                  = "/ant_abtest";
    String EXPT_TYPE_AB             = "expt";
    String EXPT_TYPE_FLOW           = "flow";
    String EXPT_TYPE_PUB            = "pub";
    String EXPT_TYPE_DY             = "dy";

    String EXPT_STS_RELEASE         = "release";
    String EXPT_STS_PUBLISH         = "publish";

    String CALCULATE_MODE_SERVER    = "server";
    String CALCULATE_MODE_CLIENT    = "client";

    String WEB_COMPONENT            = "Rewrite";
}
