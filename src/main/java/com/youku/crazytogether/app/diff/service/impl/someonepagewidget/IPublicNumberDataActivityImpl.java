/*
 * Declares no fields or methods; it is an empty implementation of its interface.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import com.youku.laifeng.lib.diff.service.someonepagewidget.IPublicNumberDataActivity;

public class IPublicNumberDataActivityImpl implements IPublicNumberDataActivity {
}
