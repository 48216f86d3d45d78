/*
 * Holds the endpoint URLs for place lookup, online availability, QR code display and membership
 * payment, each built on one shared host constant.
 */
package com.quamedex.aios.voice.business

class NaviBusiness {
    companion object {
        private const val HOST = "https://voice-api.example"

        //获得POI
        const val URL_POI = "${HOST}/voice/api/map/device/place"

        //是否支持在线化
        const val URL_IS_AVAILABLE = "${HOST}/voice/api/voice/isAvailable"

        //获取展示的二维码
        const val URL_GET_APP_QRCODE = "${HOST}/voice/api/voice/getAppQrCode"

        //获取展示的语音二维码
        const val URL_GET_QR_VOICE_CODE = "${HOST}/voice/api/pay/getQrVoiceCode"
        /**
         * The package and order-status endpoints share the pay path with the voice QR code URL.
         */
        const val URL_GET_PACKAGE  = "${HOST}/voice/api/pay/membershipPackage"
        const val URL_GET_ORDER_PAY_STT = "${HOST}/voice/api/pay/getOrderPayStt"
    }
}
