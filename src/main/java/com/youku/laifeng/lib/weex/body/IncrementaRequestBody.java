/*
 * Delegates type and length to the wrapped body and, in writeTo, routes its bytes through a
 * CountingSink that adds up each write and reports the running total, the length and whether the
 * two are equal.
 */
package com.youku.laifeng.lib.weex.body;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.youku.laifeng.lib.weex.listener.RequestListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and tells the listener how many bytes have been written so far, out of
 * the body's length.
 */
public class IncrementaRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final RequestListener mListener;

    public IncrementaRequestBody(RequestBody requestBody, RequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink per writeTo, so the total starts from zero each time the body is
        // written.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(bufferedSink);
        // Flushing pushes the bytes still buffered into the counting sink, so the last count is
        // reported before writeTo returns.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long mWritten = 0L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            mWritten += byteCount;
            long total = contentLength();
            if (mListener != null) {
                mListener.onRequest(mWritten, total, mWritten == total);
            }
        }
    }
}
