/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 */
package com.digitalpersona.onetouch;

import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPFeatureExtraction;
import com.digitalpersona.onetouch.verification.DPFPVerification;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Every getter returns the same Factory, which builds all the capture, processing and verification
 * objects; in the One Touch SDK each getter returns its own factory type.
 */
public class DPFPGlobal {

    private static final Factory FACTORY = new Factory();

    public static Factory getCaptureFactory() {
        return FACTORY;
    }

    public static Factory getEnrollmentFactory() {
        return FACTORY;
    }

    public static Factory getVerificationFactory() {
        return FACTORY;
    }

    public static Factory getFeatureExtractionFactory() {
        return FACTORY;
    }

    public static Factory getTemplateFactory() {
        return FACTORY;
    }

    public static Factory getSampleConversionFactory() {
        return FACTORY;
    }

    public static class Factory {

        public DPFPCapture createCapture() {
            return new DPFPCapture();
        }

        public DPFPEnrollment createEnrollment() {
            return new DPFPEnrollment();
        }

        public DPFPVerification createVerification() {
            return new DPFPVerification();
        }

        public DPFPFeatureExtraction createFeatureExtraction() {
            return new DPFPFeatureExtraction();
        }

        /** Reads back what DPFPTemplate.serialize() wrote. */
        public DPFPTemplate createTemplate(byte[] datos) {
            return new DPFPTemplate(datos);
        }

        /** The sample as an image, or null when it is no image. */
        public Image createImage(DPFPSample sample) {
            try {
                return ImageIO.read(new ByteArrayInputStream(sample.getDatos()));
            } catch (IOException ex) {
                return null;
            }
        }
    }
}
