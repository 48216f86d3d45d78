/*
 * Queues requests and sends them to a remote service through Android Messengers, then routes the
 * replies back to the waiting callbacks. sendRequest stores each request and sends it at once when
 * connected; otherwise it asks the main business to connect, and onConnectRemoteService later
 * sends every stored request. dealResult answers the stored requests whose business type matches
 * the reply. onDisconnectedRemoteService answers every stored request with null and empties the
 * map.
 */
package com.quamedex.aios.voice.business.base;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.quamedex.aios.voice.business.QuameDexTravelBusiness;
import com.quamedex.aios.voice.business.request.ICallBack;
import com.quamedex.aios.voice.business.request.Request;
import com.quamedex.aios.voice.util.LogUtils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseTravelBusiness extends BaseBusiness {
  /**
   * Pending requests are keyed by the callback's hashCode, so a second request with the same
   * callback replaces the first before it is answered.
   */
  private ConcurrentHashMap<String, Request> mRequests = new ConcurrentHashMap<String, Request>();
  private static final String KEY_REQUEST_METHOD = "RequestMethod";
  public BaseBusiness mMainBusiness;
  private BaseTravelBusiness() {

  }

  public BaseTravelBusiness(BaseBusiness mainBusiness) {
    this.mMainBusiness = mainBusiness;
  }

  private Messenger mClient;
  private Messenger mService;

  public void onConnectRemoteService(Messenger mClient, Messenger mService) {
    this.mClient = mClient;
    this.mService = mService;
    mConnect = true;
    if (mRequests.size() > 0) {
      Enumeration<Request> requests = mRequests.elements();
      while (requests.hasMoreElements()) {
        Request req = requests.nextElement();
        realRequest(req);
      }
    }
    if (LogUtils.DEBUG) {
      LogUtils.e("onConnectRemoteService 连接出行服务成功");
    }
  }

  public void onDisconnectedRemoteService() {
    execute(null);
    mConnect = false;
    if (LogUtils.DEBUG) {
      LogUtils.e("onDisconnectedRemoteService 出行服务断开连接");
    }
  }

  /**
   * @param method 接口Id
   * @param callBack 回调
   */
  public Request sendRequest(int method, int requestType, ICallBack callBack) {

    if (callBack != null) {
      Request request = getBaseRequest().setRequestMethod(method).setCallBack(callBack)
          .setRequestBusinessType(requestType);
      mRequests.put(String.valueOf(callBack.hashCode()), request);
      // If any of the three is missing, the request stays queued and is sent from
      // onConnectRemoteService once the link is up. The cast requires mMainBusiness, given in the
      // constructor, to be the travel business class.
      if (mClient == null || mService == null || !mConnect) {
        ((QuameDexTravelBusiness) mMainBusiness).connectService();
        if (LogUtils.DEBUG) {
          LogUtils.e("未连接兜风出行服务,请求走ERROR处理, 并尝试连接兜风出行");
        }
      } else {
        realRequest(request);
      }
      return request;
    }
    return null;
  }



  // 真正请求
  private void realRequest(Request req) {
    try {
      // The Message what carries the request business type, which execute later compares with the
      // reply's what. The method id travels in the Bundle under RequestMethod, and replyTo lets
      // the service answer through mClient.
      Message msg = Message.obtain(null, req.getRequestBusinessType());
      Bundle data = new Bundle();
      if (LogUtils.DEBUG) {
        LogUtils.e("request method : " + req.getRequestMethod());
      }
      data.putInt(KEY_REQUEST_METHOD, req.getRequestMethod());
      msg.setData(data);
      msg.replyTo = mClient;
      mService.send(msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 基础Request
   * */

  private Request getBaseRequest() {
    return new Request().setMainBusinessType(mMainBusiness).setSubBusinessType(getBusinessType());
  }


  public synchronized void dealResult(Message msg) {
    if (LogUtils.DEBUG) {
      LogUtils.e("执行回调前请求队列大小 : " + mRequests.size());
    }
    execute(msg);
    if (LogUtils.DEBUG) {
      LogUtils.e("执行回调后请求队列大小 : " + mRequests.size());
    }

  }

  private boolean mConnect;

  /**
   * With a reply, only entries whose business type equals msg.what are answered and removed, so
   * two queued requests of type 5 both get the same Message. With null, every entry gets null and
   * the map ends empty.
   */
  private void execute(Message msg) {
    Iterator<String> iterator = mRequests.keySet().iterator();
    if (msg != null) {
      while (iterator.hasNext()) {
        String key = iterator.next();
        if (mRequests.get(key).getRequestBusinessType() == msg.what) {
          mRequests.get(key).getCallBack().onResponse(msg);
          iterator.remove();
        }
      }
    } else {
      while (iterator.hasNext()) {
        String key = iterator.next();
        mRequests.get(key).getCallBack().onResponse(null);
        iterator.remove();
      }
    }
  }


}
