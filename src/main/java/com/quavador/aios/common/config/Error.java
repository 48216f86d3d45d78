/*
 * Holds map error codes: IDs 0 to 3 with 0 for no error, and three messages that match IDs only by
 * name, e.g. NO_POI_ERROR_INFO with NO_POI_ERROR_ID.
 */
package com.quavador.aios.common.config;

/**
 * 交互式错误码抽取
 */

public class Error {
    public static final class MapError {
        public static final String NO_POI_ERROR_INFO = "poi not found";
        public static final String NETWORK_ABNORMAL_INFO = "network abnormal";
        public static final String LOCATED_ERROR_INFO = "located failed";

        public static final int NO_ERROR = 0;
        public static final int NO_POI_ERROR_ID = 1;
        public static final int LOCATED_ERROR_ID = 2;
        public static final int NETWORK_ABNORMAL_ID = 3;
    }

}
