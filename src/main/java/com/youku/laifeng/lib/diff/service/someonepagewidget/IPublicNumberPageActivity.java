/*
 * Empty interface: it declares no methods, so implementing it needs no code.
 */
package com.youku.laifeng.lib.diff.service.someonepagewidget;

public interface IPublicNumberPageActivity {
}
