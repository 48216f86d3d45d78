/*
 * Provides one lazily created instance that owns a background HandlerThread and writes result text
 * to files on it. dealContextText posts each request to that thread, so file work stays off the
 * caller's thread and runs one task at a time in posting order. Each task logs the text first. It
 * writes to the file only when AILog's level allows it, creating the file if it is absent. An
 * IOException is printed and not rethrown.
 */
package com.quamedex.aios.voice.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.quavador.ailog.AILog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AutoTestUtil {

    private static final String TAG = "AutoTestUtil";

    /**
     * Volatile, so a thread reading the field sees a fully constructed instance.
     */
    private static volatile AutoTestUtil sInstance = null;
    private Handler thread;
    private HandlerThread mHandlerThread;

    /**
     * Starts a background-priority thread and binds the Handler to its Looper, so every posted
     * Runnable runs on that single thread.
     */
    private AutoTestUtil() {
        if (thread == null) {
            mHandlerThread = new HandlerThread("auto_test_thread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            thread = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * The method-level lock already serializes callers, so concurrent first calls still produce a
     * single instance.
     */
    public static synchronized AutoTestUtil getInstance() {
        if (sInstance == null) {
            synchronized (AutoTestUtil.class) {
                if (sInstance == null) {
                    sInstance = new AutoTestUtil();
                }
            }
        }
        return sInstance;
    }

    public void dealContextText(final String filePath, final String topic,
                                         final String text, final boolean append) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                AILog.d(TAG, topic + " output text : " + text);
                // Writing happens only when the AILog level is below 4; the text is logged on
                // every call.
                if (AILog.getLogLevel() < 4) {
                    File file = new File(filePath);
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (file.canWrite()) {
                            FileWriter fileWriter = null;
                            AILog.d(TAG, "write file text : " + text);
                            // With append false the file is truncated before the write. The
                            // finally block closes the writer even when write throws.
                            fileWriter = new FileWriter(file, append);
                            try {
                                fileWriter.write(text + "\n");
                            } finally {
                                fileWriter.close();
                            }
                        } else {
                            AILog.e(TAG, "处理结果写入文件失败！！");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
