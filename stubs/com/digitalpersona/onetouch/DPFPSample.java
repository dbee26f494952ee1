/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * A sample is the bytes of the image file put into the reader's folder.
 */
package com.digitalpersona.onetouch;

public class DPFPSample {

    private final byte[] _datos;

    public DPFPSample(byte[] datos) {
        _datos = datos;
    }

    public byte[] getDatos() {
        return _datos;
    }
}
