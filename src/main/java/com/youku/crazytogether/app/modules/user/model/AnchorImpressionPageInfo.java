/*
 * Serializable holder of four AnchorImpressionInfo lists, each public and null until a caller
 * assigns it.
 */
package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;
import java.util.List;

public class AnchorImpressionPageInfo implements Serializable {
    public List<AnchorImpressionInfo> ats;

    public List<AnchorImpressionInfo> uts;

    public List<AnchorImpressionInfo> pts;

    public List<AnchorImpressionInfo> tts;

}
