/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * Thrown for a sample that is no image.
 */
package com.digitalpersona.onetouch.processing;

public class DPFPImageQualityException extends Exception {

    private static final long serialVersionUID = 1L;

    public DPFPImageQualityException(String message) {
        super(message);
    }
}
