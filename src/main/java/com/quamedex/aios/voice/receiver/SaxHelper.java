package com.quamedex.aios.voice.receiver;

import com.quamedex.aios.voice.util.DFLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of AdapterReceiver.readXmlForSAX: logs each element as it opens and closes, the way
 * parseXml logs its pull events.
 */
class SaxHelper extends DefaultHandler {

    private static final String TAG = "SaxHelper";

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        DFLog.d(TAG, "START_TAG %s", qName);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        DFLog.d(TAG, "END_TAG %s", qName);
    }
}
