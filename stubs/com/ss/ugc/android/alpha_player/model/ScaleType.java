// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): how the video fills its view.
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill,
    ScaleAspectFitCenter,
    ScaleAspectFill
}
