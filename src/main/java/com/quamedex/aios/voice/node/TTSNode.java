/*
 * Shares SystemNode's BaseNode and its bus client to publish speech on "speak" and to make RPC
 * calls. play falls back to id "3" when no id is given. Until the bus client exists, play does
 * nothing and call returns null, so early callers lose their request and are not told.
 */
package com.quamedex.aios.voice.node;

import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;

public class TTSNode {

    private static TTSNode mInstance;
    private BaseNode baseNode = SystemNode.getInstance();
    public static synchronized TTSNode getInstance() {
        if (mInstance == null) {
            mInstance = new TTSNode();
        }
        return mInstance;
    }

    private TTSNode(){
    };

    public boolean start(){
        return baseNode.start();
    }

    private BusClient busClient(){
        return baseNode.getBusClient();
    }

    public BusClient getBusClient(){
        return busClient();
    }

    public BaseNode getBaseNode(){
        return baseNode;
    }

    public void play(String content){
        if (busClient()!=null){
            busClient().publish("speak",content,"3");
        }
    }
    public void play(String content,String id){
        if (busClient()!=null){
            busClient().publish("speak",content,id);
        }
    }

    public BusClient.RPCResult call(String path, String... args){
        BusClient.RPCResult result = null;
        if (busClient()!=null){
            result =  busClient().call(path, args);
        }
        return result;
    }
}
