// Stand-in for io.github.lizhangqu:coreprogress (not on Maven Central): wraps an okhttp RequestBody so that the
// bytes written through it are counted and reported to a ProgressUIListener on the main looper.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static RequestBody withProgress(RequestBody body, ProgressUIListener listener) {
        return new ProgressRequestBody(body, listener);
    }

    private static final class ProgressRequestBody extends RequestBody {

        /** Progress is reported at most this often, besides the last byte. */
        private static final long REPORT_INTERVAL_MS = 100;

        private final RequestBody delegate;
        private final ProgressUIListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ProgressRequestBody(RequestBody delegate, ProgressUIListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUIProgressStart(total);
                }
            });
            CountingSink countingSink = new CountingSink(sink, total);
            BufferedSink counting = Okio.buffer(countingSink);
            delegate.writeTo(counting);
            counting.flush();
            countingSink.report(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUIProgressFinish();
                }
            });
        }

        private final class CountingSink extends ForwardingSink {

            private final long total;
            private final long startedAt = SystemClock.elapsedRealtime();
            private long written;
            private long lastReportAt;
            private long reported = -1;

            CountingSink(Sink sink, long total) {
                super(sink);
                this.total = total;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                report(written == total);
            }

            void report(boolean force) {
                long now = SystemClock.elapsedRealtime();
                if (written == reported || (!force && now - lastReportAt < REPORT_INTERVAL_MS)) return;
                lastReportAt = now;
                reported = written;
                final long numBytes = written;
                final float percent = total > 0 ? (float) numBytes / total : -1f;
                final float speed = numBytes * 1000f / Math.max(1, now - startedAt);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressChanged(numBytes, total, percent, speed);
                    }
                });
            }
        }
    }
}
