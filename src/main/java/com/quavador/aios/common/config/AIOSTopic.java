package com.quavador.aios.common.config;

/**
 * Topic names for state broadcasts. NODE_READY holds the same string as SDKApi.NODES_READY.
 */
public class AIOSTopic {

	/*To publish the any object's status such as aios ,cloud native asr vad*/
	/*You can use this Topic to subscribe*/
    public static final String AIOS_STATE = "aios.state";
    public static final String CLOUD_STATE = "cloud.state";
    public static final String NATIVE_STATE= "asr.state";
    public static final String VAD_STATE = "vad.state";
    /*Publish the nodes ready state*/
    public static final String NODE_READY = "nodes.ready";

}
