/*
 * Abstract factory that turns a context and an integer map type into a map proxy.
 */
package com.quamedex.aios.voice.util.map;

import android.content.Context;

import com.quamedex.aios.voice.util.map.proxy.MapProxy;

public abstract class MapFactory {

    public abstract MapProxy createMapProxy(Context context, int mapType);

}
