/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * A template is the digest that the enrolled feature sets share.
 */
package com.digitalpersona.onetouch;

public class DPFPTemplate {

    private final byte[] _huella;

    public DPFPTemplate(byte[] huella) {
        _huella = huella;
    }

    public byte[] serialize() {
        return _huella.clone();
    }
}
