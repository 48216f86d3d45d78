/*
 * Base for location providers: keeps a HashSet of callbacks that subclasses notify, so registering
 * the same callback twice adds nothing.
 */
package com.quamedex.aios.voice.location

abstract class ILocation {
    val callbackSet: HashSet<LocationCallback> = HashSet()
    fun registerLocationListener(callback: LocationCallback) {
        callbackSet.add(callback)
    }

    fun unregisterLocationListener(callback: LocationCallback) {
        callbackSet.remove(callback)
    }

    abstract fun startLocation()
    abstract fun stopLocation()
}
