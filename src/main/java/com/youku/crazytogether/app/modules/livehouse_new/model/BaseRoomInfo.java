/*
 * Empty Serializable base type, extended here by PeopleRoomInfo.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class BaseRoomInfo implements Serializable {
}
