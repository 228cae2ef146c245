/*
 * Holds one room-ad payload: a timestamp, a sign string and a list of ad items, with plain setters
 * and getters. Only the nested item type carries ORMLite table and column annotations, so items
 * can be stored row by row, while the outer timestamp and sign have no mapping here. Both classes
 * implement Serializable, so a whole payload can travel through Java serialization, for example
 * inside an Intent or Bundle.
 */
package com.youku.crazytogether.app.components.db.roomad.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class RoomAdModel implements Serializable {

	public static final String ROOM_AD_TABLE_NAME = "tb_room_ad";
	public static final String ROOM_AD_TEMP_TABLE_NAME = "tb_room_ad_temp";

	private long timestamp;
	private String sign;
	private List<ItemsEntity> items;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setItems(List<ItemsEntity> items) {
		this.items = items;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public List<ItemsEntity> getItems() {
		return items;
	}

	/**
	 * The table name comes from the constant above, so changing ROOM_AD_TABLE_NAME changes the
	 * table ORMLite reads and creates for items.
	 */
	@DatabaseTable(tableName = RoomAdModel.ROOM_AD_TABLE_NAME)
	public static class ItemsEntity implements Serializable {

		/**
		 * name is the primary key (id = true), so two items with the same name map to the same
		 * row.
		 */
		@DatabaseField(columnName = "name", id = true)
		private String name;
		@DatabaseField(columnName = "smallUrl")
		private String smallUrl;
		@DatabaseField(columnName = "midUrl")
		private String midUrl;
		@DatabaseField(columnName = "bigUrl")
		private String bigUrl;
		/**
		 * start and end are stored as plain long columns; this class sets no unit and checks no
		 * order between them.
		 */
		@DatabaseField(columnName = "start")
		private long start;
		@DatabaseField(columnName = "end")
		private long end;
		@DatabaseField(columnName = "link")
		private String link;
		/**
		 * adPattern is stored as a raw int; no meaning for its values is defined in this class.
		 */
		@DatabaseField(columnName = "adPattern")
		private int adPattern;

		public void setName(String name) {
			this.name = name;
		}

		public void setSmallUrl(String smallUrl) {
			this.smallUrl = smallUrl;
		}

		public void setMidUrl(String midUrl) {
			this.midUrl = midUrl;
		}

		public void setBigUrl(String bigUrl) {
			this.bigUrl = bigUrl;
		}

		public void setStart(long start) {
			this.start = start;
		}

		public void setEnd(long end) {
			this.end = end;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setAdPattern(int adPattern) {
			this.adPattern = adPattern;
		}

		public String getName() {
			return name;
		}

		public String getSmallUrl() {
			return smallUrl;
		}

		public String getMidUrl() {
			return midUrl;
		}

		public String getBigUrl() {
			return bigUrl;
		}

		public long getStart() {
			return start;
		}

		public long getEnd() {
			return end;
		}

		public String getLink() {
			return link;
		}

		public int getAdPattern() {
			return adPattern;
		}
	}

}
