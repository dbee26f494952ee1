/*
 * Shows a dialog where the user picks a company and a worker, then saves the fingerprint template
 * captured in the main frame against that worker. One shared instance is built lazily.
 * showGuardarHuellaDialog resets every field through cargarDatos before showing the dialog. When
 * the blackboard lists exactly one company, the company box is hidden and that company's name is
 * shown in a label instead. Saving serializes the main frame's template, inserts it through
 * LectorHuellasQuery, swaps the cached worker on the blackboard for the returned one and resets
 * the capture state. esc, f12Pressed and f1Pressed click the cancel, save and help buttons; the
 * other function-key methods do nothing.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.cajaboton.EmpresaCajaBoton;
import com.rentevik.controlhoras.lectorhuellas.cajaboton.TrabajadorCajaBoton;
import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.common.AsociarDatosMode;
import com.rentevik.controlhoras.lectorhuellas.common.IAsociarDatos;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.controlhoras.lectorhuellas.gui.main.LectorHuellasMainFrame;
import com.rentevik.controlhoras.lectorhuellas.sql.LectorHuellasQuery;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikCajaBoton;
import com.rentevik.swing.components.RentevikDialog;
import com.rentevik.swing.components.RentevikOptionPane;
import com.rentevik.swing.components.RentevikTituloLabel;
import com.rentevik.swing.components.RentevikTituloPrincipalLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class GuardarHuellaDialog extends RentevikDialog implements IAsociarDatos {
    
    /**
     * Static, but assigned in the constructor, so it is set before any instance method can log
     * through it.
     */
    private static Logger _logger = null;
    /**
     * Built on the first getInstance call and returned by every later call; closing or hiding the
     * dialog never resets it.
     */
    private static GuardarHuellaDialog _instance = null;
    private RentevikButton ayudaButton;
    private RentevikButton cancelarButton;
    /**
     * Holds the plain box from initComponents only until initialize swaps in an EmpresaCajaBoton
     * that receives this dialog.
     */
    private RentevikCajaBoton empresaCajaBoton;
    /**
     * Shares the (190, 20) slot with empresaCajaBoton; cargarDatos makes only one of the two
     * visible.
     */
    private RentevikTituloPrincipalLabel empresaNombreLabel;
    private RentevikButton guardarHuellaButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane2;
    private JLabel lblImagenHuella;
    private JPanel panBtns;
    private JPanel panHuellas;
    private RentevikTituloLabel seleccionarEmpresaLabel;
    private RentevikTituloLabel seleccionarTrabajadorLabel;
    /**
     * Replaced in initialize by a TrabajadorCajaBoton. Its selected id is the only selection value
     * guardarHuella passes to the insert.
     */
    private RentevikCajaBoton trabajadorCajaBoton;
    private JPanel trabajadorPanel;
    /**
     * Read-only here and emptied on each cargarDatos; other classes reach it through
     * getTxtAreaGuardarHuella.
     */
    private JTextArea txtAreaGuardarHuella;

    public static GuardarHuellaDialog getInstance() {
        
        if (_instance == null) {
            
            _instance = new GuardarHuellaDialog();
        }
        
        return _instance;
    }

    private GuardarHuellaDialog() {
        
        _logger = Logger.getLogger(GuardarHuellaDialog.class);
        _logger.debug("GuardarHuellaDialog created");
        // initialize() must run after initComponents(). It swaps the plain boxes built there for
        // EmpresaCajaBoton and TrabajadorCajaBoton at the same constraints.
        this.initComponents();
        this.initialize();
    }

    /**
     * Validates the selections, then persists the template. The company choice is checked but
     * never passed on: only the worker's id reaches the insert.
     */
    public void guardarHuella() {
        
        try {
            
            // With exactly one company, cargarDatos hid the company box, so an empty box is
            // accepted. With zero or two or more companies, an empty box stops the save with a
            // message.
            if (LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").size() != 1
                    && this.empresaCajaBoton.getObjetoCajaBoton() == null) {
                
                RentevikOptionPane.showMessageDialog(this, "Por favor, seleccione una empresa.");
                
                return;
            }
            
            if (this.trabajadorCajaBoton.getObjetoCajaBoton() == null) {
                
                RentevikOptionPane.showMessageDialog(this, "Por favor, seleccione un trabajador.");
                
                return;
            }
            
            // The stored size is the byte length of the serialized template. Any exception from
            // here on is printed to stderr and shown to the user.
            ByteArrayInputStream bais = new ByteArrayInputStream(LectorHuellasMainFrame.getInstance().getTemplate().serialize());
            // The main frame's template is serialized a second time just to measure its length;
            // the stream above wraps the first copy. A null template throws here and ends in the
            // catch block.
            Integer tamanyo = LectorHuellasMainFrame.getInstance().getTemplate().serialize().length;
            Long idTrabajador = this.trabajadorCajaBoton.getIdObjetoCajaBoton();
            MiniTrabajadorEntity miniTrabajador = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(idTrabajador);
            miniTrabajador.setTamanyoHuella(tamanyo);
            miniTrabajador.setDatosHuella(bais);
            // The entity returned by the insert, not the one passed in, is treated as the saved
            // record; a null return means nothing was stored.
            MiniTrabajadorEntity auxMiniTrabajador = LectorHuellasQuery.insertHuellaDigitalTrabajador(miniTrabajador, "usersdatabase.");
            
            if (auxMiniTrabajador != null) {
                
                RentevikOptionPane.showMessageDialog(this, "La huella fue guardada correctamente");
                // The old cached entry is removed by id before the returned entity is added, so
                // the blackboard holds the record the query produced.
                LectorHuellasBlackBoard.getInstance().removeMiniTrabajadorEntity(auxMiniTrabajador.getId());
                LectorHuellasBlackBoard.getInstance().addMiniTrabajadorEntity(auxMiniTrabajador);
                // Clears the main frame's reclutador state so the next enrollment starts empty,
                // then refreshes the main frame's state for this dialog.
                LectorHuellasMainFrame.getInstance().getReclutador().clear();
                LectorHuellasMainFrame.getInstance().EstadoHuellasFromShowGuardarHuellasDialog();
                this.guardarHuellaButton.setEnabled(false);
                // Only the worker is cleared. The company choice stays, so another worker of the
                // same company can be enrolled next.
                this.trabajadorCajaBoton.setObjetoCajaBoton(null);
                this.empresaCajaBoton.requestFocus();
                this.lblImagenHuella.setIcon(null);
            }
            else {
                
                RentevikOptionPane.showMessageDialog(this, "ERROR: trabajador nulo. No se guardó la huella.");
            }
        }
        catch (Exception e) {
            
            e.printStackTrace();
            RentevikOptionPane.showMessageDialog(this, e.toString());
        }
    }

    /**
     * If cargarDatos throws, the dialog stays hidden and the error is only logged.
     */
    public void showGuardarHuellaDialog() {

        try {
            
            this.cargarDatos();
            this.setVisible(true);
        }
        catch (Exception ex) {
            
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
        }
    }

    /**
     * Resets the dialog for a new enrollment. Example: with one listed company, the label reads
     * "Empresa: " plus its name and the box is hidden; with two, the name label is emptied and
     * hidden and the box is shown.
     */
    public void cargarDatos() {
        
        // Runs the same reset guardarHuella runs after a successful save, so every opening starts
        // from an empty capture state.
        LectorHuellasMainFrame.getInstance().getReclutador().clear();
        this.txtAreaGuardarHuella.setText("");
        this.empresaCajaBoton.setObjetoCajaBoton(null);
        this.trabajadorCajaBoton.setObjetoCajaBoton(null);
        MiniEmpresaEntity miniEmpresa = null;
        
        if (LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").size() == 1) {
            
            miniEmpresa = LectorHuellasBlackBoard.getInstance().getMiniEmpresasList("").get(0);
            this.seleccionarEmpresaLabel.setText("Empresa: ");
            this.empresaNombreLabel.setText(miniEmpresa.getNombre());
            this.empresaNombreLabel.setVisible(true);
            this.empresaCajaBoton.setVisible(false);
        }
        else {
            
            this.empresaNombreLabel.setText("");
            this.empresaNombreLabel.setVisible(false);
            this.seleccionarEmpresaLabel.setText("Seleccione empresa: ");
            this.empresaCajaBoton.setVisible(true);
        }
        
        // The save button always starts disabled. This class never re-enables it; it is exposed
        // only through getGuardarHuellaButton.
        this.guardarHuellaButton.setEnabled(false);
        this.empresaCajaBoton.requestFocus();
        LectorHuellasMainFrame.getInstance().EstadoHuellasFromShowGuardarHuellasDialog();
    }

    /**
     * Clears the fingerprint image before hiding. The instance stays alive for the next
     * showGuardarHuellaDialog.
     */
    public void hideGuardarHuellaDialog() {
        
        this.lblImagenHuella.setIcon(null);
        this.setVisible(false);
    }

    /**
     * Builds the fixed layout. Rows stack in the content pane: trabajadorPanel at y 0 (90 high),
     * panHuellas at y 90 (270 high), panBtns at y 360 (300 high), and the cancel and help buttons
     * at y 690.
     */
    private void initComponents() {

        this.trabajadorPanel = new JPanel();
        this.trabajadorCajaBoton = new RentevikCajaBoton();
        this.seleccionarTrabajadorLabel = new RentevikTituloLabel();
        this.seleccionarEmpresaLabel = new RentevikTituloLabel();
        this.empresaCajaBoton = new RentevikCajaBoton();
        this.empresaNombreLabel = new RentevikTituloPrincipalLabel();
        this.panHuellas = new JPanel();
        this.jPanel1 = new JPanel();
        this.lblImagenHuella = new JLabel();
        this.panBtns = new JPanel();
        this.jPanel2 = new JPanel();
        this.guardarHuellaButton = new RentevikButton();
        this.jPanel4 = new JPanel();
        this.jScrollPane2 = new JScrollPane();
        this.txtAreaGuardarHuella = new JTextArea();
        this.cancelarButton = new RentevikButton();
        this.ayudaButton = new RentevikButton();
        // Closing the window bypasses hideGuardarHuellaDialog, so the fingerprint image is not
        // cleared. cargarDatos does not clear it either. The singleton is kept and can be shown
        // again.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Guardar huellas digitales de trabajadores");
        this.getContentPane().setLayout(new AbsoluteLayout());
        this.trabajadorPanel.setPreferredSize(new Dimension(366, 70));
        this.trabajadorPanel.setLayout(new AbsoluteLayout());
        // These constraints must match those in initialize, or the swapped-in box would move.
        this.trabajadorPanel.add(this.trabajadorCajaBoton, new AbsoluteConstraints(190, 50, 450, -1));
        this.seleccionarTrabajadorLabel.setBorder(null);
        this.seleccionarTrabajadorLabel.setText("Seleccione trabajador:");
        this.trabajadorPanel.add(this.seleccionarTrabajadorLabel, new AbsoluteConstraints(50, 50, -1, -1));
        this.seleccionarEmpresaLabel.setBorder(null);
        this.seleccionarEmpresaLabel.setText("Seleccione empresa:");
        this.trabajadorPanel.add(this.seleccionarEmpresaLabel, new AbsoluteConstraints(50, 20, -1, -1));
        this.trabajadorPanel.add(this.empresaCajaBoton, new AbsoluteConstraints(190, 20, 450, -1));
        this.empresaNombreLabel.setBorder(null);
        this.empresaNombreLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.empresaNombreLabel.setToolTipText("");
        this.empresaNombreLabel.setValor(null);
        // A fixed height of 20 keeps the name label aligned with the box it replaces in the same
        // slot.
        this.trabajadorPanel.add(this.empresaNombreLabel, new AbsoluteConstraints(190, 20, 450, 20));
        this.getContentPane().add(this.trabajadorPanel, new AbsoluteConstraints(0, 0, 650, 90));
        this.panHuellas.setBorder(BorderFactory.createTitledBorder(null, "HUELLA DIGITAL CAPTURADA", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        this.panHuellas.setPreferredSize(new Dimension(400, 270));
        this.panHuellas.setLayout(new AbsoluteLayout());
        this.jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.jPanel1.setLayout(new AbsoluteLayout());
        // The image label fills its bevelled panel with a 2-pixel inset; guardarHuella and
        // hideGuardarHuellaDialog clear its icon.
        this.jPanel1.add(this.lblImagenHuella, new AbsoluteConstraints(2, 2, 580, 220));
        this.panHuellas.add(this.jPanel1, new AbsoluteConstraints(30, 16, 580, 230));
        this.getContentPane().add(this.panHuellas, new AbsoluteConstraints(0, 90, 650, 270));
        this.panBtns.setBorder(BorderFactory.createTitledBorder(null, "ACCIONES", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        this.panBtns.setPreferredSize(new Dimension(400, 190));
        this.panBtns.setLayout(new AbsoluteLayout());
        this.jPanel2.setPreferredSize(new Dimension(366, 70));
        this.jPanel2.setLayout(new AbsoluteLayout());
        this.guardarHuellaButton.setText("Guardar huella");
        this.guardarHuellaButton.setToolTipText("");
        this.guardarHuellaButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                GuardarHuellaDialog.this.guardarHuellaButtonActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.guardarHuellaButton, new AbsoluteConstraints(250, 10, 120, -1));
        this.panBtns.add(this.jPanel2, new AbsoluteConstraints(6, 15, 640, 40));
        this.jPanel4.setLayout(new AbsoluteLayout());
        this.txtAreaGuardarHuella.setColumns(20);
        this.txtAreaGuardarHuella.setEditable(false);
        this.txtAreaGuardarHuella.setFont(new Font("Arial", Font.PLAIN, 12));
        this.txtAreaGuardarHuella.setRows(5);
        this.jScrollPane2.setViewportView(this.txtAreaGuardarHuella);
        this.jPanel4.add(this.jScrollPane2, new AbsoluteConstraints(0, 0, 580, 200));
        this.panBtns.add(this.jPanel4, new AbsoluteConstraints(30, 75, 580, 200));
        this.getContentPane().add(this.panBtns, new AbsoluteConstraints(0, 360, 650, 300));
        this.panBtns.getAccessibleContext().setAccessibleDescription("");
        this.cancelarButton.setText("Cancelar");
        this.cancelarButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                GuardarHuellaDialog.this.cancelarButtonActionPerformed(evt);
            }
        });
        // Cancel spans x 240 to 360 and the help button starts at 360, so the two sit side by
        // side.
        this.getContentPane().add(this.cancelarButton, new AbsoluteConstraints(240, 690, 120, -1));
        this.ayudaButton.setForeground(new Color(255, 0, 0));
        this.ayudaButton.setText("?");
        this.ayudaButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                GuardarHuellaDialog.this.ayudaButtonActionPerformed(evt);
            }
        });
        this.getContentPane().add(this.ayudaButton, new AbsoluteConstraints(360, 690, 40, -1));

        // Centers a 668 by 770 window on screen. Example: a 1920 by 1080 screen gives x = (1920 -
        // 668) / 2 = 626 and y = (1080 - 770) / 2 = 155.
        final Dimension size= Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((size.width-668)/2, (size.height-770)/2, 668, 770);
    }

    /**
     * Exceptions are logged with a timestamp rather than shown to the user.
     */
    private void cancelarButtonActionPerformed(ActionEvent evt) {

        try {
            
            this.hideGuardarHuellaDialog();
        }
        catch (Exception ex) {
            
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
        }
    }

    /**
     * Logs before delegating, so each press is recorded even if guardarHuella then stops at a
     * validation message.
     */
    private void guardarHuellaButtonActionPerformed(ActionEvent evt) {

        _logger.info("Llamamos a guardarHuella()");
        this.guardarHuella();
    }

    private void ayudaButtonActionPerformed(ActionEvent evt) {

        AyudaGuardarHuellasDialog.getInstance().showAyudaGuardarHuellasDialog();
    }

    /**
     * doClick fires the same listeners as a mouse click, so escape hides the dialog through
     * hideGuardarHuellaDialog.
     */
    public void esc() {
        
        this.cancelarButton.doClick();
    }

    /**
     * doClick on a disabled button fires no action, so this does nothing until the save button is
     * enabled.
     */
    public void f12Pressed() {
        
        this.guardarHuellaButton.doClick();
    }

    /**
     * F2 through F11 have no binding in this dialog.
     */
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

    /**
     * Opens the help dialog through the help button's listener.
     */
    public void f1Pressed() {
        
        this.ayudaButton.doClick();
    }

    /**
     * Removes each plain box from initComponents before adding its replacement at the same
     * constraints, so each slot holds one box. Both replacements are built with this dialog.
     */
    public void initialize() {
        
        this.txtAreaGuardarHuella.setEditable(false);
        this.trabajadorPanel.remove(this.empresaCajaBoton);
        this.empresaCajaBoton = new EmpresaCajaBoton(360, this);
        this.trabajadorPanel.add(this.empresaCajaBoton, new AbsoluteConstraints(190, 20, 450, -1));
        this.trabajadorPanel.remove(this.trabajadorCajaBoton);
        this.trabajadorCajaBoton = new TrabajadorCajaBoton(360, this);
        this.trabajadorPanel.add(this.trabajadorCajaBoton, new AbsoluteConstraints(190, 50, 450, -1));
    }

    /**
     * Applies a selection reported for either box. MODE_REMOVE clears the box, MODE_CANCEL only
     * refocuses it, and any other mode stores the object. Objects that are neither entity type are
     * ignored, and errors are only logged.
     */
    @Override
    public void refreshData(Object objeto, AsociarDatosMode modo) {
        
        try {
            
            if (objeto instanceof MiniTrabajadorEntity) {
                
                if (modo == AsociarDatosMode.MODE_REMOVE) {
                    
                    this.trabajadorCajaBoton.setObjetoCajaBoton(null);
                    this.trabajadorCajaBoton.requestFocus();
                }
                else if (modo == AsociarDatosMode.MODE_CANCEL) {
                    
                    this.trabajadorCajaBoton.requestFocus();
                }
                else {
                    
                    this.trabajadorCajaBoton.setObjetoCajaBoton((MiniTrabajadorEntity)objeto);
                    this.trabajadorCajaBoton.requestFocus();
                }
            }
            else if (objeto instanceof MiniEmpresaEntity) {
                
                if (modo == AsociarDatosMode.MODE_REMOVE) {
                    
                    this.empresaCajaBoton.setObjetoCajaBoton(null);
                    this.empresaCajaBoton.requestFocus();
                }
                else if (modo == AsociarDatosMode.MODE_CANCEL) {
                    
                    this.empresaCajaBoton.requestFocus();
                }
                else {
                    
                    this.empresaCajaBoton.setObjetoCajaBoton((MiniEmpresaEntity)objeto);
                    this.empresaCajaBoton.requestFocus();
                }
            }
        }
        catch (Exception ex) {
            
            _logger.error(Calendar.getInstance().getTime().toString() + " >>> " + ex.toString());
        }
    }

    /**
     * Any exception yields null after the stack trace is printed, so callers cannot tell a failure
     * from a null id.
     */
    public Long getIdEmpresaCajaBoton() {
        
        try {
            
            return this.empresaCajaBoton.getIdObjetoCajaBoton();
        }
        catch (Exception ex) {
            
            ex.printStackTrace();
            
            return null;
        }
    }

    /**
     * Lets code outside this dialog write status text into the read-only area.
     */
    public JTextArea getTxtAreaGuardarHuella() {
        return txtAreaGuardarHuella;
    }

    /**
     * The only path outside this class to enable the save button, which this class itself only
     * disables.
     */
    public RentevikButton getGuardarHuellaButton() {
        return guardarHuellaButton;
    }

    /**
     * Lets outside code set the captured image that guardarHuella and hideGuardarHuellaDialog
     * clear.
     */
    public JLabel getImagenHuellaLabel() {
        return lblImagenHuella;
    }
}
