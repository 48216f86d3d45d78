package com.quamedex.aios.voice.config;

/**
 * Build-time settings of the adapter: the vehicle service's API and the switches.
 */
public class QuameDexConstants {

    public static class Api {
        /**
         * Placeholders for the credentials the vehicle service gives the app.
         */
        public static final String APP_ID = "YOUR_APP_ID";
        public static final String APP_SECRET = "YOUR_APP_SECRET";
        /**
         * Base address of the vehicle service, ending in "/"; set by the system property
         * server.vehicle.http, else this machine.
         */
        public static final String SERVER_VEHICLE_HTTP =
                System.getProperty("server.vehicle.http", "http://127.0.0.1:8080/");
        /**
         * Base address of the voice API server (packages, payment, POI search); every request of
         * OkHttpManager's client goes there. Set by the system property server.voice.http, else
         * this machine.
         */
        public static String SERVER_VOICE_HTTP =
                System.getProperty("server.voice.http", "http://127.0.0.1:8081/");
    }

    /**
     * Switches, as the texts "true" or "false".
     */
    public static class Valve {
        /**
         * Debug logging of DFLog.
         */
        public static final String LOG_ENABLE = "true";
        /**
         * The driving report is only fetched once the car has run its first 10 km.
         */
        public static final String DR_KILOMETRE_LIMIT_ENABLE = "true";
    }
}
