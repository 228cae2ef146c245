/*
 * Copies one file to another on a background thread with AsyncTask, reporting the start and the
 * boolean copy result to an optional callback on the UI thread.
 */
package com.youku.laifeng.ugcpub.util;

import android.os.AsyncTask;

import java.io.File;

public class SaveVideoTask extends AsyncTask<File, Void, Boolean> {
    private File sourceFile, desFile;

    public SaveVideoTask(File sourceFile, File desFile) {
        this.sourceFile = sourceFile;
        this.desFile = desFile;
    }

    /**
     * Must be set before execute() for onPreExecute to reach it; with no callback both
     * notifications are skipped.
     */
    private SaveVideoTask.CallBack mCallBack;
    public interface CallBack{
        public void onPreExecute();
        public void onPostExecute(Boolean result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mCallBack != null){
            mCallBack.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(File... params) {
        return PictureUtils.copyFile(sourceFile, desFile);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(mCallBack != null){
            mCallBack.onPostExecute(aBoolean);
        }
    }

    public void setCallBack(SaveVideoTask.CallBack callBack){
        this.mCallBack = callBack;
    }
}
