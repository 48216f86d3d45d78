/*
 * Stand-in for the shared library's Request (the library is not served): a body-less HTTP request
 * (method, url) and the callback that gets its reply text.
 */
package com.quamedex.bases.net.request;

public class Request {

    final String method;
    final String url;
    final RequestCallback<String> callback;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        callback = builder.callback;
    }

    public static class Builder {
        private String method = "GET";
        private String url;
        private RequestCallback<String> callback;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder callback(RequestCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
