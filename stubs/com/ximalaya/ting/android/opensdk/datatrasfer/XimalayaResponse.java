/*
 * Stand-in for the Ximalaya open SDK's XimalayaResponse, the base of its answer beans. No member of
 * it is used.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
