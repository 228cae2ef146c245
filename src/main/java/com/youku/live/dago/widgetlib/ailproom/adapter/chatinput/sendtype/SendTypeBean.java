/*
 * Holds one send-type option: an id, a display name, drawable resource ids for the selected and
 * unselected icons, and a checked flag. The fields are public and also have getters and setters
 * that go through the same dispatch hook as the adapter. The adapter reads the fields directly and
 * writes the flag through setChecked.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.sendtype;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SendTypeBean implements Serializable {

	private static transient IpChange $ipChange;

	/**
	 * The adapter treats typeId 1 and 2 specially when the row is checked, and it passes this
	 * value to its click listener.
	 */
	public int typeId;

	/* 中文说明: 名称*/
	public String typeName;

	/* 中文说明: 已选定图标资源*/
	public int typeSelectIcon;

	/* 中文说明: 未选定图标资源*/
	public int typeUnSelectIcon;

	/* 中文说明: 选中状态 true-选中 false-未选中*/
	public boolean isChecked = false;

	/**
	 * The isChecked argument replaces the false initializer. This lets a caller create an option
	 * that starts out selected.
	 */
	public SendTypeBean(int typeId, String typeName, int typeSelectIcon, int typeUnSelectIcon, boolean isChecked) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.typeSelectIcon = typeSelectIcon;
		this.typeUnSelectIcon = typeUnSelectIcon;
		this.isChecked = isChecked;
	}

	public int getTypeId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36006")) {
			return ((Integer) change.ipc$dispatch("36006", new Object[]{this})).intValue();
		}
		return typeId;
	}

	/**
	 * Each setter either hands the call to the hook or assigns the value directly, with no checks
	 * on the value.
	 */
	public void setTypeId(int typeId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36008")) {
			change.ipc$dispatch("36008", new Object[]{this, Integer.valueOf(typeId)});
		} else {
			this.typeId = typeId;
		}
	}

	public String getTypeName() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36020")) {
			return (String) change.ipc$dispatch("36020", new Object[]{this});
		}
		return typeName;
	}

	public void setTypeName(String name) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36022")) {
			change.ipc$dispatch("36022", new Object[]{this, name});
		} else {
			typeName = name;
		}
	}

	/**
	 * The icon values are resource ids that the adapter passes straight to setImageResource.
	 */
	public int getTypeSelectIcon() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36026")) {
			return ((Integer) change.ipc$dispatch("36026", new Object[]{this})).intValue();
		}
		return typeSelectIcon;
	}

	public void setTypeSelectIcon(int select) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36029")) {
			change.ipc$dispatch("36029", new Object[]{this, Integer.valueOf(select)});
		} else {
			typeSelectIcon = select;
		}
	}

	public int getTypeUnSelectIcon() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36031")) {
			return ((Integer) change.ipc$dispatch("36031", new Object[]{this})).intValue();
		}
		return typeUnSelectIcon;
	}

	public void setTypeUnSelectIcon(int unselect) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36034")) {
			change.ipc$dispatch("36034", new Object[]{this, Integer.valueOf(unselect)});
		} else {
			typeUnSelectIcon = unselect;
		}
	}

	public boolean isChecked() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36036")) {
			return ((Boolean) change.ipc$dispatch("36036", new Object[]{this})).booleanValue();
		}
		return isChecked;
	}

	/**
	 * Setting the flag here does not clear other beans. Keeping only one bean checked is left to
	 * the adapter.
	 */
	public void setChecked(boolean checked) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36039")) {
			change.ipc$dispatch("36039", new Object[]{this, Boolean.valueOf(checked)});
		} else {
			isChecked = checked;
		}
	}
}
