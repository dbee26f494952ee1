/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 */
package com.digitalpersona.onetouch.verification;

public class DPFPVerificationResult {

    private final boolean _verificada;

    public DPFPVerificationResult(boolean verificada) {
        _verificada = verificada;
    }

    public boolean isVerified() {
        return _verificada;
    }
}
