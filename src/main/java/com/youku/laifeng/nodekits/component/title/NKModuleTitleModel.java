/*
 * Component model that extends GenericModel with one public title string.
 */
package com.youku.laifeng.nodekits.component.title;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKModuleTitleModel extends GenericModel {
    public String title;
}
