/*
 * Holds one image source, with its width, height and address as strings; the factory reads only
 * source.url, for the cover.
 */
package com.youku.laifeng.ugc.detailHead.model;

import java.io.Serializable;

public class DynamicsCoverModel implements Serializable{
	public Source source;

	public static class Source implements Serializable{
		public String width;
		public String url;
		public String height;
	}
}
