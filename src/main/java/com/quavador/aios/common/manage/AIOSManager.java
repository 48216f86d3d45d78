/*
 * Abstract base for AIOS application handlers. Subclasses implement message handling, call
 * handling, subscription hooks, state checks and null checks. The shared getValue helper pulls a
 * trimmed argument out of a parameter array and rejects an index past its end.
 */
package com.quavador.aios.common.manage;

import com.quavador.aios.BusClient;

/**
 * AIOS应用基类，所有的AIOS应用都应当实现此类
 *
 */
public abstract class AIOSManager {
    /** 获取参数值
     * @param params 参数变量
     * @param index 参数目录索引
     * 
     * @return 返回目录对应的值
     */
    protected String getValue(String[] params, int index) throws IllegalArgumentException{
        String value = null;
        // With index 2 on a two-element array this throws IllegalArgumentException, not
        // ArrayIndexOutOfBoundsException. A null element in range makes trim throw
        // NullPointerException.
        if (params.length > index) {
            value = params[index].trim();
        } else {
            throw new IllegalArgumentException("IndexOutOfBoundsException , index :" + index);
        }
        return value;
    }

    /** 检查当前值
     * @param currentInfo 接口传递值
     * @param strParams   参数值
     */
    protected abstract String checkState(String currentInfo, String[] strParams) throws NullPointerException, IllegalArgumentException;

    /** 判断当前字符是否为空
     * @param arg         接口传递值
     */
    protected abstract boolean isNonNull(String arg);

    public abstract void handleMessage(String action, String[] params) throws NullPointerException, IllegalArgumentException;

    public abstract BusClient.RPCResult handleCall(String action, String[] params) throws NullPointerException, IllegalArgumentException;

    public abstract void onSubscribe();

    public abstract void onUnsubscribe();


}
