/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * A capture is verified against a template when its feature set is the template's digest.
 */
package com.digitalpersona.onetouch.verification;

import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPTemplate;

import java.util.Arrays;

public class DPFPVerification {

    /** A capture with no feature set (no image) matches nothing. */
    public DPFPVerificationResult verify(DPFPFeatureSet featureSet, DPFPTemplate template) {
        return new DPFPVerificationResult(featureSet != null && template != null
                && Arrays.equals(featureSet.getHuella(), template.serialize()));
    }
}
