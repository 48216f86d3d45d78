/*
 * Stand-in for the analytics SDK's com.tendcloud.tenddata.TCAgent: nothing is sent anywhere; page
 * and event reports are logged and the last ones kept so a caller's report can be seen.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    private static final String TAG = "TCAgent";
    private static final List<String> sReports = new ArrayList<>();

    public static void onPageStart(Context context, String pageName) {
        report("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        report("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        report("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        report("event:" + eventId + ":" + label);
    }

    private static synchronized void report(String report) {
        Log.d(TAG, report);
        sReports.add(report);
        if (sReports.size() > 100) {
            sReports.remove(0);
        }
    }

    /** The last 100 reports ("pageStart:name", "pageEnd:name", "event:id[:label]"), oldest first. */
    public static synchronized List<String> getReports() {
        return new ArrayList<>(sReports);
    }
}
