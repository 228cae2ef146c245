/*
 * Holds the horizontal and vertical split offsets of the first data layout as a Serializable value
 * nested in an otherwise empty class.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation;

import java.io.Serializable;

/**
 *  兼容旧版本框架
 *
 ***********************************************************************************************************************/
public class CompatibilityData
{
	public static class Version1Data implements Serializable{
		public float 	ySplite	 = 0.0f;
		public float 	xSplite	 = 0.0f;
	}
}
