// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UploadData;

/** Asked before a request sends its upload data. */
public interface BeforeSendUploadDataCallback {

    Response on(Params params);

    record Params(String url, UploadData uploadData) {
    }

    final class Response {

        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
