package com.rentevik.controlhoras.lectorhuellas;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Fingerprint images, and fingers placed on the reader: files put into its folder.
 */
public class Huellas {

    private static int _contador;

    /** A fingerprint image; the same dedo gives the same image. */
    public static byte[] imagen(int dedo) throws Exception {
        Random azar = new Random(dedo);
        BufferedImage imagen = new BufferedImage(40, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 50; y++) {
                imagen.setRGB(x, y, azar.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", png);
        return png.toByteArray();
    }

    /** The template the reader makes from four captures of the finger, as stored in the database. */
    public static byte[] plantilla(int dedo) throws Exception {
        DPFPEnrollment reclutador = DPFPGlobal.getEnrollmentFactory().createEnrollment();
        for (int i = 0; i < 4; i++) {
            reclutador.addFeatures(DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction()
                    .createFeatureSet(new DPFPSample(imagen(dedo)), DPFPDataPurpose.DATA_PURPOSE_ENROLLMENT));
        }
        return reclutador.getTemplate().serialize();
    }

    /** Places the finger on the reader and lifts it. */
    public static void poner(int dedo) throws Exception {
        poner(imagen(dedo));
    }

    /** Places on the reader a file with these bytes. */
    public static void poner(byte[] datos) throws Exception {
        File carpeta = Programa.fichero("lector");
        carpeta.mkdirs();
        File temporal = new File(carpeta, ".huella" + _contador);
        Files.write(temporal.toPath(), datos);
        Files.move(temporal.toPath(), new File(carpeta, "huella" + (_contador++) + ".png").toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    /** Whether the reader has taken every file put into its folder. */
    public static boolean leidas() {
        String[] ficheros = Programa.fichero("lector").list((carpeta, nombre) -> !nombre.startsWith("."));
        return ficheros == null || ficheros.length == 0;
    }
}
