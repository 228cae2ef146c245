/*
 * Mutable result record that a task fills with the URL, request args, raw body, status and parsed
 * fields.
 */
package com.youku.laifeng.libcuteroom.http;

public class UGCPubPicResponse {
	public String url;
	public String request;
	public String body;
	public int statusCode;
	public String code;
	public String message;
	public String data;
}
