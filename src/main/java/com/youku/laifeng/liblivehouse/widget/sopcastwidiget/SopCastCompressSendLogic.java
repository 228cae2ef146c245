/*
 * Moves encoder output to a socket through four lock-guarded queues that three threads drain, all
 * started by start(). Native frame callbacks fill a raw queue. One thread keeps the latest ten
 * frames in a window, sorts them by timestamp and passes the earliest to the pre-send queue.
 * Another thread hands each pre-send entry to the encoder's FLV writers, but first discards the
 * oldest waiting packet while more than one is queued. Packet callbacks fill the send queue, and a
 * third thread writes it to the socket while counting kilobytes and frames. mThreadInAllow is the
 * stop flag all loops share; setX264Encoder must precede start() and setSocket must precede the
 * first packet.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

import android.os.Environment;
import android.util.Log;

import com.youku.laifeng.liblivehouse.widget.sopcastwidiget.SopCastBeanInfo.CompresseData;
import com.youku.laifeng.liblivehouse.widget.sopcastwidiget.SopCastBeanInfo.OrgStreamData;
import com.youku.laifeng.liblivehouse.widget.sopcastwidiget.SopCastBeanInfo.postEventFromNativeInfo;
import com.youku.x264.X264Encoder;
import com.youku.x264.X264Encoder.EncoderCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 该类的作用是：收集x264传上来的压缩后的数据，然后把数据传给服务器
 */
public class SopCastCompressSendLogic {

	private static String TAG = SopCastCompressSendLogic.class.getSimpleName();
	
	/**
	 * Read only when mLocalTraficTest is set; then every sent packet is followed by a two-second
	 * pause.
	 */
	public static boolean testtrafic = false;
	
	private ArrayList<CompresseData> sendDatas = new ArrayList<CompresseData>();					//待发送队列池
	/**
	 * Works as a reorder window of up to ten entries and is touched only under orgDataWaitLock.
	 */
	private List<OrgStreamData> orgStreamDatas = new ArrayList<OrgStreamData>();					//收集队列池，用于排序
	private List<OrgStreamData> preSendStreamDatas = new ArrayList<OrgStreamData>();				//预发送队列池
	private List<postEventFromNativeInfo> postEventFromNativeDatas = new ArrayList<postEventFromNativeInfo>();	//native回调上来的原始数据
	
	private SopCastTools.SopCastOrgStreamComparator orgComparator = new SopCastTools.SopCastOrgStreamComparator();
	
	private LogicCallBack mLogicCallBack;
	
	/**
	 * Paths that nest locks take them as org then pre-send then send, or send then FPS, and never
	 * in the reverse order.
	 */
	private ReentrantLock orgDataWaitLock = new ReentrantLock();
	private ReentrantLock sendDataWaitLock = new ReentrantLock();
	private ReentrantLock postEventFromNativeDataWaitLock = new ReentrantLock();
	private ReentrantLock preSendDataWaitLock = new ReentrantLock();
	
	private Condition sendDataWaitCondition = sendDataWaitLock.newCondition();
	private Condition preSendDataWaitCondition = preSendDataWaitLock.newCondition();
	private Condition postEventFromNativeDataWaitCondition = postEventFromNativeDataWaitLock.newCondition();
	
	private ReentrantLock FPSLock = new ReentrantLock();
	
	private Socket mStreamSocket;
	
	/**
	 * Cleared by stop() and by a failed socket write; each loop tests it once per pass.
	 */
	private boolean mThreadInAllow = true;
	
	private X264Encoder x264Encoder;
	
	private PreSendThread preSendThread = null;
	private PostThread postThread = null;
	private postEventFromNativeThread postEventFromNativeThread = null;
	
	private boolean mLocalTest = false;
	private boolean mLocalTraficTest = false;
	
	private FileOutputStream fos;

	public void setSocket(Socket socket){
		this.mStreamSocket = socket;
	}
	
	public void setX264Encoder(X264Encoder x264Encoder){
		this.x264Encoder = x264Encoder;
	}
	
	/**
	 * A snapshot taken under the lock; the size can change as soon as it is released.
	 */
	public int getPreSendDataLength(){
		preSendDataWaitLock.lock();
		int sendDataLength = preSendStreamDatas.size();
		preSendDataWaitLock.unlock();
		return sendDataLength;
	}
	
	/**
	 * The callback is installed on the encoder here, so a null encoder fails at that step. The
	 * flag is set again before the threads start, so a flag left cleared by an earlier stop() does
	 * not end the new loops at once.
	 */
	public void start(){
		if (mLocalTest) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File file = new File(sdCardDir, "test.flv");
				if (file.exists()) {
					file.delete();
				}
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		this.x264Encoder.setmEncoderCallback(new myEncoderCallback());

		mThreadInAllow = true;
		
		postEventFromNativeThread = new postEventFromNativeThread();
		postEventFromNativeThread.start();
		
		postThread = new PostThread();
		postThread.start();
		
		preSendThread = new PreSendThread();
		preSendThread.start();
		
	}
	
	/**
	 * Clearing the flag alone would leave threads parked in await. Each signal wakes the one
	 * waiter, which finds its queue empty, ends up with null data and exits at the loop test.
	 * Queued data is thrown away, not flushed.
	 */
	public void stop(){
		mThreadInAllow = false;
		
		sendDataWaitLock.lock();
		sendDatas.clear();
		sendDataWaitCondition.signal();
		sendDataWaitLock.unlock();
		
		preSendDataWaitLock.lock();
		preSendStreamDatas.clear();
		preSendDataWaitCondition.signal();
		preSendDataWaitLock.unlock();
		
		orgDataWaitLock.lock();
		orgStreamDatas.clear();
		orgDataWaitLock.unlock();
		
		postEventFromNativeDataWaitLock.lock();
		postEventFromNativeDatas.clear();
		postEventFromNativeDataWaitCondition.signal();
		postEventFromNativeDataWaitLock.unlock();

		if (mLocalTest) {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setLogicCallBack(LogicCallBack callback){
		mLogicCallBack = callback;
	}
	
	/**
	 * Total uploaded kilobytes, read directly by outside code; mUpLoadFlowBytes holds the
	 * remainder below one KB.
	 */
	public int mSopCastUpLoadFlow = 0;
	private int mUpLoadFlowBytes = 0;
	/**
	 * Counts pre-send entries dropped by checkRemoveRedundantData.
	 */
	public int mSopCastUpGiveupSize = 0;
	private int mSopCastFPS = 0;

	/**
	 * Packets of stream type 1 or 2 written since the last resetFPSCount.
	 */
	public int getFPSCount() {
		FPSLock.lock();
		int fps = mSopCastFPS;
		FPSLock.unlock();
		return fps;
	}

	public void resetFPSCount() {
		FPSLock.lock();
		mSopCastFPS = 0;
		FPSLock.unlock();
	}

	/**
	 * 检查删除前后的无用的视频帧.方便加速视频
	 */
	private void checkRemoveRedundantData(){
		Log.d(TAG, "checkRemoveRedundantData happened");
		int removeCount = 0;
		// The caller must hold preSendDataWaitLock. Type 2 entries are dropped in queue order
		// until MAX_DELETE_P_COUNT have gone.
		Iterator<OrgStreamData> iterator = preSendStreamDatas.iterator();
		while(iterator.hasNext()){
			OrgStreamData data = iterator.next();
			if(data.type != 2){
				continue;
			}
			iterator.remove();
			removeCount++;
			
			//移除的P帧达到MAX_DELETE_P_COUNT个就停止
			if(removeCount == SopCastBeanInfo.MAX_DELETE_P_COUNT){
				break;
			}
		}
		mSopCastUpGiveupSize += removeCount;
		
		//如果没有可移除的P帧，则移除第一个I帧到第二个I帧之间的数据
		int firstIFrame = 0, lastIFrame = preSendStreamDatas.size() - 1, count = 0;
		// With type 1 at indexes 3 and 40, indexes 3 to 39 go. With fewer than two type 1 entries,
		// lastIFrame stays at size-1: one at index 5 in a queue of 100 removes 5 to 98, and none
		// removes all entries but the last.
		if(removeCount == 0){
			int index = 0;
			for(OrgStreamData data : preSendStreamDatas){
				if(data.type == 1){
					if(count == 0){
						firstIFrame = index;
					}else if(count == 1){
						lastIFrame = index;
						break;
					}
					count++;
				}
				index++;
			}
			
			//从第一个I帧开始，到第二个I帧（不含）为止
			if(lastIFrame > firstIFrame){
				List<OrgStreamData> listRemoved = new ArrayList<OrgStreamData>();
				for(int i = firstIFrame; i < lastIFrame; i++){
					listRemoved.add(preSendStreamDatas.get(i));
				}
				
				preSendStreamDatas.removeAll(listRemoved);			
				mSopCastUpGiveupSize += listRemoved.size();
			}
		}
	}
	
	private class PostThread extends Thread{
		
		//只允许回调一次
		private boolean only = true;

		public void run(){
			while (mThreadInAllow) {
				CompresseData uploaddata  = null;
				sendDataWaitLock.lock();
				// Peeks at the head without removing it, so a packet stays queued until its write
				// succeeds.
				if(sendDatas.isEmpty()){
					try {
						sendDataWaitCondition.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					uploaddata = sendDatas.get(0);	
				}
				sendDataWaitLock.unlock();
				
				// Null after waking on an empty queue, from stop() or a spurious wake-up; the loop
				// test then decides whether to wait again.
				if (uploaddata == null){
					continue;
				}
				
				try {
					if (mLocalTest) {
						try {
							fos.write(uploaddata.streamdata);
						} catch (Exception e) {
						}
					}
					
					// The send lock is held across the blocking write, so packet callbacks and the
					// pre-send thread wait until it returns.
					sendDataWaitLock.lock();
					OutputStream out = mStreamSocket.getOutputStream();
					out.write(uploaddata.streamdata);
					out.flush();
					// Bytes are carried over between packets, so whole KB are counted without
					// per-packet truncation.
					mUpLoadFlowBytes += uploaddata.streamdata.length;
					// For example, 1500 bytes adds 1 KB and keeps 476; a following 600 makes 1076,
					// adding 1 more and keeping 52.
					mSopCastUpLoadFlow += mUpLoadFlowBytes/1024 ;
					mUpLoadFlowBytes %= 1024;
					
					if(mLocalTraficTest){
						if(testtrafic){
							Thread.sleep(2000);
						}
					}
					
					if(uploaddata.streamtype == 1 || uploaddata.streamtype == 2){
						FPSLock.lock();
						mSopCastFPS++;
						FPSLock.unlock();
					}
												
					sendDatas.remove(uploaddata);
					sendDataWaitLock.unlock();
				} catch (Exception e){
					// On any failure, including a null socket or a closed stream, this thread
					// releases the locks it still holds and clears the shared flag, so all three
					// loops end at their next check.
					if(sendDataWaitLock.isHeldByCurrentThread()){
						sendDataWaitLock.unlock();
					}
					if(FPSLock.isHeldByCurrentThread()){
						FPSLock.unlock();
					}
					mThreadInAllow = false;//关闭SOPCAST
					e.printStackTrace();
					
					// The owner is told once per PostThread, and never in local-test mode.
					if(!mLocalTest){
						if(only){only = false;
							if(mLogicCallBack != null){
								mLogicCallBack.invilideSocketClosed();
							}
						}
					}
					
				}				
			}
		}
	}
	
	private class PreSendThread extends Thread{
		public void run(){
			while (mThreadInAllow) {
				OrgStreamData preuploaddata  = null;
				preSendDataWaitLock.lock();
				if(preSendStreamDatas.isEmpty()){
					try {
						preSendDataWaitCondition.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					sendDataWaitLock.lock();
					int netSize = sendDatas.size();
					// While more than one packet waits for the socket, the oldest is discarded,
					// one per pass, and no new entry goes to the encoder until the backlog is down
					// to one.
					if(netSize > 1){
						sendDatas.remove(0);
						sendDataWaitLock.unlock();
					}else{
						preuploaddata = preSendStreamDatas.remove(0);
						sendDataWaitLock.unlock();
					}
				}
				preSendDataWaitLock.unlock();
				
				// Entries with null extradata are skipped, as is a leading byte other than 0, 1 or
				// 2.
				if (preuploaddata == null || preuploaddata.extradata == null) {
					continue;
				}
				
				if(preuploaddata.extradata[0] == 0){//audio
					x264Encoder.writeAudioFLV(preuploaddata.streamdata, preuploaddata.streamdata.length, preuploaddata.extradata,mLocalTest?0:1);
				}else if(preuploaddata.extradata[0] == 1 || preuploaddata.extradata[0] == 2){//video
					x264Encoder.writeVideoFLV(preuploaddata.streamdata, preuploaddata.streamdata.length, preuploaddata.extradata,mLocalTest?0:1);
				}
			}
		}
	}

	/**
	 * sorts the data posted from native by timestamp and moves it to the pre-send queue
	 */
	private class postEventFromNativeThread extends Thread{
		@Override
		public void run(){
			while (mThreadInAllow) {
				postEventFromNativeInfo postEventFromNativedata = null;
				
				postEventFromNativeDataWaitLock.lock();
				if(postEventFromNativeDatas.isEmpty()){
					try {
						postEventFromNativeDataWaitCondition.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					postEventFromNativedata = postEventFromNativeDatas.remove(0);
				}
				postEventFromNativeDataWaitLock.unlock();
				
				orgDataWaitLock.lock();
				// Once ten entries are buffered, each new one is added, the eleven are sorted by
				// timestamp and the earliest moves on. Output therefore trails input by ten
				// entries, and a frame that arrives out of order within that span is put back in
				// place. Entries still buffered at stop are discarded.
				if(postEventFromNativedata != null && orgStreamDatas.size() == 10){
					orgStreamDatas.add(new OrgStreamData(postEventFromNativedata.arg0, postEventFromNativedata.tag));		
					try {
						Collections.sort(orgStreamDatas, orgComparator);
					} catch (Exception e) {
						e.printStackTrace();
					}
					OrgStreamData minTimeData = orgStreamDatas.remove(0);
					
					preSendDataWaitLock.lock();
					preSendStreamDatas.add(minTimeData);
					
					int preSendSize = preSendStreamDatas.size();
					// Thinning runs whenever the queue holds 100 or more entries. It runs with
					// preSendDataWaitLock held, which checkRemoveRedundantData relies on.
					if(preSendSize >= 100){
						checkRemoveRedundantData();
					}
					
					preSendDataWaitCondition.signal();
					preSendDataWaitLock.unlock();
				}else if(postEventFromNativedata != null){
					orgStreamDatas.add(new OrgStreamData(postEventFromNativedata.arg0, postEventFromNativedata.tag));						
				}
				orgDataWaitLock.unlock();
			}
		}
	}
	
	private class myEncoderCallback implements EncoderCallback{
		@Override
		public void postEventFromNative(Object weak_thiz, int what, byte[] data,
				int arg1, byte[] obj) {
				// Only queues and signals; sorting happens on the native-event thread.
				if(data != null){
					postEventFromNativeDataWaitLock.lock();
					postEventFromNativeDatas.add(new postEventFromNativeInfo(data, obj));
					postEventFromNativeDataWaitCondition.signal();
					postEventFromNativeDataWaitLock.unlock();
				}
		}
		@Override
		public void postPacketEventFromNative(Object weak_thiz, int what,byte[] data) {
				if(data != null){
					sendDataWaitLock.lock();
					// The packet's first byte becomes its stream type, which PostThread checks for
					// 1 or 2 when counting frames.
					sendDatas.add(new CompresseData(data,data[0]));
					try{
						sendDataWaitCondition.signal();
					}catch(Exception e){
						e.printStackTrace();
					}
					sendDataWaitLock.unlock();
				}
		}
	}
	
	/**
	 * Called when a socket write fails, after the loops have been told to stop.
	 */
	public interface LogicCallBack{
		void invilideSocketClosed();
	}
}
