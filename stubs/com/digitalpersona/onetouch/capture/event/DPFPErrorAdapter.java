/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * The folder reader has no reader errors to report.
 */
package com.digitalpersona.onetouch.capture.event;

public class DPFPErrorAdapter {
}
