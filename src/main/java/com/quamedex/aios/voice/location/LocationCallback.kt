/*
 * Receives good fixes, unusable results with the same fields, and failures as a code and message.
 */
package com.quamedex.aios.voice.location

import com.quamedex.aios.voice.bean.LocationDataBean

interface LocationCallback {
    fun onLocation(locationData: LocationDataBean)
    fun onLocationException(locationData: LocationDataBean)

    fun onGetLocationFailure(code: String, message: String)
}
