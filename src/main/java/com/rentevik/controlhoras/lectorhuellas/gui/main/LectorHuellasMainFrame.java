/*
 * Runs a fingerprint time clock window. A capture device sends each sample through feature
 * extraction, which either builds up an enrollment template for the save-fingerprint dialog or,
 * once the finger lifts, is matched against every stored worker fingerprint. A match loads that
 * worker's access data and latest hours record into static fields and enables the ENTRADA and
 * SALIDA buttons. Entry opens a record or adds an interval to today's closed one. Exit closes the
 * open interval, totals the minutes worked and splits them into ordinary and extra or
 * complementary time, or else stores a record with only an exit. Every entry or exit disables both
 * buttons again, so each action needs a fresh identification.
 */
package com.rentevik.controlhoras.lectorhuellas.gui.main;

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
import com.rentevik.controlhoras.lectorhuellas.AccesoGuardarHuellaDialog;
import com.rentevik.controlhoras.lectorhuellas.GuardarHuellaDialog;
import com.rentevik.controlhoras.lectorhuellas.IdentificarHuellaDialog;
import com.rentevik.controlhoras.lectorhuellas.IniciarConWindowsDialog;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorQueryRequest;
import com.rentevik.controlhoras.lectorhuellas.entities.AccesoTrabajadorQueryResponse;
import com.rentevik.controlhoras.lectorhuellas.entities.ControlHorasPersonalEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.HoraEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.sql.AdministracionControlHorasPersonalScripts;
import com.rentevik.controlhoras.lectorhuellas.sql.ControlHorasPersonalQuery;
import com.rentevik.gablib.basic.RentevikBlackBoard;
import com.rentevik.gablib.basic.RentevikPropertiesConfigurationException;
import com.rentevik.gablib.entities.SqlResultQueryEntity;
import com.rentevik.gablib.factories.DbQueryMode;
import com.rentevik.gablib.utils.RentevikUtils;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikJFrame;
import com.rentevik.swing.components.RentevikLabel;
import com.rentevik.swing.components.RentevikOptionPane;
import com.rentevik.swing.components.RentevikPanel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * One frame reached through getInstance holds the reader, the enrollment and verification objects
 * and the widgets. The reader's event handlers, registered in Iniciar, drive most of its
 * behaviour.
 */
public class LectorHuellasMainFrame extends RentevikJFrame
   {

	/**
	 * Instancia singleton de la clase.
	 */
	private static LectorHuellasMainFrame _instance;
   
	/**
	 * Instancia estática de log4j.
	 */
	private static Logger _logger;
	
      // Código editado manualmente no comentar: ------------------------------------------

      private DPFPCapture Lector = DPFPGlobal.getCaptureFactory().createCapture();
      /**
       * Collects enrollment feature sets over several captures until its template status reports
       * ready or failed. It is cleared on hide, on exit, on failure and after each identification
       * made in the main window.
       */
      private DPFPEnrollment Reclutador = DPFPGlobal.getEnrollmentFactory().createEnrollment();
      /**
       * Checks the verification features of the latest capture against one stored template at a
       * time inside identificarHuella.
       */
      private DPFPVerification Verificador = DPFPGlobal.getVerificationFactory().createVerification();
      /**
       * Rebuilt on every capture, and null when the sample's quality is rejected for enrollment.
       */
      public DPFPFeatureSet featuresinscripcion;
      /**
       * Rebuilt on every capture and read later by identificarHuella, so it always belongs to the
       * most recent sample.
       */
      public DPFPFeatureSet featuresverificacion;
      
      /**
       * Holds either the enrollment template just completed or, during identification, the
       * template of the worker last tried. It is set to null after a failed identification.
       */
      private DPFPTemplate template;
      /**
       * Property name that setTemplate passes to firePropertyChange.
       */
      public static String TEMPLATE_PROPERTY = "template";
      
      /**
       * Access data of the worker identified last. It is static, so every frame shares it, and
       * entrada and salida read the worker, centre, master user and target database from it.
       */
      private static AccesoTrabajadorEntity _trabajador = new AccesoTrabajadorEntity();
      /**
       * Latest hours record of the identified worker. When it is null, entrada inserts a new
       * record; when it holds a closed record dated today, entrada reopens that record instead.
       */
      private static ControlHorasPersonalEntity _entity = new ControlHorasPersonalEntity();
      /**
       * Set by each processed capture and cleared after every identification, entry or exit.
       */
      public boolean registroCorrecto = false;
		
    /** Creates new form LectorHuellasMainFrame */
    public LectorHuellasMainFrame()
       {
		// The static logger is bound here, so logging only works once a frame has been
		// constructed.
		_logger = Logger.getLogger(LectorHuellasMainFrame.class);
		_logger.trace("LectorHuellasMainFrame created");
		_logger.info("Entra en LectorHuellasMainFrame");
		
		setTitle("Lector de huellas Acme Software");
		// Resource paths are relative and use Windows separators, so they resolve against the
		// working directory.
		setIconImage(new javax.swing.ImageIcon(".\\resources\\images\\b-tpv-32.png").getImage());
		
         // initialize is empty, so construction only builds the widgets; the reader is neither
         // listened to nor started here.
         initComponents();
         initialize();
         
         // The frame stays hidden until showLectorHuellasMainFrame is called.
         setVisible(false);
       }
    
	/**
	 * Devuelve la instancia de la clase.
	 * @return instancia singleton de la clase.
	 */
	public static LectorHuellasMainFrame getInstance()
	   {
		// Lazy creation with no locking, so calls are expected to come from a single thread such
		// as the event thread.
		if(_instance == null)
		   {
			_instance = new LectorHuellasMainFrame();
		   }
		return _instance;
	   }
            
    // Muestra la ventana.
    public void showLectorHuellasMainFrame()
    {
    		// Both controls are hidden again each time the window is shown, whatever their earlier
    		// state.
    		iniciarConWindowsLabel.setVisible(false);
    		identificarHuellasButton.setVisible(false);

	    setLocationRelativeTo(null);
	    // Entry and exit stay disabled until a fingerprint identifies a worker.
	    entradaButton.setEnabled(false);
	    salidaButton.setEnabled(false);
	    
  		// Listeners are attached before capture starts. Each call adds a further set of listeners
  		// to the same capture object.
  		Iniciar();
  		start();
  		
  		setVisible(true);
       }

    // Oculta la ventana.
    public void hideLectorHuellasMainFrame()
    {
    	// Dropping partial enrollment features before stopping capture keeps the next session from
    	// mixing with earlier samples.
    	Reclutador.clear();
    	stop();
		setVisible(false);
    }
    
    // Muestra la ventana al inciar con windows.
    public void iniciarConWindowsLectorMainFrame()
    {
    		// Starting with Windows shows the window exactly as a manual start does.
    		showLectorHuellasMainFrame();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
   // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
   private void initComponents()
      {
      cabeceraPanel = new RentevikPanel();
      logoLabel = new RentevikLabel();
      tituloProgramaLabel = new RentevikLabel();
      tituloProgramaLabel1 = new RentevikLabel();
      guardarHuellasButton = new RentevikButton();
      iniciarConWindowsLabel = new RentevikLabel();
      salirButton = new RentevikButton();
      identificarHuellasButton = new RentevikButton();
      panBtns = new JPanel();
      jPanel4 = new JPanel();
      jScrollPane2 = new JScrollPane();
      txtArea = new JTextArea();
      entradaButton = new RentevikButton();
      salidaButton = new RentevikButton();
      ayudaButton = new RentevikButton();

      // Closing the window ends the whole program.
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      setName("framePrincipal"); // NOI18N
      // AbsoluteLayout places every widget at the fixed coordinates given when it is added.
      getContentPane().setLayout(new AbsoluteLayout());

      cabeceraPanel.setBackground(new Color(64, 149, 188));
      cabeceraPanel.setLayout(null);

      logoLabel.setIcon(new ImageIcon(".\\resources\\images\\logo_header.png"));
      cabeceraPanel.add(logoLabel);
      logoLabel.setBounds(10, 10, 253, 78);

      tituloProgramaLabel.setForeground(new Color(255, 255, 255));
      tituloProgramaLabel.setText("Control de Horas");
      tituloProgramaLabel.setFont(new Font("Arial", Font.PLAIN, 32)); // NOI18N
      cabeceraPanel.add(tituloProgramaLabel);
      tituloProgramaLabel.setBounds(410, 10, 270, 40);

      tituloProgramaLabel1.setForeground(new Color(255, 255, 255));
      tituloProgramaLabel1.setText("Lector de huella digital");
      tituloProgramaLabel1.setFont(new Font("Arial", Font.PLAIN, 24)); // NOI18N
      cabeceraPanel.add(tituloProgramaLabel1);
      tituloProgramaLabel1.setBounds(410, 50, 270, 40);

      getContentPane().add(cabeceraPanel, new AbsoluteConstraints(0, 0, 690, 100));

      guardarHuellasButton.setToolTipText("");
      guardarHuellasButton.setLabel("Guardar huellas"); // NOI18N
      guardarHuellasButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            guardarHuellasButtonActionPerformed(event);
            }
         });
      getContentPane().add(guardarHuellasButton, new AbsoluteConstraints(170, 480, 150, -1));

      iniciarConWindowsLabel.setHorizontalAlignment(SwingConstants.CENTER);
      iniciarConWindowsLabel.setText("-- ¿Desea iniciar la aplicación 'Lector de huellas digitales' automáticamente cuando se inicie Windows? --");
      iniciarConWindowsLabel.addMouseListener(new MouseAdapter() 
            {
         @Override
        public void mouseEntered(MouseEvent event) 
           {
           iniciarConWindowsLabelMouseEntered(event);
           }
         @Override
        public void mouseExited(MouseEvent event) 
           {
           iniciarConWindowsLabelMouseExited(event);
           }
         @Override
        public void mousePressed(MouseEvent event) 
           {
           iniciarConWindowsLabelMousePressed(event);
           }
         });
      getContentPane().add(iniciarConWindowsLabel, new AbsoluteConstraints(0, 100, 650, -1));

      salirButton.setText("Salir");
      salirButton.setToolTipText("");
      salirButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            salirButtonActionPerformed(event);
            }
         });
      getContentPane().add(salirButton, new AbsoluteConstraints(320, 480, 150, -1));

      identificarHuellasButton.setText("Identificar huellas");
      identificarHuellasButton.setToolTipText("");
      identificarHuellasButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            identificarHuellasButtonActionPerformed(event);
            }
         });
      getContentPane().add(identificarHuellasButton, new AbsoluteConstraints(0, 450, 130, -1));

      panBtns.setBorder(BorderFactory.createTitledBorder(null, "ACCIONES", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
      panBtns.setPreferredSize(new Dimension(400, 190));
      panBtns.setLayout(new AbsoluteLayout());

      jPanel4.setLayout(new AbsoluteLayout());

      txtArea.setEditable(false);
      txtArea.setColumns(20);
      txtArea.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
      txtArea.setRows(5);
      jScrollPane2.setViewportView(txtArea);

      jPanel4.add(jScrollPane2, new AbsoluteConstraints(6, 0, 620, 240));

      // The log area sits at y 20 inside the ACCIONES panel and is 240 high, so the buttons placed
      // at y 280 appear below it.
      panBtns.add(jPanel4, new AbsoluteConstraints(0, 20, -1, -1));

      entradaButton.setText("ENTRADA");
      entradaButton.setToolTipText("");
      entradaButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            entradaButtonActionPerformed(event);
            }
         });
      // Enabled only between a successful identification and the next entry or exit.
      panBtns.add(entradaButton, new AbsoluteConstraints(140, 280, 150, -1));

      salidaButton.setText("SALIDA");
      salidaButton.setToolTipText("");
      salidaButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            salidaButtonActionPerformed(event);
            }
         });
      panBtns.add(salidaButton, new AbsoluteConstraints(290, 280, 150, -1));

      getContentPane().add(panBtns, new AbsoluteConstraints(30, 130, 630, 320));

      ayudaButton.setForeground(new Color(255, 0, 0));
      ayudaButton.setText("?");
      ayudaButton.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
      ayudaButton.addActionListener(new ActionListener() 
            {
         @Override
         public void actionPerformed(ActionEvent event) 
            {
            ayudaButtonActionPerformed(event);
            }
         });
      getContentPane().add(ayudaButton, new AbsoluteConstraints(470, 480, 50, -1));

      setSize(new Dimension(705, 573));
      setLocationRelativeTo(null);
      }// </editor-fold>//GEN-END:initComponents

    	private void guardarHuellasButtonActionPerformed(ActionEvent event) {
    		guardarHuellasActionPerformed();
    	}
 
    	/**
    	 * Changing the colour on hover makes the label look clickable.
    	 */
    	private void iniciarConWindowsLabelMouseEntered(MouseEvent event) {
     	iniciarConWindowsLabel.setForeground(new Color(51, 51, 255));
    	}
 
    	private void iniciarConWindowsLabelMouseExited(MouseEvent event) {
     	iniciarConWindowsLabel.setForeground(Color.black);
    	}
 
    	private void iniciarConWindowsLabelMousePressed(MouseEvent event) {
     	// The dialog is modal while shown, so the code below runs only after the user closes it.
     	// Modality is switched off again afterwards.
     	IniciarConWindowsDialog.getInstance().setModal(true);
     	IniciarConWindowsDialog.getInstance().showIniciarConWindowsDialog("Lector Huellas Gábilos");
  		IniciarConWindowsDialog.getInstance().setModal(false);
     	try
     	   {
     	   // Boolean.valueOf returns true only for the text true, ignoring case. A missing
     	   // property throws the configuration exception, which is ignored, so the program keeps
     	   // running.
     	   if(Boolean.valueOf(RentevikBlackBoard.getRentevikConfigurationPropertie("iniciarConWindowsLector")))
     			{
     			RentevikOptionPane.showMessageDialog(IniciarConWindowsDialog.getInstance(),"Por favor, reinicie la aplicación para aplicar los cambios.");
         	// After the user is told to restart, exitApp stops capture and ends the JVM.
         	getInstance().exitApp();
     			}
     	   }
     	catch(RentevikPropertiesConfigurationException e)
     	   {
     	   ;
     	   }
    	}
 
    	private void salirButtonActionPerformed(ActionEvent event) {
         exitApp();
    	}

    	/**
    	 * Clears partial enrollment and stops capture before System.exit ends the JVM; the call
    	 * never returns.
    	 */
    	public void exitApp() {
         Reclutador.clear();
         stop();

         System.exit(0);
    	}
 
    	private void identificarHuellasButtonActionPerformed(ActionEvent event) {
    		identificarHuellasActionPerformed();
    	}
 
    	private void entradaButtonActionPerformed(ActionEvent event) {
    		// Decides whether entrada continues the loaded record or starts a new one. An open
    		// record always triggers a confirmation, whether it is dated today or not. A closed
    		// record dated today is kept, so entrada reopens it with another interval. A closed
    		// record from another day is dropped, so a new record is inserted.
    		if(_entity != null)
    		   {
    		   String mensaje = "";
    		   Date d = new Date();
    		   if(_entity.isDocumentoAbierto())
    		      {
    		      // The deprecated Date getters return day of month, zero-based month and year
    		      // minus 1900. Both sides use them, so together the three comparisons match one
    		      // calendar day.
    		      if(d.getDate() == _entity.getFecha().getDate() && d.getMonth() == _entity.getFecha().getMonth() && d.getYear() == _entity.getFecha().getYear())
    		         {
    		   		mensaje = "Existe un parte abierto sin finalizar para la fecha de hoy. ¿Seguir con registro de entrada?";
    		         }
    		      else
                  {
              		// The old record's date appears here in Date.toString form.
              		mensaje = "Existe un parte abierto sin finalizar con fecha " + _entity.getFecha() + ". ¿Seguir con registro de entrada?";
                  }
    		      }
    		   else
    		      {
    		      if(d.getDate() == _entity.getFecha().getDate() && d.getMonth() == _entity.getFecha().getMonth() && d.getYear() == _entity.getFecha().getYear())
    		         {
               	// Same day and closed: the record is kept so entrada appends an interval to it.
               	;
    		         }
    		      else
                  {
                  _entity = null;
                  }
    		      }
    		   if(mensaje.equals(""))
    		         entrada();
    		   else
    		      {
    		      int j = RentevikOptionPane.showConfirmDialog(this, mensaje);
    		      // Only an explicit yes goes on; no, cancel or closing the dialog leaves every
    		      // field as it was.
    		      if(j == JOptionPane.CANCEL_OPTION || j == JOptionPane.NO_OPTION || j == JOptionPane.CLOSED_OPTION)
    		      	;
    		      else
    		         {
    		         // Confirming discards the loaded open record so entrada inserts a new one.
    		         // This path does not write to the discarded record.
    		         _entity = null;
    		         entrada();
    		         }
    		      }
    		   }
    		else
		      entrada();
    	}
 
    	/**
    	 * An open record is closed through an update. With no record or a closed one, the user
    	 * must confirm, and then an exit-only record is inserted, even when a closed record for
    	 * today exists.
    	 */
    	private void salidaButtonActionPerformed(ActionEvent event) {
    		if(_entity != null)
    		   {
    		   if(_entity.isDocumentoAbierto())
    		      {
    		      salida(DbQueryMode.MODE_UPDATE);
    		      }
    		   else
    		      {
    		      int j = RentevikOptionPane.showConfirmDialog(this, "No existe un parte abierto con hora de entrada, por lo que se creará un registro sólo con hora de salida. ¿Seguir con el registro de salida?.");
    		      if(j == JOptionPane.CANCEL_OPTION || j == JOptionPane.NO_OPTION || j == JOptionPane.CLOSED_OPTION)
    		      	;
    		      else
    		      	salida(DbQueryMode.MODE_ADD);
    		      }
    		   }
    		else
    		   {
		      int j = RentevikOptionPane.showConfirmDialog(this, "No existe un parte abierto con hora de entrada, por lo que se creará un registro sólo con hora de salida. ¿Seguir con el registro de salida?.");
		      if(j == JOptionPane.CANCEL_OPTION || j == JOptionPane.NO_OPTION || j == JOptionPane.CLOSED_OPTION)
		      	;
		      else
		    	   salida(DbQueryMode.MODE_ADD);
    		   }
    	}
 
    	private void ayudaButtonActionPerformed(ActionEvent event) {
      try
         {
         // The path ends in .pdf, so the rundll32 branch is the one taken; it asks Windows to open
         // the file with its associated program. Desktop.open would only run for some other
         // extension.
         File pdf = new File(".\\resources\\Lector_huellas_rentevik.pdf");
         String nombre = pdf.toString();
         if(nombre.endsWith(".pdf"))
         	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + pdf);
         else
         	Desktop.getDesktop().open(pdf);
         }
      catch(IOException ioe)
         {
         // A failure to open the help file is only printed; the user sees no message.
         ioe.printStackTrace();
         }
    	}
 
    /**
    * @param args the command line arguments
    */
   public static void main(String args[])
      {
      // This path runs on the event thread and builds a frame that is not the singleton. Neither
      // Iniciar nor start runs here, so the reader is not listened to.
      EventQueue.invokeLater(new Runnable()
          {
          public void run()
             {
             new LectorHuellasMainFrame().setVisible(true);
             }
          });
      }
   
   /**
    * Empty hook that the constructor calls after the widgets are built.
    */
   public void initialize()
      {
      }

   // Se llama cuanto se pulsa el botón guardar huellas.
   public void guardarHuellasActionPerformed() 
   {
  		try
  		{
   	   // Only the master user, whose id equals its own master id, may open the save dialog. Any
   	   // exception, including one from a null logged-in user, is shown to the user and logged.
   	   if(LectorHuellasBlackBoard._me.getId().equals(LectorHuellasBlackBoard._me.getIdMaster()))
   	   {
   	  	 AccesoGuardarHuellaDialog.getInstance().showAccesoGuardarHuellaDialog();
   	   }
   	   else
   	   {
   		   RentevikOptionPane.showMessageDialog(this,"Sólo el usuario máster puede acceder a esta opción.");
   	   }
  		}
  		catch(Exception e)
  	   {
  		  RentevikOptionPane.showMessageDialog(this,e.toString());
  		  _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
  	   }
   }

   // Se llama cuanto se pulsa el botón identificar huellas.
   	public void identificarHuellasActionPerformed()
	{
		try
		{
			// Modal while shown, so the exception handler below only covers failures that occur
			// while the dialog opens and runs.
			IdentificarHuellaDialog.getInstance().setModal(true);
			IdentificarHuellaDialog.getInstance().showIdentificarHuellaDialog();
			IdentificarHuellaDialog.getInstance().setModal(false);
		}
 		catch(Exception e)
 	   {
 		  RentevikOptionPane.showMessageDialog(this,e.toString());
 		  _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
 	   }
   }

   protected void Iniciar()
   {
      // Every reader event is posted to the Swing event thread with invokeLater, so handlers that
      // touch Swing components run there, one after another in the order they were posted.
      Lector.addDataListener(new DPFPDataAdapter()
      {
         public void dataAcquired(final DPFPDataEvent e)
         {
            SwingUtilities.invokeLater(new Runnable() 
            {
               public void run() 
               {
                  // While the save dialog is visible its messages go to that dialog; otherwise
                  // they go to the main log area.
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("La huella digital ha sido capturada");
                  else
               	   EnviarTexto("La huella digital ha sido capturada");
                  _logger.info("La huella digital ha sido capturada. Llamamos a ProcesarCaptura");
                  // Sets the verification features and the registroCorrecto flag that
                  // identificarHuella reads when the finger is lifted.
                  ProcesarCaptura(e.getSample());
               }
            } );
         }
      });
      
      Lector.addReaderStatusListener(new DPFPReaderStatusAdapter()
      {
         public void readerConnected(final DPFPReaderStatusEvent e) 
         {
            SwingUtilities.invokeLater(new Runnable() 
            {
               public void run() 
               {
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("El lector de huella digital está conectado");
                  else
               	   EnviarTexto("El lector de huella digital está conectado");
                  _logger.info("El lector de huella digital está conectado");
               }
            } );
         }

         public void readerDisconnected(final DPFPReaderStatusEvent e)
         {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() 
               {
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("El lector de huella digital está desconectado");
                  else
               	   EnviarTexto("El lector de huella digital está desconectado");
                  _logger.info("El lector de huella digital está desconectado");
               }
            } );
         }
      });
      
      Lector.addSensorListener(new DPFPSensorAdapter()
      {
         public void fingerTouched(final DPFPSensorEvent e) 
         {
            SwingUtilities.invokeLater(new Runnable() 
            {
               public void run() 
               {
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("El dedo ha sido colocado sobre el lector de huellas");
                  else
               	   EnviarTexto("El dedo ha sido colocado sobre el lector de huellas");
                  _logger.info("El dedo ha sido colocado sobre el lector de huellas");
               }
            } );
         }

         public void fingerGone(final DPFPSensorEvent e)
         {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() 
               {
                  // Identification runs when the finger lifts, and only while the save dialog is
                  // hidden. Afterwards the enrollment features are cleared and the flag is
                  // lowered, so each touch is judged on its own.
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("El dedo ha sido quitado del lector de huellas");
                  else
                  {
               	   EnviarTexto("El dedo ha sido quitado del lector de huellas");
               	   _logger.info("Llamamos a identificarHuella()");
                     identificarHuella();
                     Reclutador.clear();
                     registroCorrecto = false;
                  }
                  _logger.info("El dedo ha sido quitado del lector de huellas");
               }
            } );
         }
      });
      
      Lector.addErrorListener(new DPFPErrorAdapter()
      {
         // Reader errors are only reported; capture is not restarted here.
         public void errorReader(final DPFPErrorEvent e)
         {
            SwingUtilities.invokeLater(new Runnable() 
            {
               public void run() 
               {
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EnviarTextoGuardarHuellasDialog("ERROR: " + e.getError());
                  else
               	   EnviarTexto("ERROR: " + e.getError());
                  _logger.info("ERROR: " + e.getError());
               }
            } );
         }
      });
   }

   public void EnviarTexto(String string) 
   {
	   // Every message goes both to the log and to the main text area, one line each.
	   _logger.info(string + "\n");
      txtArea.append(string + "\n");
   }

   public void EnviarTextoGuardarHuellasDialog(String string) 
   {
	   _logger.info(string + "\n");
	   // Writes into the save dialog's text area whether or not the dialog is visible.
	   GuardarHuellaDialog.getInstance().getTxtAreaGuardarHuella().append(string + "\n");
   }

   public void start()
   {
      // Capture must be started after Iniciar has attached listeners, or samples arrive unseen.
      Lector.startCapture();
      EnviarTexto("Utilizando el lector de huellas digital");
      _logger.info("Utilizando el lector de huellas digital");
   }

   public void stop()
   {
      // Stopping capture also writes a line to the main log area.
      Lector.stopCapture();
      EnviarTexto("No se está usando el lector de huellas digital");
      _logger.info("No se está usando el lector de huellas digital");
   }

   public DPFPTemplate getTemplate() 
   {
      return template;
   }
   
   public void setTemplate(DPFPTemplate template)
   {
      // Component.firePropertyChange sends no event when the old and new values are equal and
      // non-null.
      DPFPTemplate old = this.template;
      this.template = template;
      firePropertyChange(TEMPLATE_PROPERTY, old, template);
   }
   
   /**
    * Runs for every capture, in both modes. The same sample is extracted twice: once for
    * enrollment, which feeds Reclutador, and once for verification, which identificarHuella uses.
    */
   public void ProcesarCaptura(DPFPSample sample)
   {
      // Procesar la muestra de la huella y crear los conjuntos de características para inscripción y verificación.
      featuresinscripcion = extraerCaracteristicas(sample, DPFPDataPurpose.DATA_PURPOSE_ENROLLMENT);
      featuresverificacion = extraerCaracteristicas(sample, DPFPDataPurpose.DATA_PURPOSE_VERIFICATION);
	  // The flag says whether this capture gave its features; a capture whose quality is rejected
	  // lowers it.
	  registroCorrecto = featuresverificacion != null;
      // Comprobar la calidad de la muestra de la huella y lo añade a su reclutador si es bueno
      if(featuresinscripcion != null)
         try
         {
           	// The if above governs the whole try, catch and finally, so a sample rejected for
           	// enrollment skips the template status check entirely.
           	_logger.info(";as características de la huella han sido creadas");
            System.out.println("Las características de la huella han sido creadas");
            // addFeatures can throw DPFPImageQualityException. The catch only prints it, and the
            // finally still reports the status.
            Reclutador.addFeatures(featuresinscripcion);// Agregar las caracteristicas de la huella a la plantilla a crear
            // Dibuja la huella dactilar capturada.
            if(GuardarHuellaDialog.getInstance().isVisible())
               DibujarHuella(CrearImagenHuella(sample));
         }
         catch (DPFPImageQualityException ex) 
         {
        	 System.err.println("Error: "+ex.getMessage());
         }
         finally 
         {
            // Runs after success or after a quality failure, so the dialog always shows how many
            // samples are still needed.
            if(GuardarHuellaDialog.getInstance().isVisible())
               EstadoHuellas();
            // Comprueba si la plantilla se ha creado.
            switch(Reclutador.getTemplateStatus())
            {
               // Enough samples have been collected: the template becomes current and the dialog's
               // save button is enabled and focused. These steps run whether or not the dialog is
               // visible.
               case TEMPLATE_STATUS_READY:	// informe de éxito
                  setTemplate(Reclutador.getTemplate());
                  EnviarTextoGuardarHuellasDialog("LA PLANTILLA DE LA HUELLA HA SIDO CREADA. PULSE EL BOTÓN 'Guardar huella'");
                  EnviarTextoGuardarHuellasDialog("-------------------------------------------------------------------------------------------------------------------------------");
                  _logger.info("LA PLANTILLA DE LA HUELLA HA SIDO CREADA. Pulse el botón 'Guardar huella'");
                  GuardarHuellaDialog.getInstance().getGuardarHuellaButton().setEnabled(true);
                  GuardarHuellaDialog.getInstance().getGuardarHuellaButton().grabFocus();
                  break;
            
               // Failure clears the collected samples and the template, tells the user to repeat,
               // and calls start again.
               case TEMPLATE_STATUS_FAILED: // informe de fallas y reinicia la captura de huellas
                  Reclutador.clear();
                  if(GuardarHuellaDialog.getInstance().isVisible())
               	   EstadoHuellas();
                  setTemplate(null);
                  JOptionPane.showMessageDialog(this, "La plantilla de la huella no pudo ser creada, por favor, repita el proceso", "Grabación de huellas digitales", JOptionPane.ERROR_MESSAGE);
                  start();
                  break;  
            }
         }
   }
   
   public Image CrearImagenHuella(DPFPSample sample)
   {
      // Turns the raw sample into an image that DibujarHuella can scale.
      return DPFPGlobal.getSampleConversionFactory().createImage(sample);
   }
   
   public void EstadoHuellas()
   {
	   // Reports the remaining sample count only while the save dialog is visible.
	   if(GuardarHuellaDialog.getInstance().isVisible())
	   {
		   EnviarTextoGuardarHuellasDialog("Número de huellas necesarias para guardar la plantilla: " + Reclutador.getFeaturesNeeded());
		   _logger.info("Número de huellas necesarias para guardar la plantilla: " + Reclutador.getFeaturesNeeded());
	   }
   }
   
   /**
    * Same report as EstadoHuellas, but without checking whether the dialog is visible.
    */
   public void EstadoHuellasFromShowGuardarHuellasDialog()
   {
	   EnviarTextoGuardarHuellasDialog("Número de huellas necesarias para guardar la plantilla: " + Reclutador.getFeaturesNeeded());
	   _logger.info("Número de huellas necesarias para guardar la plantilla: " + Reclutador.getFeaturesNeeded());
   }
   
   public void DibujarHuella(Image image)
   {
	   // The image is scaled to the label's current width and height before it is set as the icon,
	   // and the frame is then repainted.
	   GuardarHuellaDialog.getInstance().getImagenHuellaLabel().setIcon(new ImageIcon(image.getScaledInstance(GuardarHuellaDialog.getInstance().getImagenHuellaLabel().getWidth(), GuardarHuellaDialog.getInstance().getImagenHuellaLabel().getHeight(), Image.SCALE_DEFAULT)));
      repaint();
   }
   
   public DPFPFeatureSet extraerCaracteristicas(DPFPSample sample, DPFPDataPurpose purpose)
   {
      // A new extractor is built for each call. A quality rejection returns null, which
      // ProcesarCaptura tests for.
      DPFPFeatureExtraction extractor = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction();
      try {
         return extractor.createFeatureSet(sample, purpose);
      } catch (DPFPImageQualityException e) {
         return null;
      }
   }

   public void identificarHuella(){
	   // This flag is true only when the last capture gave its features since the last
	   // identification, entry or exit. Otherwise the user is asked to place the finger again.
	   if(registroCorrecto){
		   MiniTrabajadorEntity identificado = null;
		   // Workers are tried in list order and the first verified match wins; workers with no
		   // stored fingerprint are skipped. Each try replaces the current template and may fire a
		   // property change.
		   for (MiniTrabajadorEntity trabajador : LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresList("")) {
			   byte[] datos = trabajador.getHuellaDigital();
			   if (datos == null) {
					continue;
			   }//if
			   setTemplate(DPFPGlobal.getTemplateFactory().createTemplate(datos));
			   DPFPVerificationResult resultado = Verificador.verify(featuresverificacion, getTemplate());
			   if (resultado.isVerified()) {
					EnviarTexto("La huella capturada es de " + trabajador.getNombreCompleto() + "");
					identificado = trabajador;
					break;
			   }//if
		   }
		   // No worker matched, so the template is cleared and entry and exit stay disabled.
		   if(identificado == null)
		   {
			   EnviarTexto("No existe ningún trabajador que coincida con la huella.\n");
			   JOptionPane.showMessageDialog(null, "No existe ningún trabajador que coincida con la huella", "Verificación de huella", JOptionPane.ERROR_MESSAGE);
			   setTemplate(null);
			   entradaButton.setEnabled(false);
			   salidaButton.setEnabled(false);
  			}
		   else {
			   // Recuperar los datos de acceso del trabajador identificado
			   try{
				   // The entry and exit buttons become usable only once a worker has been
				   // identified, and are disabled again if the worker's data cannot be read.
				   entradaButton.setEnabled(true);
				   salidaButton.setEnabled(true);
				   // The request carries the company and worker ids of the matched worker.
				   AccesoTrabajadorQueryRequest request = new AccesoTrabajadorQueryRequest();
				   request.setIdEmpresaAccesoTrabajadores(identificado.getIdEmpresa());
				   request.setIdTrabajador(identificado.getId());
					// Multiplying by the sign gives the absolute company id, so -12 becomes 12 and
					// the database name becomes controlhoraspersonal12. with its trailing dot
					// kept. An id of 0 gives 0.
					Long idEmpresa = identificado.getIdEmpresa()*Long.signum(identificado.getIdEmpresa());
				   request.setControlDatabase("controlhoraspersonal"+String.valueOf(idEmpresa)+".");
				   request.setIdEmpresa(identificado.getIdEmpresa());
				   // Any exception from this query, or a null company id, reaches the catch below,
				   // which disables both buttons.
				   AccesoTrabajadorQueryResponse _response = AdministracionControlHorasPersonalScripts.accesoTrabajadorApp(request);
				   // A worker who is no longer active (baja) may not record hours.
				   if(!_response.getDone()) {
					   entradaButton.setEnabled(false);
					   salidaButton.setEnabled(false);
					   RentevikOptionPane.showMessageDialog(this, _response.getMessage());
					   return;
				   }
				   // _trabajador is replaced only after a successful response. A refused worker
				   // leaves the previous one in place while both buttons are disabled.
				   _trabajador = _response.getTrabajador();
				   // No earlier record exists, so entrada will insert a new one.
				   if(_response.getControlHorasPersonalEntity() == null) {
					   _entity = null;
					   entradaButton.requestFocus();
					   return;
				   }
				   _entity=_response.getControlHorasPersonalEntity();
				   // A closed record stays in _entity; entradaButtonActionPerformed uses its date
				   // to decide whether to reopen it.
				   if(!_entity.isDocumentoAbierto()) {
					   entradaButton.requestFocus();
					   return;
				   }
				   // An open record dated today moves focus to exit. An open record from another
				   // day leaves focus alone, and both buttons stay enabled.
				   Date d = new Date();
				   if(d.getDate() == _entity.getFecha().getDate() && d.getMonth() == _entity.getFecha().getMonth() &&
						   d.getYear() == _entity.getFecha().getYear()){
					   salidaButton.requestFocus();
				   }
			   }catch(Exception e){
				   // Any failure disables both buttons and shows the exception text.
				   e.printStackTrace();
				   entradaButton.setEnabled(false);
				   salidaButton.setEnabled(false);
				   RentevikOptionPane.showMessageDialog(this,e.toString());
			   }
		   }
	   } else{
		   // The last capture produced no verification features, or an entry or exit already
		   // consumed it, so the user is asked to try again.
		   EnviarTexto("El lector no ha podido identificar correctamente la huella. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
		   JOptionPane.showMessageDialog(null, "El lector no ha podido identificar correctamente la huella. Vuelva a colocar el dedo, por favor.", "Verificación de huella", JOptionPane.ERROR_MESSAGE);
		   setTemplate(null);
		   entradaButton.setEnabled(false);
		   salidaButton.setEnabled(false);
	   }
   }
   
   //SE CREA UN REGISTRO EN LA BASE DE DATOS CON ENTRADA
   	public void entrada(){
		// With no loaded record a new open record is inserted. Otherwise the loaded record is
		// reopened, its date moves to today and a new entry interval is appended before it is
		// updated.
		if(_entity == null) {
			// Record and interval ids come from RentevikBlackBoard.randomGetNextValue.
			ControlHorasPersonalEntity control = new ControlHorasPersonalEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));
			control.setIdUsuarioCreator(LectorHuellasBlackBoard._me.getId());
			control.setIdUsuarioModifica(LectorHuellasBlackBoard._me.getId());
			control.setIdUsuarioMaster(LectorHuellasBlackBoard._me.getId());
			control.setIdTrabajador(_trabajador.getIdTrabajador());
			// Origin 1 marks records written by an entry. salida uses 2 for exit-only records and
			// 3 for records it closes.
			control.setFrom(1);
			control.setDocumentoAbierto(true);
			control.setIdCentro(_trabajador.getTrabajador().getIdCentro());
			control.setTrabajador(_trabajador.getTrabajador());
			HoraEntity hora = new HoraEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));
			Date ahora = new Date();
			control.setFechaRegistro(ahora);
			// The record date is today with hours, minutes and seconds set to zero; the interval
			// keeps the full current time.
			Date soloFecha = new Date();
			soloFecha.setHours(0);
			soloFecha.setMinutes(0);
			soloFecha.setSeconds(0);
			control.setFecha(soloFecha);
			hora.setFechaEntrada(ahora);
			// Entry text is HH:mm built from padded values, so 8:05 becomes 08:05.
			hora.setHoraEntrada(getHoursText(ahora.getHours()) + ":" + getMinutesText(ahora.getMinutes()));
			hora.setIdControlHorasPersonal(control.getId());
			hora.setIdUsuarioCreator(control.getIdUsuarioMaster());
			hora.setIdUsuarioMaster(control.getIdUsuarioMaster());
			hora.setIdUsuarioModifica(control.getIdUsuarioModifica());
			control.getListaHoras().add(hora);
			// The record is written to the worker's own control database; the result is judged
			// only by isDone.
			SqlResultQueryEntity q = ControlHorasPersonalQuery.insertControlHorasPersonalEntity(control,_trabajador.getControlDatabase());
			if(q.isDone()){
				EnviarTexto("Entrada realizada correctamente del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
				JOptionPane.showMessageDialog(null, "Entrada realizada correctamente", "Entrada de trabajador", JOptionPane.INFORMATION_MESSAGE);
			}else{
				EnviarTexto("No se realizó la entrada del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
				JOptionPane.showMessageDialog(null, "ERROR: no se realizó la entrada", "Entrada de trabajador", JOptionPane.ERROR_MESSAGE);
			}
		}else{
			// Here the modifier and master come from the worker's master user, whereas a new
			// record takes the logged-in user.
			_entity.setIdUsuarioModifica(_trabajador.getIdUsuarioMaster());
			_entity.setIdUsuarioMaster(_trabajador.getIdUsuarioMaster());
			_entity.setFrom(1);
			_entity.setDocumentoAbierto(true);
			HoraEntity hora = new HoraEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));
			Date ahora = new Date();
			_entity.setFechaRegistro(ahora);
			Date soloFecha = new Date();
			soloFecha.setHours(0);
			soloFecha.setMinutes(0);
			soloFecha.setSeconds(0);
			_entity.setFecha(soloFecha);
			hora.setFechaEntrada(ahora);
			hora.setHoraEntrada(getHoursText(ahora.getHours()) + ":" + getMinutesText(ahora.getMinutes()));
			hora.setIdControlHorasPersonal(_entity.getId());
			hora.setIdUsuarioCreator(_entity.getIdUsuarioMaster());
			hora.setIdUsuarioMaster(_entity.getIdUsuarioMaster());
			hora.setIdUsuarioModifica(_entity.getIdUsuarioModifica());
			_entity.getListaHoras().add(hora);
			// An exception during this update is only logged; the user sees no message.
			try {
				SqlResultQueryEntity q = ControlHorasPersonalQuery.updateControlHorasPersonalEntity(_entity,_trabajador.getControlDatabase());
				if(q.isDone()){
					EnviarTexto("Entrada realizada correctamente del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
					JOptionPane.showMessageDialog(null, "Entrada realizada correctamente", "Entrada de trabajador", JOptionPane.INFORMATION_MESSAGE);
				}else{
					EnviarTexto("No se realizó la entrada del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
					JOptionPane.showMessageDialog(null, "ERROR: no se realizó la entrada", "Entrada de trabajador", JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception e) {
				_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
			}
		}
		// Disabling both buttons and lowering the flag means the next entry or exit needs a new
		// identification.
		entradaButton.setEnabled(false);
		salidaButton.setEnabled(false);
		registroCorrecto = false;
	}
   	
   	/**
   	 * MODE_UPDATE closes the loaded open record; MODE_ADD inserts a closed record that has only an
   	 * exit time.
   	 */
   	public void salida(short modo)
   	{
		ControlHorasPersonalEntity nuevoRegistro = new ControlHorasPersonalEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));
		if(modo == DbQueryMode.MODE_UPDATE){
			try {
				// This changes the shared _entity itself, so the changes stay in memory even if
				// the update fails.
				ControlHorasPersonalEntity registro = _entity;
				// Origin 3 marks a record closed by an exit.
				registro.setFrom(3);
				registro.setDocumentoAbierto(false);
				Date ahora = new Date();
				registro.setFechaRegistro(ahora);
				Date soloFecha = new Date();
				soloFecha.setHours(0);
				soloFecha.setMinutes(0);
				soloFecha.setSeconds(0);
				registro.setTrabajador(_trabajador.getTrabajador());
				registro.setIdCentro(_trabajador.getTrabajador().getIdCentro());
				Integer horas = new Integer(0);
				Integer minutos = new Integer(0);
				Calendar calendar = new GregorianCalendar();
				// Comparing today's date with the record's date chooses between closing the last
				// interval now or splitting it at midnight.
				Calendar calendarCtrl = RentevikUtils.devolverFecha(registro.getFecha());
				if(registro.getFrom() == 3)
				{
					if(calendar.get(Calendar.DATE) == calendarCtrl.get(Calendar.DATE) &&
						calendar.get(Calendar.MONTH) == calendarCtrl.get(Calendar.MONTH) &&
						calendar.get(Calendar.YEAR) == calendarCtrl.get(Calendar.YEAR))
					{
						// The last interval is taken to be the open one. An empty list throws
						// here, and the catch shows an error dialog.
						int size = registro.getListaHoras().size();
						HoraEntity hora = registro.getListaHoras().get(size-1);
						Date ahoraMas = new Date();
						hora.setFechaSalida(ahoraMas);
						hora.setHoraSalida(getHoursText(ahoraMas.getHours()) + ":" + getMinutesText(ahoraMas.getMinutes()));
						Integer horaEntrada = hora.getFechaEntrada().getHours();
						Integer minutoEntrada = hora.getFechaEntrada().getMinutes();
						Integer horaSalida = hora.getFechaSalida().getHours();
						Integer minutoSalida = hora.getFechaSalida().getMinutes();
						// Within the same hour only minutes differ. Otherwise minutes borrow an
						// hour when needed: 08:45 to 17:10 gives 9h -35m, corrected to 8h 25m.
						if(horaEntrada == horaSalida){
							minutos = minutoSalida - minutoEntrada;
						}else{
							horas = horaSalida - horaEntrada;
							minutos = minutoSalida - minutoEntrada;
							if(minutos < 0)
							{
								horas--;
								minutos += 60;
							}
						}						
					}
					else
					{// Cerrar la última hora de entrada a las 0:00 y añadir otra
						//desde las 0:00 hasta ahora
						int size = registro.getListaHoras().size();
						// The new interval gets text times and a midnight entry date, but no exit
						// date.
						HoraEntity horaUltima = registro.getListaHoras().get(size-1);
						// A new date, so the registration time set above keeps its time.
						ahora = new Date();
						ahora.setHours(0);
						ahora.setMinutes(0);
						ahora.setSeconds(0);
						horaUltima.setFechaSalida(ahora);
						horaUltima.setHoraSalida(getHoursText(0) + ":" + getMinutesText(0));
						//Entrada de la nueva hora que partirá desde las 0:00 hasta ahora
						HoraEntity horaNueva = new HoraEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));						
						horaNueva.setFechaEntrada(ahora);
						horaNueva.setHoraEntrada(getHoursText(0) + ":" + getMinutesText(0));
						Date ahoraMenos = new Date();
						horaNueva.setHoraSalida(getHoursText(ahoraMenos.getHours()) + ":" + getMinutesText(ahoraMenos.getMinutes()));
						registro.getListaHoras().add(horaNueva);
						Integer horaEntrada = horaUltima.getFechaEntrada().getHours();
						Integer minutoEntrada = horaUltima.getFechaEntrada().getMinutes();
						// 24 minus the entry time gives the span to midnight, then the time since
						// midnight is added. Entry 22:40 with now 06:50: 2h -40m borrows to 1h
						// 20m, adding 6h 50m gives 7h 70m, carried to 8h 10m. Only one midnight is
						// counted.
						Integer horasASumar = new Integer(24);
						Integer minutosASumar = new Integer(0);
						Integer horasAuxiliar = horasASumar - horaEntrada;
						Integer minutosAuxiliar = minutosASumar - minutoEntrada;
						if(minutosAuxiliar < 0)
						{
							horasAuxiliar--;
							minutosAuxiliar += 60;
						}
						horas = horasAuxiliar + ahoraMenos.getHours();
						minutos = minutosAuxiliar + ahoraMenos.getMinutes();
						if(minutos >= 60){
							horas++;
							minutos -= 60;
						}
					}
					// The new span is added to the minutes already worked that day; 240 earlier
					// plus 270 now gives 510.
					int totalMinutos = minutos + horas*60 + registro.getTotalEnMinutosTrabajadoDia();
					String horasMinutos = LectorHuellasBlackBoard.getInstance().devolverHorasMinutos(totalMinutos);
					registro.setTotalEnMinutosTrabajadoDia(totalMinutos);
					registro.setTotalHorasTrabajadasDia(horasMinutos);
					// Contract hours times 60, so 8 hours gives 480.0, which is compared with the
					// int total.
					Double horasOrdinariasEnMinutos = _trabajador.getTrabajador().getHorasOrdinariasContrato() * 60.0;
					// With 510 against 480, ordinary time is capped at 480 and the 30 extra
					// minutes go to extra hours on a full-time contract, or to complementary hours
					// otherwise.
					if(horasOrdinariasEnMinutos < totalMinutos)
					{
						registro.setTotalHorasOrdinariasDia(LectorHuellasBlackBoard.getInstance().devolverHorasMinutos(horasOrdinariasEnMinutos.intValue()));
						registro.setTotalEnMinutosHorasOrdinariasDia(horasOrdinariasEnMinutos.intValue());
						if(registro.getTrabajador().isContratoTiempoCompleto())
						{
							registro.setTotalEnMinutosHorasExtraDia(totalMinutos - horasOrdinariasEnMinutos.intValue());
							registro.setTotalHorasExtraDia(LectorHuellasBlackBoard.getInstance().devolverHorasMinutos(totalMinutos - horasOrdinariasEnMinutos.intValue()));
						}
						else
						{
							registro.setTotalEnMinutosHorasComplementariasDia(totalMinutos - horasOrdinariasEnMinutos.intValue());
							registro.setTotalHorasComplementariasDia(LectorHuellasBlackBoard.getInstance().devolverHorasMinutos(totalMinutos - horasOrdinariasEnMinutos.intValue()));
						}
						registro.setJornadaIncompleta(false);
					}
					else
					{
						// The total does not exceed the contract, so every minute is ordinary and
						// extra and complementary time are zero and blank. The day is marked
						// incomplete only when the total is strictly under the contract.
						registro.setTotalHorasOrdinariasDia(horasMinutos);
						registro.setTotalEnMinutosHorasOrdinariasDia(totalMinutos);
						registro.setTotalEnMinutosHorasExtraDia(0);
						registro.setTotalHorasExtraDia("");
						registro.setTotalEnMinutosHorasComplementariasDia(0);
						registro.setTotalHorasComplementariasDia("");
						if(horasOrdinariasEnMinutos > totalMinutos)
						{
							registro.setJornadaIncompleta(true);
						}
						else
						{
							registro.setJornadaIncompleta(false);
						}
					}
				}
				// The whole record, including its intervals and totals, is written back to the
				// worker's database.
				SqlResultQueryEntity q = ControlHorasPersonalQuery.updateControlHorasPersonalEntity(registro, _trabajador.getControlDatabase());
				if(q.isDone()){
					EnviarTexto("Salida realizada correctamente del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
					JOptionPane.showMessageDialog(null, "Salida realizada correctamente", "Salida de trabajador", JOptionPane.INFORMATION_MESSAGE);
				}else{
					EnviarTexto("No se realizó la salida del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
					JOptionPane.showMessageDialog(null, "ERROR: no se realizó la salida", "Salida de trabajador", JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception e) {
				// Any exception in closing, including an empty interval list, ends here with an
				// error dialog.
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "ERROR: no se realizó la salida", "Salida de trabajador", JOptionPane.ERROR_MESSAGE);
			}
		} else if(modo == DbQueryMode.MODE_ADD)
		{
			// Built from the identified worker's data; _entity is neither read nor changed on this
			// path.
			nuevoRegistro.setIdUsuarioModifica(_trabajador.getIdUsuarioMaster());
			nuevoRegistro.setIdUsuarioMaster(_trabajador.getIdUsuarioMaster());
			nuevoRegistro.setIdTrabajador(_trabajador.getIdTrabajador());
			// An exit-only record starts with no entry time and is stored closed.
			nuevoRegistro.setFrom(2);
			nuevoRegistro.setDocumentoAbierto(false);
			nuevoRegistro.setTrabajador(_trabajador.getTrabajador());
			nuevoRegistro.setIdCentro(_trabajador.getTrabajador().getIdCentro());			
			HoraEntity hora = new HoraEntity(Long.valueOf(RentevikBlackBoard.randomGetNextValue()));
			Date ahora = new Date();
			nuevoRegistro.setFechaRegistro(ahora);
			Date soloFecha = new Date();
			soloFecha.setHours(0);
			soloFecha.setMinutes(0);
			soloFecha.setSeconds(0);
			nuevoRegistro.setFecha(soloFecha);
			// Only the exit date and its text are set; the interval has no entry.
			hora.setFechaSalida(ahora);
			hora.setHoraSalida(getHoursText(ahora.getHours()) + ":" + getMinutesText(ahora.getMinutes()));			
			hora.setIdControlHorasPersonal(nuevoRegistro.getId());
			hora.setIdUsuarioCreator(nuevoRegistro.getIdUsuarioMaster());
			hora.setIdUsuarioMaster(nuevoRegistro.getIdUsuarioMaster());
			hora.setIdUsuarioModifica(nuevoRegistro.getIdUsuarioModifica());
			nuevoRegistro.getListaHoras().add(hora);
			SqlResultQueryEntity q = ControlHorasPersonalQuery.insertControlHorasPersonalEntity(nuevoRegistro, _trabajador.getControlDatabase());
			// Success is only written to the log area, without the dialog the other paths show.
			if(q.isDone()){
				EnviarTexto("Salida realizada correctamente del trabajador (sin tener constancia de la entrada) '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
			}else{
				EnviarTexto("No se realizó la salida del trabajador '" + _trabajador.getNombreTrabajador() + "'. Hora y fecha: " + RentevikUtils.formatMySqlDate(new Date()));
				JOptionPane.showMessageDialog(null, "ERROR: no se realizó la salida", "Salida de trabajador", JOptionPane.ERROR_MESSAGE);
			}
		}
		// Both buttons are disabled and the flag lowered, as after an entry, so a new
		// identification is needed.
		entradaButton.setEnabled(false);
		salidaButton.setEnabled(false);
		registroCorrecto = false;
	}

      // Fin - Código editado manualmente no comentar. ------------------------------------

      // Variables declaration - do not modify//GEN-BEGIN:variables
      private RentevikButton ayudaButton;
      private RentevikPanel cabeceraPanel;
      private RentevikButton entradaButton;
      private RentevikButton guardarHuellasButton;
      private RentevikButton identificarHuellasButton;
      private RentevikLabel iniciarConWindowsLabel;
      private JPanel jPanel4;
      private JScrollPane jScrollPane2;
      private RentevikLabel logoLabel;
      private JPanel panBtns;
      private RentevikButton salidaButton;
      private RentevikButton salirButton;
      private RentevikLabel tituloProgramaLabel;
      private RentevikLabel tituloProgramaLabel1;
      private JTextArea txtArea;
      // End of variables declaration//GEN-END:variables
   
	public DPFPEnrollment getReclutador()
	   {
		// Returns the enrollment object this frame uses itself, not a copy, so any reset made
		// through it affects this frame.
		return Reclutador;
	   }

	   /**
	    * Devuelve los números de las horas como texto.
	    * Añade un '0' a la izquierda para los números menores de 10.
	    * @param hours número de horas.
	    * @return String texto con las horas.
	    */
	   public String getHoursText(int hours)
	      {
	      if(hours < 10)
	         {
	         return "0" + hours;
	         }
	      return Integer.toString(hours);
	      }
	   
	   /**
	    * Devuelve los números de los minutos como texto.
	    * Añade un '0' a la izquierda para los números menores de 10.
	    * @param minutes número de minutos.
	    * @return String texto con los minutos.
	    */
	   public String getMinutesText(int minutes)
	      {
	      if(minutes < 10)
	         {
	         return "0" + minutes;
	         }
	      return Integer.toString(minutes);
	      }
}
