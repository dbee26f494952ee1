/*
 * Shows a small non-modal dialog that asks whether the fingerprint reader program should start
 * with Windows, and stores the answer under the key iniciarConWindowsLector.
 * showIniciarConWindowsDialog reads the current value through RentevikBlackBoard and preselects Sí
 * or No. Aceptar reads rentevik.properties from the program's configuration folder and stores the
 * choice there; when the key was missing it also adds it to RentevikBlackBoard. It then rewrites
 * the whole file and hides the dialog. One shared instance keeps its widgets between showings, and
 * Esc and F12 go through the Cancelar and Aceptar buttons.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.gablib.basic.RentevikActivator;
import com.rentevik.gablib.basic.RentevikBlackBoard;
import com.rentevik.gablib.basic.RentevikPropertiesConfigurationException;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikDialog;
import com.rentevik.swing.components.RentevikLabel;
import com.rentevik.swing.components.RentevikPanel;
import com.rentevik.swing.components.RentevikRadioButton;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ButtonGroup;

import org.apache.log4j.Logger;

public class IniciarConWindowsDialog extends RentevikDialog {
	
	private static final long serialVersionUID = 1L;

	private static IniciarConWindowsDialog _instance;
	
	private RentevikButton aceptarBoton;
	private RentevikButton cancelarBoton;
	private RentevikLabel deEsteModoLabel;
	private RentevikPanel rentevikPanel1;
	private RentevikLabel iconosLabel;
	private RentevikLabel iniciaraLabel;
	private RentevikLabel menteCadaVezLabel;
	/**
	 * Once the dialog is shown, exactly one of the two radio buttons is selected, because show
	 * always selects one and initialize puts both in one ButtonGroup.
	 */
	private RentevikRadioButton noRadioButton;
	private RentevikLabel siDesaLabel;
	private RentevikRadioButton siRadioButton;
	
	/**
	 * Obtiene IniciarConWindowsDialog utilizando el patrón de Singleton.
	 * 
	 * @return Instancia de IniciarConWindowsDialog.
	 */
	public static IniciarConWindowsDialog getInstance() {
		// The first call builds the dialog, and every later call returns that same object, so its
		// selection and bounds carry over from one showing to the next.
		if(_instance == null) {
			_instance = new IniciarConWindowsDialog();
		}		
		return _instance;			
	} // getInstance() - Fin método

	/**
	 * Constructor de IniciarConWindowsDialog.
	 */
	private IniciarConWindowsDialog() {
		// The owner is the dialog that LoginDialog.getInstance() returns; being non-modal, this
		// dialog does not block input to other windows while it is open.
		super(LoginDialog.getInstance());
		this.setTitle("Iniciar 'Lector de huellas digitales' cuando se inicie Windows");
		this.setModal(false);
		this.setResizable(false);
		
		// initComponents must run first: initialize adds the radio buttons to a ButtonGroup, which
		// ignores null, so with the order reversed they would stay ungrouped and both could end up
		// selected.
		initComponents();
		
		initialize();
		
	} // IniciarConWindowsDialog() - fin constructor
	
	/**
	 *	Esconde IniciarConWindowsDialog.
	 */
	public void hideIniciarConWindowsDialog() {
		// Only hides the window and does not dispose it, so the same instance can be shown again.
		this.setVisible(false);
		
	}// hideIniciarConWindowsDialog()
	
	/**
	 * Muestra IniciarConWindowsDialog.
	 */
	public void showIniciarConWindowsDialog(String dialogMode) {
		
		// An exception of any other type than the caught one, from the lookup or from showing,
		// lands in the outer catch, is logged with the current time, and the dialog is not shown.
		try {		
			
			Boolean inicarConWindows = false;
			
			try {
				// Boolean.valueOf(String) gives true only for "true" in any letter case; null or
				// any other text gives false, so a stored "yes" leaves No selected.
				inicarConWindows = Boolean.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("iniciarConWindowsLector"));
			} catch(RentevikPropertiesConfigurationException ex) {
				// Any RentevikPropertiesConfigurationException leaves the value false, since that
				// is its starting value; the match on the exception's full toString text only
				// repeats this for the missing-key case.
				if(ex.toString().equals("Key not found: " + "iniciarConWindowsLector")) {
					inicarConWindows = false;
				}
			}
			
			if(inicarConWindows) {
				this.siRadioButton.setSelected(true);
			} else {
				this.noRadioButton.setSelected(true);				
			}
				
			// Made visible only after a radio button is selected, so the dialog opens showing the
			// stored choice.
			this.setVisible(true);
			
		} catch(Exception ex) {
			Logger _logger = Logger.getLogger(this.getClass());
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
		
	} // showIniciarConWindowsDialog() - Fin método

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        rentevikPanel1 = new com.rentevik.swing.components.RentevikPanel();
        siDesaLabel = new com.rentevik.swing.components.RentevikLabel();
        menteCadaVezLabel = new com.rentevik.swing.components.RentevikLabel();
        iniciaraLabel = new com.rentevik.swing.components.RentevikLabel();
        iconosLabel = new com.rentevik.swing.components.RentevikLabel();
        siRadioButton = new com.rentevik.swing.components.RentevikRadioButton();
        noRadioButton = new com.rentevik.swing.components.RentevikRadioButton();
        deEsteModoLabel = new com.rentevik.swing.components.RentevikLabel();
        aceptarBoton = new com.rentevik.swing.components.RentevikButton();
        cancelarBoton = new com.rentevik.swing.components.RentevikButton();

        // Closing with the window frame disposes the dialog, unlike Cancelar, which only hides it;
        // Swing lets a disposed dialog be shown again, so the shared instance stays usable.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rentevikPanel1.setBackground(new java.awt.Color(217, 230, 242));
        rentevikPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        rentevikPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        siDesaLabel.setText("Si desea que el programa \"Lector de huellas digitales\" se inicie automáticamente");
        rentevikPanel1.add(siDesaLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 500, -1));

        menteCadaVezLabel.setText("cada vez que se inicie Windows, seleccione 'Sí'. De esta manera, el programa se  iniciará");
        rentevikPanel1.add(menteCadaVezLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 490, -1));

        iniciaraLabel.setText("al arrancar su ordenador  y  aparecerá el icono del programa junto al resto de iconos que");
        rentevikPanel1.add(iniciaraLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 490, -1));

        iconosLabel.setText("se muestran donde el reloj de Windows.");
        rentevikPanel1.add(iconosLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 460, -1));

        siRadioButton.setText("Sí");
        siRadioButton.setToolTipText("");
        siRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siRadioButtonActionPerformed(evt);
            }
        });
        rentevikPanel1.add(siRadioButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 130, -1, -1));

        noRadioButton.setText("No");
        noRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noRadioButtonActionPerformed(evt);
            }
        });
        rentevikPanel1.add(noRadioButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 130, -1, -1));

        rentevikPanel1.add(deEsteModoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 490, -1));

        getContentPane().add(rentevikPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 520, 170));

        aceptarBoton.setText("Aceptar (F12)");
        aceptarBoton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aceptarBotonActionPerformed(evt);
            }
        });
        getContentPane().add(aceptarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 190, 120, -1));

        cancelarBoton.setText("Cancelar");
        cancelarBoton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarBotonActionPerformed(evt);
            }
        });
        getContentPane().add(cancelarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, 120, -1));

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 555 by 262 window: on a 1920 by 1080 screen x is (1920-555)/2 = 682, with
        // integer division dropping the half, and y is (1080-262)/2 = 409.
        setBounds((screenSize.width-555)/2, (screenSize.height-262)/2, 555, 262);
    }//GEN-END:initComponents

    private void aceptarBotonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aceptarBotonActionPerformed
    	try {
    		// The file is read first so that every other key in it is written back by the rewrite
    		// below.
    		InputStream is = new FileInputStream(new File(RentevikActivator.getProgramPath() + "/configuration/rentevik.properties"));
            Properties propiedades = new Properties();
            propiedades.load(is);
            is.close();
            
            Boolean inicarConWindows = false; 
    		try {
    			// The choice goes into the local copy read from the file, whether or not the key
    			// exists. When the lookup fails with the exact "Key not found" message, the value is
    			// also handed to RentevikBlackBoard.
    			inicarConWindows = Boolean.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("iniciarConWindowsLector"));
    		} catch(RentevikPropertiesConfigurationException ex) {
    			if(ex.toString().equals("Key not found: " + "iniciarConWindowsLector")) {
    				if(this.noRadioButton.isSelected()) {
    					RentevikBlackBoard.addRentevikConfigurationPropertie("iniciarConWindowsLector", "false");
    				} else if(this.siRadioButton.isSelected()) {
    					RentevikBlackBoard.addRentevikConfigurationPropertie("iniciarConWindowsLector", "true");
    				}
    			}
    		}    		
    		// If neither button is selected, neither branch runs and the key keeps the value read
    		// from the file.
    		if(this.noRadioButton.isSelected()) {
    			propiedades.setProperty("iniciarConWindowsLector", "false");
    		} else if(this.siRadioButton.isSelected()) {
    			propiedades.setProperty("iniciarConWindowsLector", "true");
    		}

            // Se ordenan las propiedades de forma ascendente.
            Enumeration enumeration = propiedades.keys();
            // Keys are written in ascending order, so the file always comes out in the same order.
            // Comments and the original layout of the file are not kept. Backslashes in the values
            // are doubled, so that loading the file reads the values as they were.
            ArrayList<String> listaPropiedadesOrdenadas = new ArrayList<String>();
            while(enumeration.hasMoreElements()) {
            	// Keys loaded from a stream by Properties are Strings, so the cast holds.
            	listaPropiedadesOrdenadas.add((String)enumeration.nextElement());
            }
            // Natural String order compares character codes, so uppercase sorts before lowercase:
            // "Zona" comes before "alias".
            Collections.sort(listaPropiedadesOrdenadas);
            
            // Escribe las propiedades en el fichero.
    		FileWriter fw = new FileWriter(RentevikActivator.getProgramPath() + "/configuration/rentevik.properties");
    		BufferedWriter bw = new BufferedWriter(fw);        
	        for(String propiedad: listaPropiedadesOrdenadas) {
	    		// Each line is key=value with the key written as it is; for example, a value
	    		// C:\datos is written as C:\\datos.
	    		bw.write(propiedad + "=" + propiedades.getProperty(propiedad).replace("\\", "\\\\"));
	    		bw.newLine();
	        }
	        // Closing the BufferedWriter flushes its buffer and closes the FileWriter beneath it.
	        bw.close();
	        
	        // Reached only when reading and writing both succeed; any exception skips it, is
	        // logged with the current time, and leaves the dialog open.
	        this.hideIniciarConWindowsDialog();
			
		} catch(Exception ex) {
			
			Logger _logger = Logger.getLogger(this.getClass());
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}

    }//GEN-LAST:event_aceptarBotonActionPerformed

    private void cancelarBotonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelarBotonActionPerformed
    	try {
			// Hides without saving; the selection left on screen is reset from the stored value
			// the next time the dialog is shown.
			this.hideIniciarConWindowsDialog();
		} catch (Exception ex) {
			Logger _logger = Logger.getLogger(this.getClass());
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
		}
        
    }//GEN-LAST:event_cancelarBotonActionPerformed

    /**
     * Clicks need no handling here, because the selection is read only when Aceptar runs.
     */
    private void noRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noRadioButtonActionPerformed
        
    }//GEN-LAST:event_noRadioButtonActionPerformed

    private void siRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siRadioButtonActionPerformed
        
    }//GEN-LAST:event_siRadioButtonActionPerformed
	
	/* Aqui comienza el bloque de los métodos necesarios para los eventos de teclado globales
	 * para poder capturarlos en todos los componentes de este diálogo.
	 */
	public void esc() {
     	// Esc and F12 click the buttons themselves, so the keyboard goes through the same handlers
     	// as the mouse, including their error logging.
     	cancelarBoton.doClick();
	}
	public void f12Pressed() {
		aceptarBoton.doClick();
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
	}
	/* Aqui termina el bloque de los métodos necesarios para los eventos de teclado globales
	 * para poder capturarlos en todos los componentes de este diálogo.
	 */
	
	public void initialize() {
		// Within one ButtonGroup, selecting either button deselects the other, which show relies
		// on when it calls setSelected(true).
		ButtonGroup grupoBotones = new ButtonGroup();
		grupoBotones.add(this.siRadioButton);
		grupoBotones.add(this.noRadioButton);
		
	} // initialize() - fin método
	
} // IniciarConWindowsDialog - fin de la clase
