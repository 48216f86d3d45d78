/*
 * Static helpers whose only shared state is one storage location: MD5 hex digests, lenient parsing
 * of text into numbers with a fallback value, Java serialization of objects to and from named
 * files, whole-file text reading, and showing or hiding views. writeObject, readOutPutObj and
 * deleteOutputObj all resolve their name through getObjectOutPutPath, so a name refers to the same
 * file only while external storage stays in the same mounted or unmounted state. Most parsing,
 * file and serialization failures are caught and turned into a default, an empty string or null
 * rather than thrown.
 */
package com.quamedex.aios.voice.util;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.quamedex.aios.voice.AdapterApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {

    private static final String TAG = "CommonUtils";


    /**
     * 对字符串进行md5加密
     *
     * @param plainText
     * @return
     */
    public static String md5(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, and a null input throws NullPointerException,
            // which is not caught.
            md.update(plainText.getBytes());
            // Signum 1 keeps the 16-byte digest non-negative; toString(16) drops leading zeros, so
            // a digest whose first byte is 0x0a yields only 31 hex digits before padding.
            String newPasswd = new BigInteger(1, md.digest()).toString(16);
            // 不足 32 位时补前导 0
            return String.format("%32s", newPasswd).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将字符串转为float，转换异常返回-1
     *
     * @param str
     * @return
     */
    public static float convertFloat(String str) {
        return convertFloat(str, -1);
    }


    public static float convertFloat(String str, float de) {
        // Null or empty input returns the default without a parse attempt; text Float.valueOf
        // rejects prints a stack trace and also returns it, while forms such as "1e3" and "2.5f"
        // parse.
        float rs = de;
        if (!TextUtils.isEmpty(str)) {
            try {
                rs = Float.valueOf(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * 将字符串转为long，转换异常返回-1
     *
     * @param id
     * @return
     */
    public static long convertLong(String id) {
        return convertLong(id, -1);
    }

    public static long convertLong(String id, long def) {
        try {
            // Null, space-padded, decimal or out-of-range text such as "12.0" or
            // "9223372036854775808" throws and leaves def unchanged, with nothing logged.
            def = Long.valueOf(id);
        } catch (Exception e) {
        }
        return def;
    }

    public static int convertInt(String id) {
        return convertInt(id, -1);
    }


    public static int convertInt(String id, int def) {
        try {
            // Same rule as convertLong but for int, so "2147483648" overflows and returns def.
            def = Integer.valueOf(id);
        } catch (Exception e) {
        }
        return def;
    }


    /**
     * 将对象序列化到文件
     *
     * @param object Object
     * @param path   路径
     */
    public static void writeObject(Object object, String path) {
        ObjectOutputStream oos = null;
        try {
            File dir = new File(getObjectOutPutPath());
            if (!dir.exists()) {
                // mkdir creates only the last directory level and its result is ignored; a failure
                // surfaces as the stream constructor's exception below.
                dir.mkdir();
            }
            // path is a name relative to the storage directory and replaces any existing file of
            // that name; a non-Serializable object throws inside writeObject after the file is
            // opened, leaving an incomplete file behind.
            oos = new ObjectOutputStream(new FileOutputStream(getObjectOutPutPath(path)));
            oos.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 以流的形式读取文件
     *
     * @param path
     * @return
     */
    public static String readFileByPath(String path) {
        StringBuffer sb = null;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                sb = new StringBuffer();
                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    // Every line, including the last, gets a "\n", so the result ends with a
                    // newline and "\r\n" endings become "\n"; text is decoded with the default
                    // charset.
                    sb.append(str + "\n");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the reader also closes the wrapped stream, so the stream is closed
                    // directly only when the reader was never built.
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    } else if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing file, an empty file, or a read failure before any line is stored all give an
        // empty string.
        return TextUtils.isEmpty(sb) ? "" : sb.toString();
    }

    /**
     * 从文件读取序列化对象
     *
     * @param path
     * @return
     */
    public static <T> T readOutPutObj(String path) {
        long startMills = System.currentTimeMillis();
        ObjectInputStream ois = null;
        T obj = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(getObjectOutPutPath(path)));
            // The cast is unchecked, so a stored object of another type fails with
            // ClassCastException at the caller's assignment, not here; a missing file or failed
            // read leaves obj null without logging.
            obj = (T) ois.readObject();
        } catch (Exception e) {

        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logs the elapsed milliseconds at error level on every call, whether or not the read
        // succeeded.
        DFLog.e(TAG, "耗时 ： %s", System.currentTimeMillis() - startMills);
        return obj;

    }

    /**
     * 删除指定的序列化对象
     *
     * @param path
     */
    public static void deleteOutputObj(String path) {
        File file = getObjectOutPutPath(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取序列化对象的路径
     *
     * @param path 文件路径
     * @return file
     */
    public static File getObjectOutPutPath(String path) {
        return new File(getObjectOutPutPath(), path);
    }

    public static String getObjectOutPutPath() {
        // Picks the "data" subdirectory of the app's external files directory when storage is
        // mounted, else internal files; these are different directories, so an object written in
        // one state is not found in the other.
        if (TextUtils.equals(Environment.getExternalStorageState(),
                Environment.MEDIA_MOUNTED)) {
            return AdapterApplication.getContext()
                    .getExternalFilesDir("data")
                    .getPath();
        } else {
            return AdapterApplication.getContext().getFilesDir().getPath();
        }
    }

    public static void setViewVisibility(boolean visibility, View first, View second) {
        if (visibility) {
            showViews(first, second);
        } else {
            hideViews(first, second);
        }
    }

    public static void showViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View v : views) {
            // INVISIBLE keeps the views' layout space; a null element throws NullPointerException,
            // since only the array itself is checked.
            v.setVisibility(View.INVISIBLE);
        }

    }


}
