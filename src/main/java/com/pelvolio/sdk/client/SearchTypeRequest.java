/*
 * Deferred typed search: holds a search type, query, offset and limit. In execute it hands them to
 * client.performSearch, with the type turned into its int code by value(), and results reach the
 * given SearchDataCallback through that method.
 */
package com.pelvolio.sdk.client;

class SearchTypeRequest implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final SearchType type;
    final String query;
    final int offset;
    final int limit;
    final SearchDataCallback callback;

    SearchTypeRequest(KLClientApi client, SearchType type, String query, int offset, int limit, SearchDataCallback callback) {
        this.client = client;
        this.type = type;
        this.query = query;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void execute() {
        client.performSearch(type.value(), query, offset, limit, callback);
    }
}
