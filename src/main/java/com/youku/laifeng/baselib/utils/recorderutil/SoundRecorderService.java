/*
 * Records mono AAC audio from the microphone into a timestamped file in a SoundRecorder folder on
 * external storage, for as long as the service runs. Each start command begins a new recording and
 * first stops any recording in progress. Destroying the service also stops the recording. Each
 * stop saves the file path and the elapsed milliseconds to the "sp_name_audio" shared preferences.
 * The recorder field is non-null only between a successful prepare and start and the next stop,
 * and the lifecycle methods check it before stopping.
 */
package com.youku.laifeng.baselib.utils.recorderutil;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.youku.laifeng.baselib.R;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class SoundRecorderService extends Service {
    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder recorder = null;

    private long startTime = 0;
    private long elapsedTime = 0;

    private TimerTask timerTask = null;
    /**
     * Returning null means clients cannot bind, so the service is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public SoundRecorderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startRecording();

        // With START_STICKY the system may recreate a killed service and call this again, which
        // starts a fresh recording into a new file.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            stopRecording();
        }

        super.onDestroy();
    }

    public void startRecording() {
        // Stopping first ensures the earlier file is finalized and its path is saved before
        // generateFileName overwrites the path fields.
        if (recorder != null) {
            stopRecording();
        }
        generateFileName();
        // Creates the SoundRecorder folder if it is missing; the result of mkdirs is not checked.
        new File(mFilePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source before output format, and output format before
        // the output file and the encoder.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(mFilePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(192000);

        try {
            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds; on failure the recorder is released and
            // nulled, so onDestroy will not try to stop it.
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            Log.e("SoundRecorderService", "prepare() failed");
            recorder.release();
            recorder = null;
        }
    }

    public void generateFileName() {
        // The name is built from the current milliseconds, for example 123456 gives the default
        // name plus "_123456.mp3"; if a regular file already has that path, the loop retries with
        // a newer timestamp until the path is free or names a directory.
        do {
            mFileName = getString(R.string.default_file_name)
                    + "_" + (System.currentTimeMillis()) + ".mp3";
            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mFilePath += "/SoundRecorder/" + mFileName;

            File f = new File(mFilePath);
            if (!f.exists()) {
                break;
            }else if(f.isDirectory()){
                break;
            }

        } while (true);
    }

    /**
     * Expects a non-null recorder; both callers check this first.
     */
    public void stopRecording() {
        // stop() throws a RuntimeException when no valid audio was captured, for example when it
        // is called right after start; catching it lets release and saving still run.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("SoundRecorderService", "stop() failed");
        }
        // For example, a start at 10000 ms and a stop at 13500 ms give an elapsed time of 3500.
        elapsedTime = System.currentTimeMillis() - startTime;
        recorder.release();
        // apply writes in the background; readers find the latest file under "audio_path" and its
        // duration under "elapsed".
        getSharedPreferences("sp_name_audio", MODE_PRIVATE)
                .edit()
                .putString("audio_path",mFilePath)
                .putLong("elapsed",elapsedTime)
                .apply();
        Log.i("soundPlayer","Service_filePath= " + mFilePath);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        recorder = null;
    }
}
