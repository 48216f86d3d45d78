/*
 * Posted by CybFMProxy.openApp to resume playback through MediaAPI after the launch delay.
 */
package com.quavador.aios.aimedia.ximalaya;

class ResumeTask implements Runnable {
    final CybFMProxy outer;

    ResumeTask(CybFMProxy outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.mediaApi.PlayResume(outer.context);
    }
}
