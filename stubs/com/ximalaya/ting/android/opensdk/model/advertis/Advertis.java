/*
 * Stand-in for the Ximalaya open SDK's Advertis, one advert the player reports. No member of it is
 * used.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
