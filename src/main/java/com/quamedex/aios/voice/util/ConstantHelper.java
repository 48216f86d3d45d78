/*
 * Lets a properties file on external storage replace the values of public static fields of chosen
 * classes at run time, then, when DFLog.DEBUG is on, logs every public field of those classes.
 * Call it before code reads those fields, since nothing re-reads the file later.
 */
package com.quamedex.aios.voice.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Set;

public class ConstantHelper {
    private static final String TAG = "ConstantHelper";

    /**
     * Overrides public static fields of the given classes from a properties file at
     * QuameDex/<vehicle>/constants on external storage. Without mounted storage or the file, nothing
     * changes. If a class's simple name is a key, the class is processed only when that value is
     * "true", ignoring case. If the key is absent, the class is processed.
     */
    public static void init(String vehicle, Class<?>... clazzs) {
        try {
            // 外部存储设备已挂载
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "QuameDex" + File.separator + vehicle + File.separator + "constants");
                if (file.exists()) {
                    Properties debugConstants = new Properties();
                    try (FileInputStream in = new FileInputStream(file)) {
                        debugConstants.load(in);
                    }
                    Set<String> keySets = debugConstants.stringPropertyNames();// 资源文件中有的属性

                    for (Class<?> clazz : clazzs) {
                        String clazzKey = clazz.getSimpleName();

                        if (keySets.contains(clazzKey)) {// 判断总开关是否存在
                            if (!Boolean.valueOf(debugConstants.getProperty(clazzKey))) {
                                continue;
                            }
                        }

                        // getFields also returns public fields inherited from superclasses and
                        // interfaces, and public instance fields, which field.set(null, ...)
                        // rejects.
                        Field[] fields = clazz.getFields();// 拿到该类下所有public字段
                        for (Field field : fields) {
                            // Lookup is by bare field name, so one key sets the same-named field
                            // in every processed class.
                            String fieldValue = debugConstants.getProperty(field.getName());
                            if (fieldValue == null) {
                                continue;
                            }
                            try {
                                field.setAccessible(true);
                                // Values are always Strings, so only String fields accept them; a
                                // non-String type or a static final field makes set throw, which
                                // is printed before moving to the next field.
                                field.set(null, fieldValue);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (DFLog.DEBUG) {
                        DFLog.e(TAG, "init: debugConstants = " + debugConstants);
                        for (Class<?> clazz : clazzs) {
                            String clazzKey = clazz.getSimpleName();
                            Field[] fields = clazz.getFields();// 拿到该类下所有public字段
                            for (Field field : fields) {
                                field.setAccessible(true);
                                try {
                                    DFLog.d(TAG, "%s -- > fieldName = %s , fieldValue = %s", clazzKey, field.getName(), field.get(null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the file was found or loading failed.
        DFLog.ignoreE(TAG, "LogEnable = %s", DFLog.DEBUG);
    }


}
