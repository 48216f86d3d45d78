/*
 * Gives onNothingSelected an empty body so subclasses need only implement onItemSelected.
 */
package com.quamedex.aios.voice.adapter;

import android.widget.AdapterView;

public abstract class OnItemSelectedListenerAdapter implements AdapterView.OnItemSelectedListener{

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
