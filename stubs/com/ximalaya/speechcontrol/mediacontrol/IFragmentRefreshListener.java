/*
 * Stand-in for the speech-control SDK's IFragmentRefreshListener: told which page the app shows.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IFragmentRefreshListener {
    void showFragment(String page);
}
