/*
 * Runs on the image loader's pool. A non-200 status, a bad url and any I/O error all end in
 * onDownloadError with the url, and the connection is disconnected in every case.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import com.youku.laifeng.libcuteroom.model.listener.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to the given path, telling the listener its size and then that it is done,
 * or that the url failed.
 */
class DownFileRunnable implements Runnable {
	private final OnFileDownloadListener listener;
	private final String path;
	private final String url;

	DownFileRunnable(OnFileDownloadListener listener, String path, String url) {
		this.listener = listener;
		this.path = path;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only status 200 counts as success. HttpURLConnection follows redirects by default,
			// so this is the final status.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onDownloadError(url);
				return;
			}
			// getContentLength returns -1 when the server sends no length, and the listener
			// receives that value unchanged.
			listener.onDownloadSize(conn.getContentLength());
			File file = new File(path);
			// A bare file name has no parent, so no directories are made. If the directories
			// cannot be made, opening the file throws and the listener hears an error.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// try-with-resources closes both streams before completion is reported, so the file is
			// fully written when the listener is told.
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			listener.onCompletion();
		} catch (Exception e) {
			// A failure after onDownloadSize still reaches here, so a listener can receive both
			// the size and an error, and a partly written file stays on disk.
			listener.onDownloadError(url);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
