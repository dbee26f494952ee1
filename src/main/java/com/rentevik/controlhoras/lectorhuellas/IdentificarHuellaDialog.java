package com.rentevik.controlhoras.lectorhuellas;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.DPFPTemplate;
import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.capture.event.DPFPDataAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPErrorAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPErrorEvent;
import com.digitalpersona.onetouch.capture.event.DPFPReaderStatusAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPReaderStatusEvent;
import com.digitalpersona.onetouch.capture.event.DPFPSensorAdapter;
import com.digitalpersona.onetouch.capture.event.DPFPSensorEvent;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPFeatureExtraction;
import com.digitalpersona.onetouch.processing.DPFPImageQualityException;
import com.digitalpersona.onetouch.verification.DPFPVerification;
import com.digitalpersona.onetouch.verification.DPFPVerificationResult;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikDialog;

import java.awt.Image;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class IdentificarHuellaDialog extends RentevikDialog {

	private static Logger _logger;

	private static IdentificarHuellaDialog _instance;
	
	public DPFPFeatureSet featuresinscripcion;
	public DPFPFeatureSet featuresverificacion;
	
	// *** Objetos necesarios para la manipulación de los sensores de huellas. ***
	
	/**
	 * Objeto encargado de la captura de las huellas.
	 */
	private DPFPCapture Lector = DPFPGlobal.getCaptureFactory().createCapture();
	/**
	 * Permite iniciar el proceso de creación de la plantilla.
	 */
	private DPFPEnrollment Reclutador = DPFPGlobal.getEnrollmentFactory().createEnrollment();
	/**
	 * Encargado de verificar la huella capturada contra las plantillas almacenadas.
	 */
	private DPFPVerification Verificador = DPFPGlobal.getVerificationFactory().createVerification();
	/**
	 * Almacena la plantilla.
	 */
	private DPFPTemplate template;
	/**
	 * Nombre de la propiedad 'template' utilizado por el mecanismo de eventos 
	 * para indicar desde donde se ha disparado un evento concreto.
	 */
	public static String TEMPLATE_PROPERTY = "template";
	
	/**
	 * Botón de ayuda.
	 */
	private RentevikButton ayudaButton;
	/**
	 * Botón cancelar.
	 */
	private RentevikButton cancelarButton;
	private JPanel jPanel4;
	private JScrollPane jScrollPane2;
	/**
	 * Panel de botones.
	 */
	private JPanel panBtns;
	private JTextArea txtArea;
	
	/**
	 * Obtiene 'IdentificarHuellasDialog' utilizando el mecanismo de Singleton.
	 * 
	 * @return Instancia única de 'IdentificarHuellasDialog'.
	 */
	public static IdentificarHuellaDialog getInstance() {
		// Created on the first call. Later calls return the same dialog, so its template and
		// enrollment state survive between openings.
		if(_instance==null) {
			_instance = new IdentificarHuellaDialog();
		}
		return _instance;
	}
	
	/**
	 * Constructor de IdentificarHuellaDialog.
	 */
	private IdentificarHuellaDialog() {
		super();
		// The static logger is assigned here, so it exists only once the single instance has been
		// built.
		_logger = Logger.getLogger(IdentificarHuellaDialog.class);
		_logger.debug("IdentificarHuellaDialog created");
		
		initComponents();
		
		initialize();
		
		// The reader's listeners are registered once, for the single instance.
		Iniciar();
		
	} // IdentificarHuellaDialog() - fin constructor 

	/**
	 * Si un lector de huellas digitales está presente, lo inicializa para la captura
	 * de las huellas.
	 * Hay un evento que indica que la huella ha sido capturada, etc.
	 */
	protected void Iniciar()
	{
		// Each SDK callback hands its work to invokeLater, so the text area and dialogs are only
		// touched on the Swing event thread.
		Lector.addDataListener(new DPFPDataAdapter() {
			public void dataAcquired(final DPFPDataEvent e) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("La huella digital ha sido capturada");
						
						// Extrae las características de la huella capturada.
						ProcesarCaptura(e.getSample());
					}
				});		
			}
		});
		
		Lector.addReaderStatusListener(new DPFPReaderStatusAdapter() {
			public void readerConnected(final DPFPReaderStatusEvent	event) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("El lector de huella digital está conectado");
					}
				});
			}
			public void readerDisconnected(final DPFPReaderStatusEvent event) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("El lector de huella digital está¡ desconectado");
					}
				});
			}
		});
		
		Lector.addSensorListener(new DPFPSensorAdapter() {
			public void fingerTouched(final DPFPSensorEvent event) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("El dedo ha sido colocado sobre el lector de huellas");
					}
				});
			}
			// Identification runs when the finger is lifted, using the verification features from
			// the most recent capture. Clearing the enrollment and those features afterwards keeps
			// samples from earlier touches from being combined into one template or used again.
			public void fingerGone(final DPFPSensorEvent event) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("El dedo ha sido quitado del lector de huellas");
						
						// Cuando se quita el dedo del lector, se busca la huella
						//	capturada entre los trabajadores registrados.
						identificarHuella();
						// Borrar las características de la huella para que no
						//	interfiera con una futura captura.
						Reclutador.clear();						
						featuresverificacion = null;
					}
				});
			}
		});
		
		
		Lector.addErrorListener(new DPFPErrorAdapter() {
			public void errorReader(final DPFPErrorEvent e) {
				SwingUtilities.invokeLater(new	Runnable() {
					public void run() {
						EnviarTexto("ERROR: "+e.getError());
					}
				});
			}
		});

	} // Iniciar() - fin método

	/**
	 * Imprime texto en el 'txtArea'.
	 * 
	 * @param string Texto
	 */
	public void EnviarTexto(String string) {
		// Call only on the Swing event thread; the listeners in Iniciar route their messages
		// through invokeLater for that reason.
		txtArea.append(string + "\n");

	} // EnviarTexto() - fin método
	
	/**
	 * Activa el sensor de huellas.
	 */
	public void start() {
		Lector.startCapture();
		EnviarTexto("Utilizando el lector de huellas digital");

	} // start() - fin método

	/**
	 * Desactiva el sensor de huellas.
	 */
	public void stop() {
		Lector.stopCapture();
		EnviarTexto("No se está usando el lector de huellas digital");
	
	} // stop() - fin método

	/**
	 * Devuelve la plantilla.
	 * 
	 * @return Instancia de DPFPTemplate
	 */
	public DPFPTemplate getTemplate() {
		return template;

	} // getTemplate() - fin método

	/**
	 * Asigna 'template' a 'this.template'.
	 * 
	 * @param template Plantilla.
	 */
	public void setTemplate(DPFPTemplate template) {
		// The old value is passed so that TEMPLATE_PROPERTY listeners get both sides of the
		// change. Component.firePropertyChange sends nothing when the old and new values are equal
		// and non-null.
		DPFPTemplate old = this.template;
		this.template = template;
		firePropertyChange(TEMPLATE_PROPERTY, old, template);

	} // setTemplate() - fin método

	/**
	 * Procesa la muestra capturada y añade sus características al reclutador.
	 */
	public void ProcesarCaptura(DPFPSample sample)
	{
		// Procesar la muestra de la huella y crear un conjunto de características con el 
		//	propósito de 'inscribir'.
		featuresinscripcion = extraerCaracteristicas(sample, DPFPDataPurpose.DATA_PURPOSE_ENROLLMENT);		

		// Procesar la muestra de la huella y crear un conjunto de características con el 
		//	propósito de 'verificar'.
		featuresverificacion = extraerCaracteristicas(sample,DPFPDataPurpose.DATA_PURPOSE_VERIFICATION);	

		// Comprobar la calidad de la muestra de la huella y lo añade a su reclutador si es buena
		if (featuresinscripcion != null) {
			// Reached only when the enrollment feature set could be extracted. A low-quality
			// sample leaves featuresinscripcion null and adds nothing. featuresverificacion comes
			// from the same sample and is what identificarHuella compares against the stored
			// templates.
			try {
				System.out.println("Las características de la huella han sido creadas");
				Reclutador.addFeatures(featuresinscripcion);
			}
			catch (DPFPImageQualityException ex) {
				System.err.println("Error: " + ex.getMessage());
			}
			finally {
				// This runs in finally, so the enrollment status is checked even when addFeatures
				// rejected the sample for quality. While the status is neither READY nor FAILED,
				// capture just continues and waits for more touches.
				switch(Reclutador.getTemplateStatus()) {
				// Capture stops first, so no further sample can reach the enrollment before the
				// finished template is published through setTemplate.
				case TEMPLATE_STATUS_READY:
					stop();
					setTemplate(Reclutador.getTemplate());
					EnviarTexto("*************************************************************************");
					EnviarTexto("La plantilla de la huella ha sido creada. PULSE EL BOTÃ“N 'Guardar huella'");
					EnviarTexto("*************************************************************************");
					break;
				// Failure discards all collected features and clears the published template, so
				// listeners see the change. The user is told through a modal message, and capture
				// restarts so enrollment begins from scratch.
				case TEMPLATE_STATUS_FAILED:
					Reclutador.clear();
					stop();
					setTemplate(null);
					JOptionPane.showMessageDialog(this, "La plantilla de la huella no pudo ser creada, por favor, repita el proceso", "Grabación de huellas digitales", JOptionPane.ERROR_MESSAGE);
					start();
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Crea la imagen de la huella.
	 * 
	 * @param sample Muestra de la huella obtenida.
	 * @return Imagen de la huella,
	 */
	public Image CrearImagenHuella(DPFPSample sample) {
		
		return DPFPGlobal.
				getSampleConversionFactory().
				createImage(sample);

	} // CrearImagenHuella() - fin método
	
	/**
	 * Crea un conjunto de características desde la muestra de la huella.
	 * 
	 * @param sample Muestra de la huella.
	 * @param purpose Objeto que indica el tipo de característica requerida.
	 * @return Objeto de tipo DPFPFeatureSet, o null si la calidad de la muestra no es suficiente.
	 */
	public DPFPFeatureSet extraerCaracteristicas(DPFPSample sample, DPFPDataPurpose purpose)
	{		
		DPFPFeatureExtraction extractor = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction();
		
		// Intento crear un conjunto de características con la muestra de la huella.
		try	{
			// Returns null instead of throwing when the sample quality is too low, so every caller
			// has to check for null.
			return extractor.createFeatureSet(sample, purpose);
		}
		catch (DPFPImageQualityException e) {
			return null;
		}

	} // extraerCaracteristicas() - fin método
		
	/**
	 * Busca la huella capturada entre los trabajadores registrados.
	 */
	public void identificarHuella()
	{		
		// Candidates are checked in list order and the first verified match wins, so if two stored
		// templates match, only the earlier worker is reported. Workers with no stored fingerprint
		// are skipped. Each candidate becomes the current template in turn. After a match,
		// getTemplate returns that worker's template, and a TEMPLATE_PROPERTY event fires for each
		// candidate tried.
		MiniTrabajadorEntity trabajadorEncontrado = null;
		
		// A capture of poor quality, or none since the last identification, gives no features.
		if (featuresverificacion == null) {
			JOptionPane.showMessageDialog(null, "El lector no ha podido identificar correctamente la huella. Vuelva a colocar el dedo, por favor.", "Verificación de huella", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Se recorre la lista de trabajadores que están almacenados en la base de datos.
		for (MiniTrabajadorEntity trabajador : LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresList("")) {
			
			// Se obtiene la plantilla de la huella almacenada en el registro del usuario
			//	actual.
			byte templateBuffer[] = trabajador.getHuellaDigital();
			
			// Se comprueba si la plantilla se ha obtenido.
			if (templateBuffer == null)
				continue;
			
			// Se crea una nueva plantilla a partir de la obtenida y se asigna como plantilla actual.
			setTemplate(DPFPGlobal.getTemplateFactory().createTemplate(templateBuffer));

			// Se envía la plantilla a comparar con la huella actual.
			DPFPVerificationResult resultado =  Verificador.verify(featuresverificacion,
						this.getTemplate());
			
			// Se compueba si el resultado de la comparación fue exitosa. 
			if (resultado.isVerified()) {
				
				// La huella capturada es del usuario actual.
				JOptionPane.showMessageDialog(null, "La huella capturada es de " + trabajador.getNombreCompleto(), "Verificación de huella", JOptionPane.INFORMATION_MESSAGE);
				trabajadorEncontrado = trabajador;
				break;
			}
 
		}
		// Si no se encontró al usuario que coincida con la huella capturada, entonces 
		//	se informa al usuario.
		if (trabajadorEncontrado == null) {
			// Also shown when the worker list is empty or nobody has a stored fingerprint. The
			// template left by the last candidate is reset to null.
			JOptionPane.showMessageDialog(null, "No existe ningún registro que coincida con la huella", "Verificación de huella", JOptionPane.ERROR_MESSAGE);
			setTemplate(null);
		}
		
	} // identificarHuella() - fin método

	/**
	 * Muestra 'This'.
	 */
	public void showIdentificarHuellaDialog() {
		try{
			// Capture is started before the dialog is shown. Any exception is only logged, in
			// which case the dialog may not appear.
			start();

			setVisible(true);
		} catch(Exception ex) {
			_logger.error("" + Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}

	} // showIdentificarHuellaDialog() - fin método

	/**
	 * Esconde 'This'.
	 */
	public void hideIdentificarHuellaDialog() {
		// Clearing the enrollment here means the next opening starts without features from this
		// session.
		Reclutador.clear();
		stop();
		setVisible(false);

	} // hideIdentificarHuellaDialog() - fin método
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		panBtns = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		txtArea = new javax.swing.JTextArea();
		cancelarButton = new com.rentevik.swing.components.RentevikButton();
		ayudaButton = new com.rentevik.swing.components.RentevikButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Closing the window stops capture, as Cancelar does.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				hideIdentificarHuellaDialog();
			}
		});
		setTitle("Guardar huellas digitales de trabajadores");
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panBtns.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "ACCIONES", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION));
		panBtns.setPreferredSize(new java.awt.Dimension(400, 190));
		panBtns.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		txtArea.setColumns(20);
		txtArea.setEditable(false);
		txtArea.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
		txtArea.setRows(5);
		jScrollPane2.setViewportView(txtArea);

		jPanel4.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 590, 200));

		panBtns.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 580, 200));

		getContentPane().add(panBtns, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 590, 230));

		panBtns.getAccessibleContext().setAccessibleDescription("");

		cancelarButton.setText("Cancelar");
		cancelarButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelarButtonActionPerformed(evt);
			}
		});

		getContentPane().add(cancelarButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 240, 120, -1));

		ayudaButton.setForeground(new java.awt.Color(255, 0, 0));
		ayudaButton.setText("?");
		ayudaButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ayudaButtonActionPerformed(evt);
			}
		});

		getContentPane().add(ayudaButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 240, 40, -1));

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed 606x322 window. On a 1920x1080 screen it is placed at x = (1920-606)/2
		// = 657, y = (1080-322)/2 = 379.
		setBounds((screenSize.width-606)/2, (screenSize.height-322)/2, 606, 322);
	}//GEN-END:initComponents

	private void cancelarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelarButtonActionPerformed
		try {
			this.hideIdentificarHuellaDialog();
		} catch (Exception ex) {
			_logger.error("" + Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}//GEN-LAST:event_cancelarButtonActionPerformed
		
    }

	private void ayudaButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ayudaButtonActionPerformed
	}//GEN-LAST:event_ayudaButtonActionPerformed
	
	/* Aqui comienza el bloque de los métodos necesarios para los eventos de teclado globales
	 * para poder capturarlos en todos los componentes de este diálogo.
	 */
	public void esc() {
     	// Escape goes through the Cancelar button, which clears the enrollment, stops capture and
     	// hides the dialog.
     	cancelarButton.doClick();
	}
	public void f12Pressed() {
	}
	public void f11Pressed() {
	}
	public void f10Pressed() {
	}
	public void f9Pressed() {
	}
	public void f8Pressed() {
	}
	public void f7Pressed() {
	}
	public void f6Pressed() {
	}
	public void f5Pressed() {
	}
	public void f4Pressed() {
	}
	public void f3Pressed() {
	}
	public void f2Pressed() {
	}
	public void f1Pressed() {
		// F1 acts as a click on the help button.
		ayudaButton.doClick();
	}
	/* Aqui termina el bloque de los métodos necesarios para los eventos de teclado globales
	 * para poder capturarlos en todos los componentes de este diálogo.
	 */
	
	public void initialize() {
		this.txtArea.setEditable(false);
	
	} // initialize() - fin método
	


	
} // IdentificarHuellaDialog - Fin clase
