/*
 * Holds one location fix; id, time and city may be null.
 */
package com.quamedex.aios.voice.bean

data class LocationDataBean(
        val locationId: String?,
        val locType: Int,
        val latitude: Double,
        val longitude: Double,
        val time: String?,
        val city: String?
)
