/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 * Enrollment takes 4 feature sets: the template is ready when they are equal, and fails when not.
 */
package com.digitalpersona.onetouch.processing;

import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DPFPEnrollment {

    public enum TemplateStatus {
        TEMPLATE_STATUS_INSUFFICIENT,
        TEMPLATE_STATUS_READY,
        TEMPLATE_STATUS_FAILED
    }

    private static final int HUELLAS_NECESARIAS = 4;

    private final List<byte[]> _huellas = new ArrayList<byte[]>();

    /** Sets beyond the fourth are left out until clear(). */
    public void addFeatures(DPFPFeatureSet featureSet) throws DPFPImageQualityException {
        if (_huellas.size() < HUELLAS_NECESARIAS) {
            _huellas.add(featureSet.getHuella());
        }
    }

    public int getFeaturesNeeded() {
        return HUELLAS_NECESARIAS - _huellas.size();
    }

    public TemplateStatus getTemplateStatus() {
        if (_huellas.size() < HUELLAS_NECESARIAS) {
            return TemplateStatus.TEMPLATE_STATUS_INSUFFICIENT;
        }
        for (byte[] huella : _huellas) {
            if (!Arrays.equals(huella, _huellas.get(0))) {
                return TemplateStatus.TEMPLATE_STATUS_FAILED;
            }
        }
        return TemplateStatus.TEMPLATE_STATUS_READY;
    }

    /** The template when it is ready, else null. */
    public DPFPTemplate getTemplate() {
        return getTemplateStatus() == TemplateStatus.TEMPLATE_STATUS_READY ? new DPFPTemplate(_huellas.get(0)) : null;
    }

    public void clear() {
        _huellas.clear();
    }
}
