/*
 * Stores JSON records in files, one object per line, through the single shared instance that
 * getInstance returns. insert writes or appends a line, queryData parses every line into a
 * JSONObject, and readFile returns the raw text; these three hold the shared lock while they touch
 * the file. isExists and delete find a record by its integer "id" field, and delete rewrites the
 * file without that record by reading it and then appending each kept record through insert.
 */
package com.quamedex.aios.voice.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStorageManager {
    private static final String TAG = FileStorageManager.class.getSimpleName();

    private static FileStorageManager mInstance;
    /**
     * Used only by delete, so it orders delete calls against one another but not against insert,
     * queryData or readFile.
     */
    private Object monitor = new Object();
    /**
     * Held by insert, queryData and readFile for a whole file access; delete takes it only inside
     * those calls, one call at a time.
     */
    private Lock lock = new ReentrantLock();

    private FileStorageManager() {
    }

    public static synchronized FileStorageManager getInstance() {
        if (null == mInstance) {
            mInstance = new FileStorageManager();
        }

        return mInstance;
    }

    /**
     * 往文件中保存数据
     */
    public boolean insert(String fileName, String jsonStr, boolean isAppend) {

        boolean b = true;
        try {
            lock.lock();
            //创建文件
            File file = FileUtils.createFile(fileName);
            // With isAppend false the file is truncated first, so afterwards it holds only
            // jsonStr.
            FileOutputStream fos = new FileOutputStream(file, isAppend);//true 表示在上次的基础上 ，每次添加追加内容到文件末尾
            OutputStreamWriter writer = new OutputStreamWriter(fos);

            // The newline keeps one record per line, which queryData needs; a line break inside
            // jsonStr would split one record across two lines.
            writer.write(jsonStr + "\n");
            writer.flush();
            writer.close();
            fos.close();
            LogUtils.e(TAG, "插入成功--");
        } catch (IOException e) {
            e.printStackTrace();
            b = false;
        } finally {
            lock.unlock();
        }

        return b;
    }

    public List<JSONObject> queryData(String fileName) {

        try {
            lock.lock();
            // 打开文件
            File file = FileUtils.createFile(fileName);
            if (!file.exists()) {
                LogUtils.e(TAG, "文件不存在");
                return null;
            }

            FileInputStream fis = new FileInputStream(file);
            //BufferedReader 是装饰类，增加缓冲区，看起来方便点也不用我们考虑字节数组的大小
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "utf8"));
            String line;
            List<JSONObject> list = new ArrayList<>();
            // Every line must be a complete JSON object; a bad or blank line throws JSONException,
            // which is caught below, so the whole read returns null rather than a partial list.
            while ((line = reader.readLine()) != null) {
                list.add(new JSONObject(line));
            }

            reader.close();
            fis.close();

            return list;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return null;
    }


    /**
     * 删除数据
     * Returns false when a remaining record could not be written back.
     */
    public boolean delete(String currentPageName, int id) throws JSONException {
        // Stays true when the id is absent or the file is missing, so true does not mean a record
        // was removed.
        boolean b = true;
        synchronized (monitor) {
            if (isExists(currentPageName, id)) {
                //需要删除
                List<JSONObject> list = queryData(currentPageName);
                if (list != null && list.size() > 0) {
                    File file = FileUtils.createFile(currentPageName);
                    // The file is removed before the loop so each kept record is appended to a
                    // fresh file; for records with ids 1, 2, 3 and id 2, the loop appends 1, skips
                    // 2 and appends 3.
                    file.delete();

                    Iterator<JSONObject> it = list.iterator();
                    while (it.hasNext()) {
                        JSONObject json = it.next();
                        if (id == json.getInt("id")) {
                            it.remove();
                        } else if (!insert(currentPageName, json.toString(), true)) { //追加内容
                            b = false;
                        }
                    }
                }
            }
        }
        return b;
    }

    public void deleteAll(String fileName) {
        // Uses the path as given rather than going through FileUtils.createFile, and does nothing
        // for a missing path or a directory.
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }


    public boolean isExists(String currentPageName, int id) throws JSONException {
        List<JSONObject> list = queryData(currentPageName);
        if (list != null && list.size() > 0) {
            for (JSONObject json : list) {
                if (json.getInt("id") == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public String readFile(String fileName) {
        BufferedReader reader;
        InputStream input;
        InputStreamReader inputStreamReader;
        StringBuffer stringBuffer = new StringBuffer("");
        String line = null;
        int count = 0;

        try {
            lock.lock();
            File file = FileUtils.createFile(fileName);
            if (file.exists()) {
                input = new FileInputStream(file);

                // Decodes with the platform default charset, as insert encodes; queryData decodes
                // as UTF-8 instead.
                inputStreamReader = new InputStreamReader(input);
                reader = new BufferedReader(inputStreamReader);
                // Lines are joined with "\r\n" and nothing follows the last one, so a file holding
                // "a" and "b" on two lines yields "a\r\nb".
                while ((line = reader.readLine()) != null) {
                    if (count != 0) {
                        stringBuffer.append("\r\n" + line);
                    } else {
                        stringBuffer.append(line);
                    }
                    count++;
                }
                reader.close();
                input.close();
            } else {
                LogUtils.e(TAG, "文件不存在");
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return stringBuffer.toString();
    }

}
