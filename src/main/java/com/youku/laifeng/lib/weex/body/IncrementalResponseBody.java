/*
 * Passes type and length through from the wrapped body and hands out one buffered source that
 * counts what is read: each read adds its bytes to a running total and reports it with the length
 * and whether the end was hit.
 */
package com.youku.laifeng.lib.weex.body;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import com.youku.laifeng.lib.weex.listener.ResponseListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and tells the listener how many bytes have been read so far, out of the
 * body's length; done is true once the end of the body is reached.
 */
public class IncrementalResponseBody extends ResponseBody {
    private final ResponseBody mResponseBody;
    private final ResponseListener mListener;
    private BufferedSource mBufferedSource;

    public IncrementalResponseBody(ResponseBody responseBody, ResponseListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Built once and cached, so every caller reads the same stream and the count is never
        // restarted.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(new CountingSource(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private final class CountingSource extends ForwardingSource {
        private long mRead = 0L;

        CountingSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // A read returns -1 at the end of the body and that is not added: reads of 100, 100
            // and then -1 report 100, 200 and 200, with done true only on the last.
            mRead += bytesRead != -1 ? bytesRead : 0;
            if (mListener != null) {
                mListener.onResponse(mRead, contentLength(), bytesRead == -1);
            }
            return bytesRead;
        }
    }
}
