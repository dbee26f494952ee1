/*
 * Plain stand-in for the DigitalPersona One Touch fingerprint reader (a device, not rebuilt here).
 *
 * The reader is a folder: the system property dpfp.carpeta, by default "lector" in the folder the
 * program runs in. Each file put into it is one finger placed on the reader and lifted: the
 * capture started last that still runs sends fingerTouched, dataAcquired (the file's bytes are the
 * sample) and fingerGone to its listeners, then the file is removed. Files whose name starts with
 * a dot are left alone, and a file is taken once it has not changed for a moment.
 */
package com.digitalpersona.onetouch.capture;

import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.capture.event.DPFPDataAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPErrorAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPReaderStatusAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPReaderStatusEvent;
import com.digitalpersona.onetouch.capture.event.DPFPSensorAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPSensorEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DPFPCapture {

    private static final long ESPERA_MS = 100;

    /** A file younger than this may still be being written. */
    private static final long EDAD_MINIMA_MS = 300;

    /** Running captures, in the order they were started. */
    private static final List<DPFPCapture> CAPTURAS = new ArrayList<DPFPCapture>();

    private static Thread _lector;

    private final List<DPFPDataAdapter> _datos = new CopyOnWriteArrayList<DPFPDataAdapter>();
    private final List<DPFPReaderStatusAdapter> _estado = new CopyOnWriteArrayList<DPFPReaderStatusAdapter>();
    private final List<DPFPSensorAdapter> _sensor = new CopyOnWriteArrayList<DPFPSensorAdapter>();
    private final List<DPFPErrorAdapter> _errores = new CopyOnWriteArrayList<DPFPErrorAdapter>();

    public void addDataListener(DPFPDataAdapter listener) {
        _datos.add(listener);
    }

    public void addReaderStatusListener(DPFPReaderStatusAdapter listener) {
        _estado.add(listener);
    }

    public void addSensorListener(DPFPSensorAdapter listener) {
        _sensor.add(listener);
    }

    public void addErrorListener(DPFPErrorAdapter listener) {
        _errores.add(listener);
    }

    /** Starting a capture that already runs changes nothing. */
    public void startCapture() {
        synchronized (CAPTURAS) {
            if (CAPTURAS.contains(this)) {
                return;
            }
            CAPTURAS.add(this);
            if (_lector == null) {
                carpeta().mkdirs();
                _lector = new Thread(DPFPCapture::leer, "Lector de huellas");
                _lector.setDaemon(true);
                _lector.start();
            }
        }
        for (DPFPReaderStatusAdapter listener : _estado) {
            listener.readerConnected(new DPFPReaderStatusEvent());
        }
    }

    public void stopCapture() {
        synchronized (CAPTURAS) {
            CAPTURAS.remove(this);
        }
    }

    public static File carpeta() {
        return new File(System.getProperty("dpfp.carpeta", "lector"));
    }

    private static void leer() {
        while (true) {
            try {
                Thread.sleep(ESPERA_MS);
                File[] ficheros = carpeta().listFiles(fichero -> fichero.isFile() && !fichero.getName().startsWith(".")
                        && System.currentTimeMillis() - fichero.lastModified() >= EDAD_MINIMA_MS);
                if (ficheros == null) {
                    continue;
                }
                Arrays.sort(ficheros);
                for (File fichero : ficheros) {
                    DPFPCapture captura;
                    synchronized (CAPTURAS) {
                        captura = CAPTURAS.isEmpty() ? null : CAPTURAS.get(CAPTURAS.size() - 1);
                    }
                    if (captura == null) {
                        break;
                    }
                    captura.dedo(new DPFPSample(Files.readAllBytes(fichero.toPath())));
                    Files.delete(fichero.toPath());
                }
            } catch (IOException | InterruptedException ex) {
                System.err.println("Lector de huellas: " + ex);
            }
        }
    }

    private void dedo(DPFPSample muestra) {
        for (DPFPSensorAdapter listener : _sensor) {
            listener.fingerTouched(new DPFPSensorEvent());
        }
        for (DPFPDataAdapter listener : _datos) {
            listener.dataAcquired(new DPFPDataEvent(muestra));
        }
        for (DPFPSensorAdapter listener : _sensor) {
            listener.fingerGone(new DPFPSensorEvent());
        }
    }
}
