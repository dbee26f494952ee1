/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * A feature set is a digest of the sample's image.
 */
package com.digitalpersona.onetouch;

public class DPFPFeatureSet {

    private final byte[] _huella;

    public DPFPFeatureSet(byte[] huella) {
        _huella = huella;
    }

    public byte[] getHuella() {
        return _huella;
    }
}
