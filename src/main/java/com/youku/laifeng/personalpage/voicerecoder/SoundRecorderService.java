/*
 * A started service that records microphone audio to a new file on external storage. It records
 * from onStartCommand and stops in onDestroy. On stopping it stores the file path and the elapsed
 * milliseconds in the "sp_name_audio" preferences under "audio_path" and "elapsed". onBind returns
 * null, so clients can only start and stop it, not bind to it.
 */
package com.youku.laifeng.personalpage.voicerecoder;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.youku.laifeng.personalpage.R;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class SoundRecorderService extends Service {
    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder recorder = null;

    private long recordStartTime = 0;
    private long elapsedTime = 0;
    private TimerTask timerTask = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and each start
        // begins a fresh recording.
        startRecording();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    //开始录音
    public void startRecording() {
        // Any recording still running is finished and saved first, so there is never more than one
        // active MediaRecorder.
        if (recorder != null) {
            stopRecording();
        }
        generateOutputPath();
        recorder = new MediaRecorder();
        // MediaRecorder requires this call order: audio source, then output format, then output
        // file and encoder, then prepare, then start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音的源
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//生成的文件格式
        recorder.setOutputFile(mFilePath);//文件位置
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//编码方案
        recorder.setAudioChannels(1);//单声道
        recorder.setAudioSamplingRate(44100);// 采样率 44.1KHz
        recorder.setAudioEncodingBitRate(192000);// 192 Kbps

        try {
            recorder.prepare();
            recorder.start();
            // The start time is recorded only on success. After a failed prepare, the recorder
            // stays null and the time is not updated.
            recordStartTime = System.currentTimeMillis();
        } catch (IOException e) {
            Log.e("SoundRecorderService", "prepare() failed");
            recorder.release();
            recorder = null;
        }


    }

    //生成录音文件路径
    public void generateOutputPath() {
        // Builds <external storage>/SoundRecorder/<default_file_name>_<millis>.mp3. While a
        // regular file already has that name, the loop builds another name, and the timestamp in
        // it will have moved on.
        File parent = null;
        do {
            mFileName = getString(R.string.default_file_name) + "_"
                    + System.currentTimeMillis() + ".mp3";
            mFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            mFilePath += ("/" + "SoundRecorder" + "/");
            mFilePath += mFileName;
            parent = new File(mFilePath);
        } while (parent.exists() && !parent.isDirectory());
        // Creates the SoundRecorder folder if needed, so the recorder can write the file.
        parent.getParentFile().mkdirs();
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when nothing was captured yet. The
                // catch swaps in a fresh instance so the release below still has an object to work
                // on.
                recorder.stop();
            } catch (RuntimeException e) {
                //开始录制前被停止
                recorder.release();
                recorder = null;
                recorder = new MediaRecorder();
            }
            recorder.release();
            recorder = null;
        }
        //统计录音时长
        elapsedTime = System.currentTimeMillis() - recordStartTime;
        SharedPreferences.Editor editor = getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit();
        editor.putString("audio_path", mFilePath).putLong("elapsed", elapsedTime).apply();
        Log.i("soundPlayer", "Service_filePath= " + mFilePath);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
