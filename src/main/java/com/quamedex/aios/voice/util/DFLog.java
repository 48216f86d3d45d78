/*
 * Wraps android.util.Log so that text messages carry a prefix with the thread name, the thread id
 * and the first stack frame outside this class. Most output passes through buildMessage, which
 * formats the message with Locale.US and then finds the caller. The static TAG and DEBUG fields
 * are mutable and shared by every call. Most methods write only when DEBUG is true, either
 * directly or through d and e, but ignoreE always writes. The json and xml helpers pretty-print
 * their input and hand the result to d, or report a parse failure through e.
 */
package com.quamedex.aios.voice.util;

import android.text.TextUtils;
import android.util.Log;

import com.quamedex.aios.voice.config.QuameDexConstants;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志工具：输出内容带线程名和调用位置，大部分方法受 DEBUG 开关控制，
 * ignoreE 不受开关控制。
 */
public class DFLog {
    /**
     * Default log tag.
     */
    public static String TAG = "DFLog";

    /**
     * 日志显示开关
     */
    public static boolean DEBUG = Boolean.valueOf(QuameDexConstants.Valve.LOG_ENABLE);

    /**
     * Indent used when pretty-printing JSON and XML
     */
    private static final int JSON_INDENT = 2;

    /**
     * Used to skip this class's own frames when looking up the caller
     */
    private static final String CLASS_NAME = DFLog.class.getName();

    /**
     * It is used to set up a customized Tag
     *
     * @param tag
     */
    public static void setTag(String tag) {
        // This line logs under the new tag before TAG is reassigned, and because d is gated,
        // nothing appears when DEBUG is false.
        DFLog.d(tag, "Changing log tag to %s", tag);
        TAG = tag;
    }

    // ----------------日志输出方法

    public static void v(String message, Object... args) {
        if (DEBUG) {
            // This overload forwards to the tag overload, which checks DEBUG again, and
            // buildMessage skips both DFLog frames, so the reported location is still the outside
            // call site.
            v(TAG, message, args);
        }

    }

    public static void v(String tag, String message, Object... args) {
        if (DEBUG) {
            Log.v(tag, buildMessage(message, args));
        }

    }

    public static void v(Throwable throwable) {
        if (DEBUG) {
            // The throwable overloads skip buildMessage, so they add no thread or caller prefix
            // and print only the stack trace text at the given priority.
            Log.println(Log.VERBOSE, TAG, Log.getStackTraceString(throwable));
        }

    }

    public static void v(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.println(Log.VERBOSE, tag, Log.getStackTraceString(throwable));
        }

    }

    public static void d(String tag, String message, Object... args) {
        if (DEBUG) {
            Log.d(tag, buildMessage(message, args));
        }

    }

    public static void d(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.println(Log.DEBUG, tag, Log.getStackTraceString(throwable));
        }
    }

    public static void d(Throwable throwable) {
        if (DEBUG) {
            Log.println(Log.DEBUG, TAG, Log.getStackTraceString(throwable));

        }
    }

    public static void dThrowable(Throwable throwable, String tag, String message, Object... args) {
        if (DEBUG) {
            Log.d(tag, buildMessage(message, args), throwable);
        }
    }

    public static void e(String message, Object... args) {
        if (DEBUG) {
            e(TAG, message, args);
        }
    }

    public static void e(String tag, String message, Object... args) {
        if (DEBUG) {
            Log.e(tag, buildMessage(message, args));
        }
    }

    public static void ignoreE(String tag, String message, Object... args) {
        // This is the only message method with no DEBUG check, and its output still gets the
        // thread and caller prefix.
        Log.e(tag, buildMessage(message, args));
    }

    public static void e(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.println(Log.ERROR, tag, Log.getStackTraceString(throwable));
        }
    }

    public static void wtf(String message, Object... args) {
        if (DEBUG) {
            Log.wtf(TAG, buildMessage(message, args));
        }
    }

    public static void wtf(Throwable throwable, String message, Object... args) {
        if (DEBUG) {
            Log.wtf(TAG, buildMessage(message, args), throwable);
        }
    }

    public static void json(String jsonContent) {
        json(TAG, jsonContent);
    }

    public static void json(String tag, String jsonContent) {
        if (!DEBUG) {
            return;
        }

        // A null or empty string logs a debug note instead of failing in trim.
        if (TextUtils.isEmpty(jsonContent)) {
            DFLog.d(tag, "Empty/Null json content");
            return;
        }

        try {
            // Trimming lets leading whitespace before "{" or "[" pass. Any other first character
            // is reported as invalid, and a parse error from JSONObject or JSONArray lands in the
            // catch with the same message.
            jsonContent = jsonContent.trim();
            if (jsonContent.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonContent);
                DFLog.json(tag, jsonObject);
                return;
            }
            if (jsonContent.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonContent);
                DFLog.json(tag, jsonArray);
                return;
            }
            DFLog.e(tag, "Invalid Json");
        } catch (Exception e) {
            DFLog.e(tag, "Invalid Json");
        }
    }

    public static void json(JSONObject jsonObject) {
        if (DEBUG) {
            json(TAG, jsonObject);
        }
    }

    public static void json(String tag, JSONObject jsonObject) {
        try {
            // toString(2) indents each nesting level by two spaces, and because the result goes
            // through d, DEBUG gates it even though this overload does not check the flag itself.
            String message = jsonObject.toString(JSON_INDENT);
            DFLog.d(tag, message);
        } catch (Exception e) {
            DFLog.e(tag, "Invalid Json");
        }
    }

    public static void json(String tag, JSONArray jsonArray) {
        try {
            String message = jsonArray.toString(JSON_INDENT);
            DFLog.d(tag, message);
        } catch (Exception e) {
            DFLog.e(tag, "Invalid Json");
        }
    }

    public static void xml(String xmlString) {
        xml(TAG, xmlString);
    }

    public static void xml(String tag, String xmlString) {
        // xml has no DEBUG check of its own, so the transform runs whenever the input is
        // non-empty, and only the resulting d or e output is gated.
        if (TextUtils.isEmpty(xmlString)) {
            DFLog.d(tag, "Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xmlString));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This Apache output property sets the spaces per indent level, reusing JSON_INDENT so
            // XML and JSON both indent by 2.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf
                    (JSON_INDENT));
            transformer.transform(xmlInput, xmlOutput);
            // A line break after the first '>' puts whatever ends there, such as an XML
            // declaration, on its own line.
            DFLog.d(tag, xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            DFLog.e(tag, "Invalid xml");
        }
    }

    private static String buildMessage(String message, Object... args) {
        try {
            // A varargs call with no arguments passes an empty array, not null, so String.format
            // still runs. A stray '%' in the message then throws, and the catch returns the raw
            // message with the error suffix.
            String formatted = args == null ? message : String.format(Locale.US, message, args);
            StackTraceElement caller = null;
            String callStack = "<unknown>";
            // 跳过本类的栈帧，找到真正的调用位置
            final StackTraceElement stack[] = (new Throwable()).fillInStackTrace().getStackTrace();
            // Index 0 is buildMessage and index 1 is the DFLog method that called it, and later
            // DFLog frames are also skipped. Tracing e("hi"): [1] is e(tag, ...), [2] is
            // e(message) and is skipped, and [3] is the caller that gets reported. If every frame
            // belongs to DFLog, the location stays "<unknown>".
            for (int i = 2; i < stack.length; i++) {
                final StackTraceElement s = stack[i];
                if (!s.getClassName().equals(CLASS_NAME)) {
                    caller = s;
                    callStack = "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
                    break;
                }
            }
            return String.format(
                    Locale.US,
                    "thread[%s, %d] %s: %s",
                    Thread.currentThread().getName(),
                    Thread.currentThread().getId(),
                    callStack,
                    formatted);
        } catch (Exception e) {
            return message + " print log occur error!";
        }
    }

}
