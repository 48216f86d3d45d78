/*
 * Stand-in for the Ximalaya open SDK's Album, which the app's shared data holds as JSON. No member
 * of it is used.
 */
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
}
