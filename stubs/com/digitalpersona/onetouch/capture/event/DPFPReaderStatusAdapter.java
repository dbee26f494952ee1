/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 */
package com.digitalpersona.onetouch.capture.event;

public class DPFPReaderStatusAdapter {

    public void readerConnected(DPFPReaderStatusEvent event) {
    }
}
