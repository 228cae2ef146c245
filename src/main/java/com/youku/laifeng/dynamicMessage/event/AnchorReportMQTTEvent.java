/*
 * Empty class with no fields or methods, so instances carry only their type.
 */
package com.youku.laifeng.dynamicMessage.event;

public class AnchorReportMQTTEvent {
}
