/*
 * Serializable base holding an int type and an optional nested MyAttention.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;

public class MyPublicNumberAttention implements Serializable {

	public int type;

	public MyAttention myAttention;
}
