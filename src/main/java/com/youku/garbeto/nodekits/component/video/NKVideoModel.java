package com.youku.garbeto.nodekits.component.video;

import com.youku.garbeto.nodekits.generic.GenericModel;

public class NKVideoModel extends GenericModel {
}
