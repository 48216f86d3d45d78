/*
 * Maps known USB recorder devices, by vendor and product id, to the app packages to launch for
 * them, and launches the first installed one. goRecorder and goADAS pick a package list and pass
 * it to smartGoPkgs. The static path instead asks the package manager for every activity handling
 * a given action, reads each package's device_filter XML resource, and hands each usb-device entry
 * to a ParserCallback. The first callback that returns true stops the scan.
 */
package com.quamedex.aios.voice.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.ApkController;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public enum RecorderDevice {

    /**
     * Each constant takes the vendor id first and the product id second; equals(UsbDevice)
     * compares both.
     */
    HY(2385, 5734) {
        @Override
        public String[] getRecorderPkgs() {
            return new String[]{"com.quamedex.recorder",};
        }

        @Override
        public String[] getADASPkgs() {
            // HY and XXSC reuse their recorder list for ADAS. The other constants fall back to the
            // shared ADAS list in getADASPkgs below.
            return getRecorderPkgs();
        }
    },
    XXSC(6975, 33537) {
        @Override
        public String[] getRecorderPkgs() {
            return new String[]{"com.quamedex.xxscrecorder"};
        }

        @Override
        public String[] getADASPkgs() {
            return getRecorderPkgs();
        }
    },
    KFL_720P(4429,35840){
        @Override
        public String[] getRecorderPkgs() {
            return new String[]{"com.quamedex.recorder","com.ankai.cardvr",};
        }
    },
    KFL_D3B_1080P(3141,25450){
        @Override
        public String[] getRecorderPkgs() {
            return new String[]{"com.anwensoft.cardvr"};
        }
    },
    ;

    int mVendorId;
    int mProductId;

    RecorderDevice(int vendorId, int productId) {
        mVendorId = vendorId;
        mProductId = productId;
    }

    /**
     * 是否为该设备
     */
    public boolean equals(UsbDevice device) {
        // An overload, not Object.equals. A null device never matches.
        return device != null && device.getVendorId() == mVendorId && device.getProductId() == mProductId;
    }

    /**
     * 取得记录仪软件包名
     *
     * @return 记录仪软件包名
     */
    public String[] getRecorderPkgs() {
        // Default for constants that do not override it. smartGoPkgs treats null as nothing to
        // launch and returns false.
        return null;
    }

    public String[] getADASPkgs() {
        return new String[]{"com.quamedex.recorder", "com.autochips.adas",};
    }

    public boolean goADAS() {
        final String[] pkgs = getADASPkgs();
        return smartGoPkgs(pkgs);
    }

    public boolean goRecorder() {
        final String[] pkgs = getRecorderPkgs();
        return smartGoPkgs(pkgs);
    }

    /**
     * 智能打开第一个已安装的包名
     */
    private boolean smartGoPkgs(String[] pkgs) {
        // Array order is priority. For KFL_720P the first package is tried before the second, and
        // only the first installed one is launched.
        if (pkgs != null) {
            for (final String pkg : pkgs) {
                /*启动app：*/
                if (ApkController.isAppInstalled(pkg)) {
                    QuamedexComponentsUtils.goToAppAndExitMainWindow(pkg, -1);
                    if (LogUtils.DEBUG) {
                        LogUtils.e("打开成功 ：" + pkg + " --> productId : " + mProductId + " vendorId : " + mVendorId);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过正常方式打开记录仪app<br/>
     * 即通过协议的方式打开
     */
    public static boolean normalGo2Recorder(Collection<UsbDevice> usbDevice) {
        return startParser("quamedex.intent.action.RECORDER.MAIN", new NormalParserCallback(usbDevice));
    }

    /**
     * 通过正常方式打开ADAS app<br/>
     * 即通过协议的方式打开
     */
    public static boolean normalGo2ADAS(Collection<UsbDevice> usbDevice) {
        return startParser("quamedex.intent.action.ADAS.MAIN", new NormalParserCallback(usbDevice));
    }

    /**
     * 解析{@code action}的设备
     */
    public static boolean startParser(String action, ParserCallback callback) {
        // Each package whose activity handles the action is scanned, in the order the package
        // manager returns them.
        final List<ResolveInfo> resolveInfos = AdapterApplication.getContext().getPackageManager().queryIntentActivities(new Intent(action),
                                                                                                                          0);
        if (LogUtils.DEBUG) {
            LogUtils.e("resolveInfos : " + (resolveInfos != null && resolveInfos.size() > 0) + " " + resolveInfos);
        }
        if (resolveInfos != null && resolveInfos.size() > 0) {
            for (final ResolveInfo resolveInfo : resolveInfos) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("resolveInfos : " + resolveInfo.activityInfo.packageName);
                }
                try {
                    final String pkgName = resolveInfo.activityInfo.packageName;
                    // Resources come from the other package's context. Any failure for one package
                    // is caught below and the next package is tried. That includes a missing
                    // device_filter resource, where getIdentifier returns 0 and getXml throws.
                    final Resources resources = AdapterApplication.getContext().createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY).getResources();

                    int deviceInfoListResId = resources.getIdentifier("device_filter", "xml", pkgName);

                    if (LogUtils.DEBUG) {
                        LogUtils.e("deviceInfoListResId = " + deviceInfoListResId);
                    }
                    XmlResourceParser resourceParser = resources.getXml(deviceInfoListResId);
                    try {
                    int xmlType = resourceParser.getEventType();
                    while (xmlType != XmlResourceParser.END_DOCUMENT) {
                        if (xmlType == XmlResourceParser.START_TAG) {
                            if (resourceParser.getName().equals("usb-device")) {
                                // A missing attribute reads as -1, which NormalParserCallback
                                // treats as an entry that cannot match.
                                final int productId = resourceParser.getAttributeIntValue(null, "product-id", -1);
                                final int vendorId = resourceParser.getAttributeIntValue(null, "vendor-id", -1);
                                if (LogUtils.DEBUG) {
                                    LogUtils.e("productId = " + productId + " vendorId = " + vendorId);
                                }
                                // Returning here still runs the finally block, so the parser is
                                // closed on a hit as well as at the normal end.
                                if (callback.onUsbDeviceParser(pkgName, productId, vendorId)) {
                                    return true;
                                }
                            }
                        }
                        xmlType = resourceParser.next();
                    }
                    } finally {
                        resourceParser.close();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no activity handles the action or no callback returned true.
        return false;
    }

    /**
     * 是否连接了记录仪设备
     */
    public static boolean isAttachedDevice() {
        // The attached-device list is read once, when this callback is built, and reused for every
        // usb-device entry of every package.
        return startParser("quamedex.intent.action.RECORDER.MAIN", new ParserCallback() {
            /** 所有的连接设备 */
            HashMap<String, UsbDevice> deviceList = ((UsbManager) AdapterApplication.getContext().getSystemService(Context.USB_SERVICE)).getDeviceList();

            @Override
            public boolean onUsbDeviceParser(String packageName, int productId, int vendorId) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("RecorderDevice", "onUsbDeviceParser: " + packageName + " productId = " + productId + " vendorId = " + vendorId);
                }
                // Only reports a match; unlike NormalParserCallback, it launches nothing.
                for (final UsbDevice usbDevice : deviceList.values()) {
                    if (usbDevice.getVendorId() == vendorId && usbDevice.getProductId() == productId) {
                        return true;
                    }
                }
                return false;
            }
        });
    }


    public interface ParserCallback {
        /**
         * 打开适应的设备<br/>
         *
         * @return {@code true} 成功找到并打开了{@code packageName}的软件<br/>
         * {@code false} 没有找到，应当继续解析设备<br/>
         */
        boolean onUsbDeviceParser(String packageName, int productId, int vendorId);
    }

    /**
     * Launches packageName when one of the given devices matches the parsed entry.
     */
    private static class NormalParserCallback implements ParserCallback {

        private Collection<UsbDevice> mDevices;

        public NormalParserCallback(Collection<UsbDevice> devices) {
            mDevices = devices;
        }

        @Override
        public boolean onUsbDeviceParser(String packageName, int productId, int vendorId) {
            // With a null collection, the first usb-device entry of any package launches that
            // package, whatever its ids; if the launch returns false, parsing continues. An empty
            // collection never matches.
            if (mDevices != null) {
                for (final UsbDevice usbDevice : mDevices) {
                    final int pid = usbDevice.getProductId();
                    final int vid = usbDevice.getVendorId();

                    // A match needs both ids present and equal to a device's, the package
                    // installed, and the launch to succeed. For example, an entry with product-id
                    // but no vendor-id gives vendorId -1 and is skipped for every device.
                    if (productId != -1 && vendorId != -1) {
                        if (pid == productId && vid == vendorId) {
                            if (APPUtil.getInstance().isInstalled(packageName) && QuamedexComponentsUtils.goToAppAndExitMainWindow(packageName, -1)) {
                                if (LogUtils.DEBUG) {
                                    LogUtils.e("通过协议打开成功 ：" + packageName + " --> productId : " + productId + " vendorId : " + vendorId);
                                }
                                return true;
                            }
                        }
                    }
                }
                return false;
            } else {
                return QuamedexComponentsUtils.goToAppAndExitMainWindow(packageName, -1);
            }
        }
    }
}
