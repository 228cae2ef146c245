/*
 * Lets a mic item view ask its host for the engine instance.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import com.youku.live.widgets.protocol.IEngineInstance;

public interface IVoiceMicItemCallback {

    IEngineInstance getIEngineInstance();
}
