/*
 * Pairs a JBox2D physics body with an associated float time value.
 */
package com.youku.laifeng.module.room.livehouse.widget.star;

import org.jbox2d.dynamics.Body;

public class Gift2DTileInfo
{
	public Body mBody = null;
	public float mTime = 0;
	
	public Gift2DTileInfo(Body body, float time)
	{
		mBody = body;
		mTime = time;
	}
}
