package com.youku.garbeto.nodekits.component.voice;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the voice component.
 */
public class NKVoiceModel extends GenericModel {
}
