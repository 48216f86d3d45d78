/*
 * Pairs a QR code string with its order id, both non-null.
 */
package com.quamedex.aios.voice.bean

data class PayQrcodeResponse(
        val qrCode: String,
        val orderId: String
)
