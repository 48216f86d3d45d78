/*
 * Stand-in for the Ximalaya open SDK's XimaIotDataResponse, the base of its IOT answer beans. No
 * member of it is used.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

public class XimaIotDataResponse {
}
