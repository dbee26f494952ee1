/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 */
package com.digitalpersona.onetouch.capture.event;

import com.digitalpersona.onetouch.DPFPSample;

public class DPFPDataEvent {

    private final DPFPSample _sample;

    public DPFPDataEvent(DPFPSample sample) {
        _sample = sample;
    }

    public DPFPSample getSample() {
        return _sample;
    }
}
