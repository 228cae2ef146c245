/*
 * Opens blocking TCP SocketChannels to the upload server named in UploadInfo and can run a
 * handshake on them. handshake builds the request bytes, which are written in full; a single read
 * of up to 128 bytes then goes to checkKey, which accepts the reply only if its command, stream ID
 * and error code match. getVerifiedSocket connects and shakes hands in one call.
 * getConnectedSocket only connects, and verifySocket then runs the handshake on that connected
 * channel. Every method returns the channel on success, or null after closing it.
 */
package com.youku.laifeng.liveflv.utils;

import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.liveflv.entity.UploadInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class LfConnectionUtils {
	/**
	 * 获取验证TCP链接
	 *
	 * @param streamInfo 推流基本信息
	 * @param uploadInfo 推流上行信息
	 * @return
	 */
	public static SocketChannel getVerifiedSocket(StreamInfo streamInfo, UploadInfo uploadInfo) {
		SocketChannel streamSocket = null;
		try {
			streamSocket = SocketChannel.open();
			// A freshly opened channel is in blocking mode, so connect waits until the link is up
			// or throws.
			streamSocket.connect(new InetSocketAddress(uploadInfo.ServerIP, uploadInfo.ServerTcpPort));
			if (streamSocket.isConnected()) {
				// StreamId is parsed as a decimal int. A non-numeric value throws
				// NumberFormatException, which is caught below and ends in close and null.
				byte[] shakeBuf = handshake(Integer.parseInt(uploadInfo.StreamId), streamInfo.getUserId(), uploadInfo.UploadToken);
				ByteBuffer buf = ByteBuffer.allocate(shakeBuf.length);
				buf.clear();
				buf.put(shakeBuf);
				buf.flip();
				// A single write may send only part of the buffer, so it loops until nothing
				// remains.
				while (buf.hasRemaining()) {
					streamSocket.write(buf);
				}
				ByteBuffer rBuf = ByteBuffer.allocate(128);
				// Only one read is made, and checkKey parses the first 14 bytes of the backing
				// array.
				streamSocket.read(rBuf);
				int checkResult = checkKey(rBuf.array(), Integer.parseInt(uploadInfo.StreamId));
				if (checkResult == 1 ){
					return streamSocket;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch (AssertionError e){
			e.printStackTrace();
		}
		// Every failed path reaches this point, so the caller gets null and is not left holding an
		// open channel.
		if (streamSocket!= null) {
			if (streamSocket.isOpen()) {
				try {
					streamSocket.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/***
	 * 仅获得连接socket 不进行握手操作
	 * @param uploadInfo
	 * @return
	 */
	public static SocketChannel getConnectedSocket(UploadInfo uploadInfo) {
		SocketChannel streamSocket = null;
		try {
			streamSocket = SocketChannel.open();
			streamSocket.connect(new InetSocketAddress(uploadInfo.ServerIP, uploadInfo.ServerTcpPort));
			if (streamSocket.isConnected()) {
				return streamSocket;
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch (AssertionError e){
			e.printStackTrace();
		}
		if (streamSocket != null) {
			try {
				streamSocket.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 验证Socket
	 * @param streamSocket
	 * @param streamInfo
	 * @param uploadInfo
	 * @return
     */
	public static SocketChannel verifySocket(SocketChannel streamSocket,StreamInfo streamInfo, UploadInfo uploadInfo){
		try {
			// The caller must pass a non-null channel. An unconnected one skips the handshake and
			// is returned as null.
			if (streamSocket.isConnected()) {
				byte[] shakeBuf = handshake(Integer.parseInt(uploadInfo.StreamId), streamInfo.getUserId(), uploadInfo.UploadToken);
				ByteBuffer buf = ByteBuffer.allocate(shakeBuf.length);
				buf.clear();
				buf.put(shakeBuf);
				buf.flip();
				while (buf.hasRemaining()) {
					streamSocket.write(buf);
				}
				ByteBuffer rBuf = ByteBuffer.allocate(128);
				streamSocket.read(rBuf);
				int checkResult = checkKey(rBuf.array(), Integer.parseInt(uploadInfo.StreamId));
				if (checkResult == 1 ){
					return streamSocket;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The channel is closed only while it is still connected.
		if (streamSocket!= null) {
			if (streamSocket.isConnected()) {
				try {
					streamSocket.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		streamSocket = null;
		return streamSocket;
	}
	/**
	 * 获取建立握手消息;<b></b>
	 *
	 * <table border="1">
	 *
	 * <tr align="center">
	 * <th colspan="9">格式</th>
	 * </tr>
	 * <tr align="center">
	 * <td>魔法数(1B)</td>
	 * <td>版本信息(1B)</td>
	 * <td>命令标识(2B big)</td>
	 * <td>消息总长度(4B big)</td>
	 * <td>版本信息(4B)</td>
	 * <td>流ID(4B)</td>
	 * <td>用户ID(8B)</td>
	 * <td>Upload Token(?B)</td>
	 * <td>负载类型(1B)</td>
	 * </tr>
	 * </table>
	 *
	 * @param streamID    上行流ID
	 * @param userID    用户ID
	 * @param uploadToken 授权验证Token
	 * @return
	 */
	public static byte[] handshake(int streamID, long userID,
								   String uploadToken) {
		byte magic = (byte) 0xFF;
		byte version = (byte) 0x01;
		short cmd = 0x015E;
		// 57 is the whole message: 24 header bytes plus 1 trailing byte leave 32 for the token. A
		// longer token throws BufferOverflowException, and a shorter one leaves zero bytes at the
		// end.
		int length = 57;
		int revision = 1;

		byte[] token;
		try {
			token = uploadToken.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte OK = 0;

		// ByteBuffer is big-endian by default, so every multi-byte field goes out big-endian.
		ByteBuffer buffer = ByteBuffer.allocate(length);
		buffer.put(magic);
		buffer.put(version);
		buffer.putShort(cmd);
		buffer.putInt(length);
		buffer.putInt(revision);
		buffer.putInt(streamID);
		buffer.putLong(userID);
		buffer.put(token);
		buffer.put(OK);
		return buffer.array();
	}


	/**
	 * 处理服务端返回的握手反馈消息 <b></b>
	 *
	 * <table border="1">
	 *
	 * <tr align="center">
	 * <th colspan="9">格式</th>
	 * </tr>
	 * <tr align="center">
	 * <td>魔法数(1B)</td>
	 * <td>版本信息(1B)</td>
	 * <td>命令标识(2B big)</td>
	 * <td>负载数据长度(4B big)</td>
	 * <td>串联流ID(4B)</td>
	 * <td>错误码(2B)</td>
	 * </tr>
	 *
	 * </table>
	 *
	 * @param data
	 *            <b>握手反馈消息</b>
	 * @return
	 */
	public static int checkKey(byte[] data , int mStreamID) {

		int resStreamID = 0;
		short resCmd = 0;

		// Magic, version and the length field are skipped. Input shorter than 14 bytes throws
		// BufferUnderflowException.
		ByteBuffer temp = ByteBuffer.wrap(data);
		temp.get();
		temp.get();
		resCmd = temp.getShort();
		temp.getInt();
		resStreamID = temp.getInt();
		short result =  temp.getShort();
		// The reply must carry command 0x015F (request 0x015E plus one), the same stream ID and
		// error code 0, e.g. stream 42 with code 0 gives 1, and any other code gives 0.
		return (mStreamID == resStreamID && result == 0 && 0x015F == resCmd)? 1 : 0;
	}


}
