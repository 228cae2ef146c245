package com.youku.live.dago.widgetlib.ailpbaselib.net.mtop;

import com.taobao.tao.remotebusiness.RemoteBaseListener;

/** A request listener of the widget library whose answer is read as T. */
public interface GeneralCallback<T> extends RemoteBaseListener {
}
