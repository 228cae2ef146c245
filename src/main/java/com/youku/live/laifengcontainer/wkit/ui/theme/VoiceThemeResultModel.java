/*
 * Wraps one page of themes that the dialog appends to the grid.
 */
package com.youku.live.laifengcontainer.wkit.ui.theme;

import java.io.Serializable;
import java.util.List;

public class VoiceThemeResultModel implements Serializable {
    public List<VoiceThemeModel> result;
}
