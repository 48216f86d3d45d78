/*
 * Base class for callbacks that receive search results as SearchData lists through the
 * SearchResultV2Callback stub.
 */
package com.pelvolio.sdk.client;

public  abstract  class SearchDataCallback extends SearchResultV2Callback.Stub {

}
