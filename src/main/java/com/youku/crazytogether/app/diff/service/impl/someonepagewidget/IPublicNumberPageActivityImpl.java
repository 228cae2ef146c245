/*
 * Has an empty body: it adds no fields and no methods.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import com.youku.laifeng.lib.diff.service.someonepagewidget.IPublicNumberPageActivity;

public class IPublicNumberPageActivityImpl implements IPublicNumberPageActivity {
}
