// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequestJob;

import java.util.Optional;

/** Asked for each request to a scheme it is registered for: answer the request itself, or let it go on. */
public interface InterceptUrlRequestCallback {

    Response on(Params params);

    record Params(String url, Optional<UploadData> uploadData) {

        public UrlRequestJob newUrlRequestJob(UrlRequestJob.Options options) {
            return new UrlRequestJob(options);
        }
    }

    record Response(UrlRequestJob job) {

        public static Response intercept(UrlRequestJob job) {
            return new Response(job);
        }

        public static Response proceed() {
            return new Response(null);
        }
    }
}
