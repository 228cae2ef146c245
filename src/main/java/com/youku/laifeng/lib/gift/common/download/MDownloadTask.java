/*
 * Downloads one gift resource zip on a worker thread and reports each stage to two listeners
 * through a Handler on the main looper. run() first honours an early stop, then reuses an existing
 * non-empty zip unless needUpdate finds no marker file for the current name and time. Otherwise it
 * creates the zip, streams the HTTP body into it in 1 KB reads and writes the marker once every
 * byte has arrived. pauseTask and stop only flip volatile flags that the read loop polls, so they
 * can be called from any thread while run is working.
 */
package com.youku.laifeng.lib.gift.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MDownloadTask implements Runnable{
	private static final String TAG = "MDownloadTask";
	private String mUrl;
	private String[] mParams;
	private int status;
	private MDownloadListener downloadListener;
	private MDownloadTaskListener taskListener;
	/**
	 * mDownloadStop starts false and only stop() sets it, so stop() before run() ends a later run
	 * at once.
	 */
	private volatile boolean mPause, mDownloadStop = false;
	private BeanDownloadInfo mDownloadInfo = null;
	
	/**
	 * Posts to the main looper so listener callbacks run on the UI thread; only downloadListener
	 * is null-checked, and codes 0 and 2 reach taskListener alone, while 8, 10 and any other
	 * unlisted code fall to the default error branch.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(downloadListener != null){
				float progress;
				//0等待 1开始 2暂停 3停止 4进度 5完成，其余均按错误码通知
                switch(msg.what){
                    case 0:
                    	taskListener.onWait(mDownloadInfo.getUrl());
                        break;
                    case 3:
                    	taskListener.onStop(mDownloadInfo.getUrl());
                    	downloadListener.onStop(mDownloadInfo.getUrl());
                        break;
                    case 4:
                        // arg1 is bytes read and arg2 the content length, which is above zero
                        // whenever code 4 is sent, so 512 of 2048 gives 0.25.
                        progress = msg.arg1 / (float)msg.arg2;
                        taskListener.onProgress(mDownloadInfo.getUrl(), progress);
                        downloadListener.onProgress(mDownloadInfo.getUrl(), progress);
                        break;
                    case 5:
                    	taskListener.onCompletion(mDownloadInfo.getUrl());
                        downloadListener.onCompletion(mDownloadInfo);
                        break;
                    case 1:
                    	taskListener.onStart(mDownloadInfo.getUrl());
                    	downloadListener.onStart(mDownloadInfo.getUrl());
                    	break;
                    case 2:
                    	taskListener.onPause(mDownloadInfo.getUrl());
                        break;
                    default:
                    	taskListener.onError(mDownloadInfo.getUrl());
                    	downloadListener.onError(mDownloadInfo.getUrl(), msg.what);
                      	break;
                }
            }
		}
	};
	
	/**
	 * params must hold at least two entries: index 0 becomes the file name and index 1 the time
	 * that keys the marker file.
	 */
	public MDownloadTask(String url, String params[], MDownloadListener listener, MDownloadTaskListener taskListener){
		this.downloadListener = listener;
		this.taskListener = taskListener;
		this.mParams = params;
		this.mUrl = url;
		this.mPause = false;
		this.status = 0;
		mDownloadInfo = new BeanDownloadInfo();
		mDownloadInfo.setUrl(mUrl);
		mDownloadInfo.setName(mParams[0]);
		mDownloadInfo.setTime(mParams[1]);
	}
	
	/**
	 * Toggling means a second call resumes; the read loop notices the change on its next pass.
	 */
	public void pauseTask(){
		mPause = !mPause;		//标志取反
	}
	
	@Override
	public void run() {
		// Holds the pause state last reported to the UI, so the loop can detect changes.
		boolean isOldPause = false;
		if(mDownloadStop){
			mHandler.sendEmptyMessage(3);
			return;
		}
		status = 1;
		mHandler.sendEmptyMessage(1);
		String path = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
		String resource = LFFilePathUtils.getInstance().getGiftResourcesDirPath();
        BufferedInputStream in = null;
        RandomAccessFile out = null;
        byte[] buffer = new byte[1024];
        
        int mReadSize = 0, mFileSize = 0;
        File destFile = new File(path + File.separator + mDownloadInfo.getName());   //下载完后.zip文件
        boolean isNew = false;
        // The marker name joins name and time, so a gift named "a" with time "100" is tracked by
        // MarkTime/a_100; a new time value therefore forces a fresh download.
        String markTimePath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath() +File.separator + "MarkTime";
        String findName = mDownloadInfo.getName() + "_" + mDownloadInfo.getTime();
        File markTimeDir = new File(markTimePath);
        File markNowFile = new File(markTimeDir.getPath() + File.separator + findName);
        
        if(!markTimeDir.exists()){
        	markTimeDir.mkdirs();
        }
        
        if(destFile.exists()){
        	MyLog.i(TAG, "destFile["+mDownloadInfo.getName()+"]>>>exists() length = " + destFile.length());
        	// A leftover empty zip is discarded. If it cannot be deleted, run ends with an error
        	// message.
        	if(destFile.length() <= 0){
        		if(destFile.exists()){
        			if(!destFile.delete()){
        				mHandler.sendEmptyMessage(10);
        				return;//当中间格式文件不能被删除时，不作下载任务。
        			}
        		}
        	}else{
        		// needUpdate returns false when the marker already exists, so the stored zip is
        		// reported complete without any network access.
        		if(!needUpdate(destFile,resource + File.separator + mDownloadInfo.getName())){
        			mDownloadInfo.setDirPath(path);
        			mDownloadInfo.setFullPath(path + File.separator + mDownloadInfo.getName());
        			mDownloadInfo.setUUID(mDownloadInfo.getName());
        			mHandler.sendEmptyMessage(5);
        			return;
        		}else{
        			MyLog.i(TAG, "need update resource");
        		}
        	}
        }
        
        // A failed create sends error 10 and leaves isNew false, which skips the whole download
        // block.
        try {
			destFile.createNewFile();
			isNew = true;
			MyLog.i(TAG, "create new destFile()");
		} catch (IOException e) {
			e.printStackTrace();
			isNew = false;
			//临时下载文件创建失败,通知ui
			mHandler.sendEmptyMessage(10);
			if(destFile.exists()){
				destFile.delete();
			}
		}
        
        if(isNew){
        	try {
				URL url = new URL(mDownloadInfo.getUrl());
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				// Any non-200 code is turned into an exception so the catch below sends error 8
				// and cleans up.
				if(httpURLConnection.getResponseCode() == 200){
					// getContentLength gives -1 when the server sends no length, so such responses
					// take the zero-length branch and report error 10.
					mFileSize = httpURLConnection.getContentLength();
					if(mFileSize > 0){
						mDownloadInfo.setDirPath(path);
						mDownloadInfo.setFullPath(path + File.separator + mDownloadInfo.getName());
						mDownloadInfo.setSize(mFileSize);
						mDownloadInfo.setUUID(mDownloadInfo.getName());
						
						out = new RandomAccessFile(destFile, "rw");
						in = new BufferedInputStream(httpURLConnection.getInputStream());
						status = 4;
						// Reports 0 of total before the first read so the UI starts from zero.
						mHandler.sendMessage(mHandler.obtainMessage(4, mReadSize, mFileSize));
						while (mReadSize < mFileSize) {
							// A stop request closes the streams itself, deletes the partial zip
							// and returns; the finally block then closes them again and catches
							// any failure.
							if(mDownloadStop){
								in.close();
								out.close();
								mHandler.sendEmptyMessage(3);
								if(destFile.exists()){
									destFile.delete();
								}
								return;
							}
							
							// UI messages 2 and 1 are sent only when the pause flag changes, not
							// on every pass.
							if(isOldPause != mPause){			//判断标志是否改变，做ui通知逻辑
								if(mPause){
									mHandler.sendEmptyMessage(2);
								}else{
									mHandler.sendEmptyMessage(1);
								}
								isOldPause = mPause;
							}
							
							if(!mPause){
								// Reads while not paused; each pass appends count bytes at the
								// file's current position and advances mReadSize.
								int count = in.read(buffer, 0, buffer.length);
		                        // An early end of stream is reported as an error through the
		                        // catch below.
		                        if(count == -1){
		                            throw new IOException("stream ended early");
		                        }
		                        out.write(buffer, 0, count);
		                        mReadSize += count;
		                        mDownloadInfo.setCurSize(mReadSize);
		                        mHandler.sendMessage(mHandler.obtainMessage(4, mReadSize, mFileSize));
		                        // Completion is sent from inside the loop, which then exits
		                        // because mReadSize has reached mFileSize.
		                        if(mReadSize == mFileSize){
		                            MyLog.i(TAG, "download complete" + "[] total size = "+mFileSize);
		                            mHandler.sendEmptyMessage(5);
		                        }
							}
						}
					}else{
						//文件长度为零，停止下载,同时删除已创建的临时文件,通知ui
						mHandler.sendEmptyMessage(10);
						if(destFile.exists()){
							destFile.delete();
						}
						return;
					}
				}else{
					throw new IOException("response code " + httpURLConnection.getResponseCode());
				}
				// The marker is created only after a full read, so the next run reuses this zip
				// instead of downloading again.
				httpURLConnection.disconnect();
				if(!markNowFile.exists()){
					markNowFile.createNewFile();
				}
			}catch (Exception e){
				e.printStackTrace();
				//下载过程出现异常,删除已创建的临时文件,通知ui
				mHandler.sendEmptyMessage(8);
				if(destFile.exists()){
					destFile.delete();
				}
				if(markNowFile.exists()){
					markNowFile.delete();
				}
			} finally {
	            if(in != null){
	                try{
	                    in.close();
	                } catch (Exception e){
	                	e.printStackTrace();
	                }
	            }
	            if(out != null){
	                try{
	                    out.close();
	                } catch (Exception e){
	                	e.printStackTrace();
	                }
	            }
	          }
        }
	}

	
	public String getUrl(){
		return mDownloadInfo.getUrl();
	}
	
	/**
	 * Holds 0 before run, 1 once started and 4 once bytes are streaming; no other value is ever
	 * assigned.
	 */
	public int getStatus(){
		return this.status;
	}
	
	public void stop(){
		this.mDownloadStop = true;
	}
	
	public String getName(){
		return mDownloadInfo.getName();
	}
	
	//这里检查本地资源文件创建时间标记文件与存入时长标记文件，存在就不标记，不存在就标记，并删除原已下载资源文件，等待重下载。
	private boolean needUpdate(File destFile, String resouceFileString){
		boolean need = false;
		
		String markTimePath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath() +File.separator + "MarkTime";
        String findName = mDownloadInfo.getName() + "_" + mDownloadInfo.getTime();
        File markTimeDir = new File(markTimePath);
        boolean mkDirs = true;
        if(!markTimeDir.exists()){
        	mkDirs = markTimeDir.mkdirs();
        }
        
        // If the MarkTime directory cannot be created, need stays false and the caller keeps the
        // existing zip.
        if(mkDirs){
        	File markNowFile = new File(markTimeDir.getPath() + File.separator + findName);
        	if(!markNowFile.exists()){
        		try {
					markNowFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					// A marker that cannot be created also leaves need false, so the old zip is
					// reused.
					return need;
				}
        		// Deleting both the zip and its extracted directory makes run download afresh; the
        		// marker created just above is removed again by run's catch block if that download
        		// fails.
        		if(destFile.exists()){
        			destFile.delete();
        		}
        		FileUtils.deleteDirectory(resouceFileString);
        		need = true;
        	}
        }
        
		return need;
	}
}
