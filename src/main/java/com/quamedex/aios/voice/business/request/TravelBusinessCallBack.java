/*
 * Turns a response Message into one call on a subclass's handler, made on the main thread.
 * onResponse reads message.arg1 as a status code: 1 parses the bundle's JSON string with Gson into
 * the subclass's generic type and passes it to onSuccess, while negative codes map to onError,
 * noLogin, noRegister, noData, functionClose or noBinding. functionClose has an empty default, so
 * subclasses override it only when needed.
 */
package com.quamedex.aios.voice.business.request;

import android.os.Message;

import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

/**
 * 描述：行车管家公共回调
 */

public abstract class TravelBusinessCallBack<T> implements ICallBack {
    /**
     * Bundle key under which a successful message carries the JSON text to parse.
     */
    private static final String KEY_TRAVEL_DATA = "Travel_Data";

    @Override
    public void onResponse(Message message) {
        // A null message skips the switch and reports onError, so the caller still gets a
        // callback.
        if ( message != null) {
            switch (message.arg1) {
                // 请求成功
                case 1:
                    String data = message.getData().getString(KEY_TRAVEL_DATA);
                    try {
                        // 按子类声明的泛型类型解析数据
                        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
                        Class dataClass = (Class) type.getActualTypeArguments()[0];
                        // Gson returns null when data is null, so a success message with no
                        // payload reaches onSuccess with null; malformed JSON throws and lands in
                        // the catch.
                        T bean = (T) new Gson().fromJson(data, dataClass);
                        runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(bean);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onError();
                            }
                        });
                    }
                    break;
                // 网络错误
                case -1:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onError();
                        }
                    });
                    break;
                // 未登录
                case -2:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noLogin();
                        }
                    });
                    break;
                // 未注册
                case -3:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noRegister();
                        }
                    });
                    break;
                // 无数据
                case -5:
                // Codes -5 and -4 share the noData handler.
                case -4:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noData();
                        }
                    });
                    break;
                //功能权限关闭
                case -6:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            functionClose();
                        }
                    });
                    break;
                //系统未绑定设备
                case -7:
                    runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noBinding();
                        }
                    });
                    break;
                // 业务码未匹配
                default:
                    // Any other code, including 0, calls no handler at all, so the caller is never
                    // notified.
                    break;
            }
        } else {
            // 消息为空
            runInUiThread(new Runnable() {
                @Override
                public void run() {
                    onError();
                }
            });

        }
    }

    /**
     * Posts to the main-thread handler, so handlers run after onResponse returns and in the order
     * posted; parsing has already happened on the thread that delivered the message.
     */
    private void runInUiThread(Runnable runnable) {
        UiEventDispatcher.getMainThreadHandler().post(runnable);
    }

    /**
     * 数据请求成功回调
     *
     * @param data 结果参数
     */
    public abstract void onSuccess(T data);

    /**
     * 请求错误或数据解析失败
     */
    public abstract void onError();

    /**
     * 没有登录 或登录信息异常
     */
    public abstract void noLogin();

    /**
     * 没有数据
     */
    public abstract void noData();

    /**
     * 功能关闭提示
     */
    public void functionClose(){};

    /**
     * 没有注册功能可用
     */
    public abstract void noRegister();

    /**
     * 没有绑定设备
     */
    public abstract void noBinding();
}
