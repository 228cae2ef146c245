/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.voice;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKVoiceModel extends GenericModel {
}
