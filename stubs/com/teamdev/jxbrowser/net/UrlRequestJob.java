// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The answer to an intercepted request, written by the interceptor. */
public final class UrlRequestJob {

    /**
     * Status and headers here are never read: the body is loaded as HTML whatever content type
     * they give, unlike JxBrowser, which answers with them.
     */
    private final Options options;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private boolean complete;

    public UrlRequestJob(Options options) {
        this.options = options;
    }

    public synchronized void write(byte[] data) {
        body.writeBytes(data);
    }

    public synchronized void complete() {
        complete = true;
    }

    /** The body written, once the job is complete; null before. */
    public synchronized String body() {
        return complete ? body.toString(StandardCharsets.UTF_8) : null;
    }

    public record Options(HttpStatus status, List<HttpHeader> httpHeaders) {

        public static Builder newBuilder(HttpStatus status) {
            return new Builder(status);
        }

        public static final class Builder {

            private final HttpStatus status;
            private final List<HttpHeader> httpHeaders = new ArrayList<>();

            private Builder(HttpStatus status) {
                this.status = status;
            }

            public Builder addHttpHeader(HttpHeader header) {
                httpHeaders.add(header);
                return this;
            }

            public Options build() {
                return new Options(status, List.copyOf(httpHeaders));
            }
        }
    }
}
