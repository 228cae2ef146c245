package com.youku.lflivecontroller.rtmp;

import com.garbeto.lfrtmpengine.packer.rtmp.BaseCommentModel;

/**
 * The voice rooms' packer: the RTMP packer, fed with the audio encoder's frames only (the AAC
 * sequence header first, then one body per frame).
 */
public class AudioRtmpPacker extends BaseCommentModel {
}
