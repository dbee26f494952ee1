/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here);
 * see DPFPCapture and the README.
 */
package com.digitalpersona.onetouch.processing;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DPFPFeatureExtraction {

    /**
     * The feature set of an image sample is the digest of its size and pixels, whatever its
     * purpose; a sample that is no image has none.
     */
    public DPFPFeatureSet createFeatureSet(DPFPSample sample, DPFPDataPurpose purpose) throws DPFPImageQualityException {
        BufferedImage imagen = (BufferedImage) DPFPGlobal.getSampleConversionFactory().createImage(sample);
        if (imagen == null) {
            throw new DPFPImageQualityException("La muestra no es una imagen de huella");
        }
        int ancho = imagen.getWidth();
        int alto = imagen.getHeight();
        ByteBuffer pixeles = ByteBuffer.allocate(8 + 4 * ancho * alto).putInt(ancho).putInt(alto);
        for (int rgb : imagen.getRGB(0, 0, ancho, alto, null, 0, ancho)) {
            pixeles.putInt(rgb);
        }
        try {
            return new DPFPFeatureSet(MessageDigest.getInstance("SHA-256").digest(pixeles.array()));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
