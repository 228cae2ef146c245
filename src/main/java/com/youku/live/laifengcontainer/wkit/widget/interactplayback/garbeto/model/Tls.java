package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

/**
 * An entry of the play control's tls list.
 */
public class Tls implements Serializable {
}
