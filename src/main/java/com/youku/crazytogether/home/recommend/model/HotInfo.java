/*
 * Serializable model with no fields, so an instance carries no data.
 */
package com.youku.crazytogether.home.recommend.model;

import java.io.Serializable;

public class HotInfo implements Serializable {
	
	
}
