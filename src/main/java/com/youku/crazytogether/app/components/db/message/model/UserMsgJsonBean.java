/*
 * Serializable container for a usermsg payload: a read-cursor id plus two lists, one of stored
 * notification rows and one of message list items.
 */
package com.youku.crazytogether.app.components.db.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * usermsg消息
 * 
 */
public class UserMsgJsonBean implements Serializable {

	public long readedCursor;// 自己读过的item的id

	public List<NotifyDataBean> dataBeanlist;
	public List<UserMsgContentBean> list;
}
