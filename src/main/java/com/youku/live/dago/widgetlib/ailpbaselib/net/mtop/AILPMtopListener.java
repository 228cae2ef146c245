package com.youku.live.dago.widgetlib.ailpbaselib.net.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

/** The request listener of the widget library's network proxy. */
public abstract class AILPMtopListener implements IRemoteBaseListener {
}
