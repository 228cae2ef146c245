/*
 * Lists the ordered files of one screen in a room, each with a URL and a start and end time,
 * alongside the screen's own start time.
 */
package com.youku.crazytogether.app.modules.replay.model;

import java.io.Serializable;
import java.util.List;

public class ReplayMessageInfo implements Serializable{
	public long screenStartTime;
	public int roomId;
	public int screenId;
	public List<FilesEntity> files;
	public static class FilesEntity implements Serializable{
		public String fileUrl;
		public int fileOrder;
		public long startTime;
		public long endTime;
	}
}
