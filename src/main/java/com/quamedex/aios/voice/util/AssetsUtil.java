/*
 * Provides static helpers for the voice app's files and configuration. readProp is the central
 * lookup: it checks aios.properties in the directory given by SysPropUtil.getAiosConfPath, then
 * the bundled config.properties asset, then the caller's default. readSwitchProp maps that result
 * to enable or disable, and the P_ constants hold key names. Other helpers copy, unzip, move and
 * delete files, hash data to lowercase hex and write app-private files. They also locate external
 * cache storage: getExternalCacheBlocking polls until storage is mounted, and rmTtsCache builds on
 * it.
 */
package com.quamedex.aios.voice.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.utils.SysPropUtil;
import com.quamedex.aios.voice.AdapterApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetsUtil {
    private static String TAG = "AIOS-AssetsUtil";
    /**
     * Chunk size for the unzip, stream-copy and MD5 loops; copyDirectory uses its own 1024-byte
     * buffer.
     */
    private static int BUFFER_SIZE = 4096;

    /**
     * Joins lines with no separator, so a file holding "a" and "b" on two lines reads as "ab". It
     * decodes with the platform default charset.
     */
    private static String readFileAsString(File file) throws java.io.IOException {
        StringBuffer fileData = new StringBuffer();
        String line;
        BufferedReader reader = new BufferedReader(
                new FileReader(file));
        while ((line = reader.readLine()) != null) {
            fileData.append(line);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Replaces the file's contents, encoding with the platform default charset.
     */
    private static void writeFileAsString(File file, String text)
            throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    private static void writeFileAsBytes(File file, byte[] bytes)
            throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(bytes);
        // Closing the buffered stream flushes it and also closes fos, so this second close has no
        // further effect.
        bos.close();
        fos.close();
    }

    /**
     * Delete a directory (including everything inside it)
     */
    private static void removeDirectory(File theFile) {
        // A plain file or a nonexistent path is left alone; only directories are removed.
        if (!theFile.isDirectory()) {
            return;
        }
        File[] files = theFile.listFiles();
        int size = files.length;

        for (int i = 0; i < size; i++) {
            // Subdirectories are emptied first, because File.delete fails on a non-empty
            // directory.
            if (files[i].isDirectory()) {
                removeDirectory(files[i]);
            }
            files[i].delete();
        }
        theFile.delete();
    }


    /**
     * Loads a text file contained in the assets directory into a String
     * 
     * @param ctx
     *            The context
     * @param assetName
     *            The name of the asset to load
     * @return The loaded text, or null in case of error
     */
    public static String loadAssetTextAsString(Context ctx, String assetName) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = ctx.getAssets().open(assetName);
            in = new BufferedReader(new InputStreamReader(is));
            String str;
            boolean isFirst = true;
            // Lines are joined with '\n' between them and none at the end, so content "a\nb\n" and
            // content "a\r\nb" both load as "a\nb".
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            AILog.e(TAG, "Error opening asset " + assetName);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AILog.e(TAG, "Error closing asset " + assetName);
                }
            }
        }

        return null;
    }

    /**
     * Property key names. logValue masks the values of P_SECRET_KEY and P_APP_KEY whenever
     * readProp logs them.
     */
    public static final String P_ACTIVATION_KEY = "ro_aios_activation_key";
    public static final String P_LAUNCH_TIPS = "ro_launch_tips";
    public static final String P_DELAY_ON_STARTUP_TIPS = "ro_delay_on_startup_tips";
    public static final String P_SECRET_KEY = "ro_aios_secret_key";
    public static final String P_PLAYER_STREAM = "ro_aios_player_stream";
    public static final String P_APP_KEY = "ro_aios_app_key";
    public static final String P_CLOUD_SERVER = "ro_cloud_server";
    public static final String P_BUGLY_REPORT_ID = "ro_bugly_report_id";
    public static final String P_AEC = "ro_aec_enable";
    public static final String P_NETFM_LIST = "ro_netfm_list";
    public static final String P_TTS_RES = "tts_res";
    public static final String P_INTERRUPT_ENABLE = "ro_interrupt_enable";
    public static final String P_JPUSH_ENABLE = "ro_jpush_enable";
    public static final String P_USER_ID = "ro_aios_user_id";
    public static final String P_ASR_RECORD_TIMEOUT = "ro_asr_record_timeout";
    public static final String P_TTS_PARAM = "ro_tts_param";
    public static final String P_TTS_VOL = "ro_tts_audio_track_vol";
    public static final String P_DELA_IN_BOOT = "ro_delay_in_boot";
    public static final String P_WAKEUP_COMMAND_ENABLE = "ro_wakeup_command_enable";
    public static final String P_WAKEUP_EXCLUDE_COMMAND = "ro_wakeup_exclude_command";
    public static final String P_FIRST_BOOT_AUTO_START = "ro_first_boot_auto_start";
    public static final String P_MODULES_INCLUDE = "ro_modules_include";
    public static final String P_MUSIC_LIST = "ro_music_list";
    public static final String P_LOG_LEVEL = "log_level";
    public static final String P_CLUSTER_ENABLE = "ro_poi_cluster_enable";
    public static final String P_WAKEUP_ENABLE = "wakeup_enable";
    public static final String P_CALLING_BROADCAST = "ro_callin_broadcast";
    public static final String P_NUM_CORRECT_ENABLE = "ro_num_correct_enable";
    public static final String P_REVERSED_CHANNEL = "ro_reversed_channel";
    public static final String P_VAD_PAUSE_TIME = "ro_vad_pause_time";
    public static final String P_WX_VAD_PAUSE_TIME = "ro_wechat_vad_pause_time";
    public static final String P_WAKEUP_MAJOR = "ro_wakeup_major";
    public static final String P_MY_LOCATION = "my_location";
    public static final String P_ONESHOT_ENABLE = "ro_oneshot_enable";

    /**
     * Returns only the path; the file is not created. For a files dir F the result is
     * F/aiengine.provision.temp.
     */
    public static String getProvisionTmpFile(Context ctx) {
        String filesPath = getFilesDir(ctx).getAbsolutePath();
        String provPath = filesPath + "/aiengine.provision.temp";
        AILog.d(TAG, "provison tmp file path: " + provPath);
        return provPath;
    }

    public static File getFilesDir(Context ctx) {
        return ctx.getFilesDir();
    }

    /**
     * Unzip a stream in a dst directory
     * 
     * @param stream
     *            The stream to unzip
     * @param dstDir
     *            The directory to unzip into
     * @throws IOException
     */
    private static void unzip(InputStream stream, File dstDir)
            throws IOException {
        // Reads entries in archive order. Each entry name is resolved relative to dstDir, so
        // nested names recreate the archive's folder layout.
        ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(
                stream, BUFFER_SIZE));
        ZipEntry zipEntry;
        AILog.d(TAG, "BufferSize:" + BUFFER_SIZE);
        while ((zipEntry = inZip.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {
                File dir = new File(dstDir, zipEntry.getName());
                dir.mkdirs();
            } else {
                File fOut = new File(dstDir, zipEntry.getName());

                // make sure the directory exists
                File parentDir = fOut.getParentFile();
                // An archive may list a file before its folder entry, or with no folder entry at
                // all, so the parent is created here as well.
                if (parentDir != null) {
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                }

                byte[] buffer = new byte[BUFFER_SIZE];
                // An existing file at this path is overwritten.
                OutputStream outStream = new FileOutputStream(fOut);
                int len;
                while ((len = inZip.read(buffer, 0, BUFFER_SIZE)) > 0) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();
                outStream.close();
                AILog.d(TAG, fOut.getAbsolutePath());
            }
        }
        // Both the zip stream and the caller's stream are closed here, so the caller must not
        // reuse stream afterwards.
        inZip.close();
        stream.close();
    }

    /**
     * Save an input stream in a file
     * 
     * @param in
     *            : The input stream to be saved
     * @param outFile
     *            : The destination file where the string will be saved
     * @throws Exception
     */
    private static void copyInputStreamToFile(InputStream in, File outFile)
            throws Exception {
        // Copies until end of stream, then closes in as well as the file, so the caller gives up
        // ownership of in.
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;

        FileOutputStream fileOut = new FileOutputStream(outFile);
        while ((len = in.read(buffer, 0, BUFFER_SIZE)) > 0) {
            fileOut.write(buffer, 0, len);
        }
        in.close();
        fileOut.close();
    }

    private static String sha1(String str) {
        MessageDigest md;
        try {
            // The digest goes through bytes2hex, giving 40 lowercase hex characters. Any exception
            // prints a stack trace and returns null.
            md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes(), 0, str.length());
            byte[] sha1hash = md.digest();
            return bytes2hex(sha1hash);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String bytes2hex(byte[] b) {
        // The output has two lowercase hex digits per byte, so 16 bytes give 32 characters.
        StringBuffer sb = new StringBuffer(b.length * 2);
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            // 整数型转换为十六进制
            int i = (b[n] & 0x000000FF);
            if (i < 16)// 不够两位的前面添0
                sb.append("0");
            tmp = Integer.toHexString(i);
            sb.append(tmp);
        }
        return sb.toString();
    }

    private static String md5sum(InputStream in) {
        // Hashes the stream to its end in BUFFER_SIZE chunks and closes it. Returns 32 lowercase
        // hex characters, or null if reading or hashing fails.
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            int len;
            while ((len = in.read(buffer, 0, BUFFER_SIZE)) > 0) {
                md.update(buffer, 0, len);
            }
            in.close();

            return bytes2hex(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A file is copied byte for byte, replacing dest. A directory is copied recursively and
     * returns false if any child copy fails.
     */
    public static boolean copyDirectory(File src, File dest) {
        boolean ok = true;
        // Anything that is not a directory takes this branch, including a src that does not exist.
        // In that case the open throws and the method returns false.
        if (!src.isDirectory()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                // dest is truncated and overwritten, and its parent directory must already exist.
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];

                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                // Closing here means a close error counts as a failure. The finally block closes
                // the streams again, which has no effect on streams that are already closed.
                in.close();
                out.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        } else {
            // mkdir creates only the last level, so dest's parent must exist. If mkdir fails, the
            // child copies fail and the method returns false.
            if (!dest.exists()) {
                dest.mkdir();
            }
            String files[] = src.list();
            // A failed child does not stop the loop: the remaining children are still copied, and
            // the method returns false at the end.
            for (String file : files) {
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                if (!copyDirectory(srcFile, destFile)) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    /**
     * Null is ignored, and close errors are printed rather than thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        // Starts at Long.MAX_VALUE, so if StatFs fails the method reports unlimited free space
        // rather than zero.
        long result = Long.MAX_VALUE;
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes available to the app; for example, 250000 available blocks of 4096 bytes
            // give 1024000000.
            result = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 兼容api7
     */
    public static File getExternalCacheDir(Context context) {
        // getExternalCacheDir exists from API level 8. Below that level, or when external storage
        // is not mounted, null is returned.
        if (Build.VERSION.SDK_INT >= 8
                && Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }

    /**
     * Applies the same checks as above, then makes sure the cache dir and a dirName subfolder
     * exist. A null or empty dirName returns the cache dir itself.
     */
    public static File getExternalCacheDir(Context context, String dirName) {
        File file = null;
        if (Build.VERSION.SDK_INT >= 8
                && Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (TextUtils.isEmpty(dirName)) {
                    return context.getExternalCacheDir();
                }
                file = new File(dir, dirName);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        // Null when storage is not mounted or the cache dir is unavailable.
        return file;
    }

    /**
     * Blocking retrieve the cache directory from Context. If not mounted yet
     * will retry once a second for up to blockForSecond seconds
     * 
     * @return path, or an empty string if it could not be obtained
     */
    public static String getExternalCacheBlocking(Context context,
            int blockForSecond) {
        // Makes up to blockForSecond attempts, sleeping one second after each miss, so a value of
        // 3 waits about 3 seconds at most. A value of 0 or less returns the empty string at once.
        for (int i = 0; i < blockForSecond; i++) {
            File dir = getExternalCacheDir(AdapterApplication.getContext());
            if (dir != null) {
                return dir.getAbsolutePath();
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return "";
    }

    /**
     * mv file in the same mount point.
     */
    public static void mvFile(String srcPath, String desPath) {
        File srcFile = new File(srcPath);
        File desFile = new File(desPath);
        // renameTo cannot move across mount points. The result is only logged, so callers cannot
        // tell whether the move happened.
        boolean success = srcFile.renameTo(desFile);
        AILog.d(TAG, "rename file to " + desPath + "  " + success);
    }

    /**
     * mv all the cfg file/dirs which list in varlistFile from srcRoot dir to
     * desRoot dir
     */
    public static void mvVarListFiles(Context ctx, File varlistFile,
            String srcRoot, String desRoot) {
        BufferedReader reader = null;
        try {
            // If the list file cannot be opened, the method logs a warning and returns without
            // moving anything, not even the list file itself.
            reader = new BufferedReader(new FileReader(varlistFile));
        } catch (FileNotFoundException e) {
            AILog.w(TAG,
                    "Can not load varlist files : " + e.getMessage());
            return;
        }
        try {
            String line = null;
            // Each line is a path relative to both roots; for example, line "a/b.cfg" moves
            // srcRoot/a/b.cfg to desRoot/a/b.cfg. A failed rename is only logged, and the next
            // line is still processed.
            while ((line = reader.readLine()) != null) {
                String srcPath = srcRoot + File.separator + line;
                String desPath = desRoot + File.separator + line;
                mvFile(srcPath, desPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After the listed entries, the list file itself is moved by name from srcRoot to desRoot.
        // This step runs even if reading the list stopped on an error.
        String srcVarPath = srcRoot + File.separator + varlistFile.getName();
        String desVarPath = desRoot + File.separator + varlistFile.getName();
        mvFile(srcVarPath, desVarPath);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the exact string "true" from readProp, whether a stored value or defaultValue, gives
     * "enable". Any other value, including "True" or one with trailing spaces, gives "disable".
     */
    public static String readSwitchProp(String propName, String defaultValue) {
        String value = readProp(propName, defaultValue);
        if (value.equals("true")) {
            value = "enable";
        } else {
            value = "disable";
        }
        return value;
    }

    public static String readProp(String propName) {
        // A missing key yields the empty string.
        return readProp(propName, "");
    }

    public static String readProp(String propName, String defaultValue) {
        Context c = AdapterApplication.getContext();
        // A file in the config directory takes priority over the bundled asset.
        File etcConfFile = new File(SysPropUtil.getAiosConfPath(c) + "/aios.properties");
        AssetManager mgr = c.getResources().getAssets();
        String value = null;

        try {
            // A missing or unreadable override file is skipped without logging.
            if (etcConfFile.isFile() && etcConfFile.canRead()) {
                Properties p = new Properties();
                InputStream in = new FileInputStream(etcConfFile);
                InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                try {
                    p.load(inputStreamReader);
                } finally {
                    inputStreamReader.close();
                    in.close();
                }
                // A key absent from the override file falls through to the asset, so the override
                // only needs the keys it changes.
                value = p.getProperty(propName);
                if (value != null) {
                    Log.i(TAG, "property@etc[" + propName + "]: " + logValue(propName, value));
                    return value;
                }
            }

            // Nothing is cached, so each lookup reopens one or both files.
            InputStream in = mgr.open("config.properties");
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            Properties p = new Properties();
            try {
                p.load(inputStreamReader);
            } finally {
                in.close();
                inputStreamReader.close();
            }
            value = p.getProperty(propName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (value == null) {
            value = defaultValue;
        }

        // The log says "asset" even when the value returned is the caller's default.
        AILog.i(TAG, "property@asset[" + propName + "]: " + logValue(propName, value));

        return value;
    }

    private static String logValue(String propName, String value) {
        if (P_SECRET_KEY.equals(propName) || P_APP_KEY.equals(propName)) {
            return "***";
        }
        return value;
    }

    public static void rmTtsCache(Context context) {
        // Waits up to 3 seconds for external storage and does nothing if it never becomes
        // available.
        String cacheDir = getExternalCacheBlocking(context, 3);
        if (!TextUtils.isEmpty(cacheDir)) {
            deleteDir(new File(cacheDir, "tips"));
        }
    }

    private static void deleteDir(File dir) {
        // listFiles is null for a plain file, so files are deleted directly. Directories are
        // emptied bottom-up before their own delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    public static void writeFile(Context c, String name, byte[] bytes)
            throws IOException {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file in app-private storage. Failures are printed
            // and rethrown to the caller.
            fos = c.openFileOutput(name, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Behaves like the byte version; the string is encoded with the platform default charset.
     */
    public static void writeFile(Context c, String name, String value)
            throws IOException {
        FileOutputStream fos = null;
        try {
            fos = c.openFileOutput(name, Context.MODE_PRIVATE);
            fos.write(value.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(fos);
        }
    }
}
