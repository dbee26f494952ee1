/*
 * Shows a non-modal list of workers for one company and reports the chosen worker to a caller
 * through the IAsociarDatos callback. showTablaTrabajadoresDialog stores the caller and the
 * company id. It then either reports a lone row at once or loads the rows into a fresh model and
 * shows the dialog. When a listener is set, a double-click, Enter, the accept button or F12 looks
 * up the worker by the Long id in column 0 through LectorHuellasBlackBoard, hides the dialog and
 * calls refreshData with MODE_ASOCIATE. Cancel or Esc reports an empty worker with MODE_CANCEL.
 * The stored company id makes later refreshData reloads list that company's workers again.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.common.AsociarDatosMode;
import com.rentevik.controlhoras.lectorhuellas.common.IAsociarDatos;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniTrabajadorEntity;
import com.rentevik.swing.components.RentevikButton;
import com.rentevik.swing.components.RentevikDialog;
import com.rentevik.swing.components.RentevikOptionPane;
import com.rentevik.swing.components.RentevikTabla;
import com.rentevik.swing.table.HeaderListener;
import com.rentevik.swing.table.SortButtonRenderer;

import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.JScrollPane;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public class TablaTrabajadoresDialog extends RentevikDialog implements IAsociarDatos
{

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and set in the constructor; every catch block logs the current time
	 * followed by the exception text.
	 */
	private static Logger _logger = null;

	/**
	 * Caller to notify with the chosen worker or with the cancel; each showTablaTrabajadoresDialog
	 * call replaces it, and it is kept after the dialog hides.
	 */
	private IAsociarDatos _listener = null;

	/**
	 * Each cargarTabla call replaces this with a new model; the initial empty one only gives the
	 * table a model before the first load.
	 */
	private MiniTrabajadorTableModel _miniTrabajadorTableModel = new MiniTrabajadorTableModel();

	private RentevikButton aceptarBoton;
	private RentevikButton ayudaBoton;
	private RentevikButton cancelarBoton;
	private JScrollPane jScrollPane1;
	private RentevikTabla miniTrabajadoresTabla;
	/**
	 * Single shared dialog built on first use, so _listener and _idEmpresa persist between uses.
	 */
	private static TablaTrabajadoresDialog _instance = null;

	/**
	 * Company whose workers are listed. Each showTablaTrabajadoresDialog call sets it, and
	 * refreshData passes it to getMiniTrabajadoresTable, so a reload stays within the company of
	 * the last show. It is null until the first show.
	 */
	private Long _idEmpresa;

	/*****************************************************************************************************
	 * getInstance
	 * 
	 * PROPOSITO: devuelve la instancia de la entidad singleton
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: devuelve un TablaTrabajadoresDialog
	 *****************************************************************************************************/
	public static TablaTrabajadoresDialog getInstance()
	{
		// The first call builds the dialog with its components and sortable header; later calls
		// return that same object.
		if (_instance == null)
		{
			_instance = new TablaTrabajadoresDialog();
		}

		return _instance;
	}

	private TablaTrabajadoresDialog()
	{

		// Set before initialize runs, because initialize logs through it if the header setup
		// fails.
		_logger = Logger.getLogger(TablaTrabajadoresDialog.class);

		_logger.debug("TablaTrabajadoresDialog created");

		// Non-modal, so the caller is not blocked while the list is open and learns the choice
		// only through refreshData on its listener.
		setModal(false);

		setResizable(false);

		setTitle("Listado de trabajadores");

		initComponents();

		// Runs after initComponents because it needs the table's header.
		initialize();
	}
	
	/*****************************************************************************************************
	 * hideTablaTrabajadoresDialog
	 * 
	 * PROPOSITO: oculta el dialogo
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void hideTablaTrabajadoresDialog()
	{

		try
		{		
			setVisible(false);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}

	}

	/*****************************************************************************************************
	 * setVisible
	 * 
	 * PROPOSITO: muestra u oculta este dialogo
	 * 
	 * ENTRADA: flag, indica si el dialogo debe ser visible
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	@Override
	public void setVisible(boolean flag)
	{

		// Passes straight to the base dialog; the show and hide methods both go through here.
		super.setVisible(flag);
	}

	/*****************************************************************************************************
	 * showTablaTrabajadoresDialog
	 * 
	 * PROPOSITO: despliega el dialogo, si corresponde; con un solo trabajador lo asocia directamente
	 * 
	 * ENTRADA: el listener a notificar, las filas de la tabla y el id de la empresa
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void showTablaTrabajadoresDialog(IAsociarDatos listener, Object[][] objs, Long idEmpresa)
	{
		try
		{
			_listener = listener;
			
			// Stored even when the single-row shortcut below returns early, so a later refreshData
			// uses this company.
			_idEmpresa = idEmpresa;

			// With exactly one row and a listener, that worker is reported directly and the dialog
			// stays hidden. Zero rows show an empty table, and a null objs throws here and is only
			// logged.
			if (objs.length == 1 && _listener != null)
			{
				// Column 0 must hold the worker id as a Long; any other type throws
				// ClassCastException, which the catch logs.
				long idTrabajador = (Long) objs[0][0];

				MiniTrabajadorEntity miniTrabajadorEntity = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(idTrabajador);

				_listener.refreshData(miniTrabajadorEntity, AsociarDatosMode.MODE_ASOCIATE);

				return;
			}

			// Rows are loaded before the dialog is made visible, so the previous company's workers
			// never show.
			cargarTabla(objs);

			setVisible(true);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void cargarTabla(Object[][] objs)
	{
		try
		{
			// A new model replaces the old one whole, so no rows from the previous load remain.
			_miniTrabajadorTableModel = new MiniTrabajadorTableModel();

			// fijamos las cabeceras
			String items[] =
			{ "", "", "" };

			// The model is given three column identifiers, all empty strings, together with the
			// caller's rows.
			_miniTrabajadorTableModel.setDataVector(objs, items);

			miniTrabajadoresTabla.setModel(_miniTrabajadorTableModel);

			// The field takes the table returned by renderer; every later handler reads selection
			// and values from that table.
			miniTrabajadoresTabla = _miniTrabajadorTableModel.renderer(miniTrabajadoresTabla);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		miniTrabajadoresTabla = new RentevikTabla();
		aceptarBoton = new RentevikButton();
		cancelarBoton = new RentevikButton();
		ayudaBoton = new RentevikButton();

		// Closing the window disposes the dialog, but _instance keeps the object, so getInstance
		// hands back the same dialog and showing it again reuses it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Absolute layout places each component at x, y, width and height; -1 means the
		// component's preferred size.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		miniTrabajadoresTabla.setModel(_miniTrabajadorTableModel);
		miniTrabajadoresTabla.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(java.awt.event.MouseEvent evt)
			{
				miniTrabajadoresTablaMousePressed(evt);
			}
		});
		miniTrabajadoresTabla.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				miniTrabajadoresTablaKeyPressed(evt);
			}
		});
		jScrollPane1.setViewportView(miniTrabajadoresTabla);

		// Table area at (20,20), 480 wide and 350 high, with the buttons below it at y 390.
		getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 480, 350));

		aceptarBoton.setText("Aceptar (F12)");
		aceptarBoton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				aceptarBotonActionPerformed(evt);
			}
		});
		// The buttons sit edge to edge: accept covers x 120 to 240, cancel 240 to 360 and help 360
		// to 400.
		getContentPane().add(aceptarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 390, 120, -1));

		cancelarBoton.setText("Cancelar");
		cancelarBoton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelarBotonActionPerformed(evt);
			}
		});
		getContentPane().add(cancelarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 390, 120, -1));

		ayudaBoton.setForeground(new java.awt.Color(255, 0, 0));
		ayudaBoton.setText("?");

		getContentPane().add(ayudaBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 390, 40, -1));

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 537 by 460 window. On a 1920 by 1080 screen, x = (1920-537)/2 = 691 with
		// integer division and y = (1080-460)/2 = 310.
		setBounds((screenSize.width - 537) / 2, (screenSize.height - 460) / 2, 537, 460);
	}

	private void cancelarBotonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The dialog is hidden before the listener hears MODE_CANCEL with a new empty
		// MiniTrabajadorEntity, so it can tell that no worker was chosen. There is no try block
		// here.
		hideTablaTrabajadoresDialog();
		
		if (_listener != null)
		{
			_listener.refreshData(new MiniTrabajadorEntity(), AsociarDatosMode.MODE_CANCEL);
		}
	}

	private void aceptarBotonActionPerformed(java.awt.event.ActionEvent evt)
	{
		try
		{
			int fila = miniTrabajadoresTabla.getSelectedRow();

			// Nothing selected: the user is asked to pick a row and the dialog remains open.
			if (fila == -1)
			{
				RentevikOptionPane.showMessageDialog(this, "Por favor, seleccione una fila");
				return;
			}

			// The view row is mapped to the model row, so a sorted view still yields the right id;
			// without a sorter the index is unchanged.
			long idTrabajador = (Long) miniTrabajadoresTabla.getModel().getValueAt(miniTrabajadoresTabla.convertRowIndexToModel(fila), 0);

			MiniTrabajadorEntity miniTrabajadorEntity = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(idTrabajador);

			// Without a listener the dialog is left open and the looked-up worker is discarded.
			if (_listener == null)
				return;

			// Hidden first, so the list is gone from the screen when the listener handles the
			// worker.
			hideTablaTrabajadoresDialog();

			_listener.refreshData(miniTrabajadorEntity, AsociarDatosMode.MODE_ASOCIATE);

		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void miniTrabajadoresTablaMousePressed(java.awt.event.MouseEvent evt)
	{
		try
		{
			// The row is taken from the press point. The first press of a double-click has count 1
			// and stops below; the second, with count 2, continues.
			int fila = miniTrabajadoresTabla.rowAtPoint(evt.getPoint());

			if (evt.getClickCount() != 2)
				return;

			// -1 means the press fell outside every row.
			if (fila == -1)
				return;

			long idTrabajador = (Long) miniTrabajadoresTabla.getModel().getValueAt(miniTrabajadoresTabla.convertRowIndexToModel(fila), 0);

			MiniTrabajadorEntity miniTrabajadorEntity = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(idTrabajador);

			if (_listener == null)
				return;

			hideTablaTrabajadoresDialog();

			_listener.refreshData(miniTrabajadorEntity, AsociarDatosMode.MODE_ASOCIATE);

		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void miniTrabajadoresTablaKeyPressed(java.awt.event.KeyEvent evt)
	{
		try
		{
			// Only Enter acts; other keys are left to the table's default handling.
			if (KeyEvent.VK_ENTER != evt.getKeyCode())
				return;

			int fila = miniTrabajadoresTabla.getSelectedRow();

			// With no selected row, Enter silently does nothing.
			if (fila == -1)
				return;

			long idTrabajador = (Long) miniTrabajadoresTabla.getModel().getValueAt(miniTrabajadoresTabla.convertRowIndexToModel(fila), 0);

			MiniTrabajadorEntity miniTrabajadorEntity = LectorHuellasBlackBoard.getInstance().getMiniTrabajadorEntity(idTrabajador);

			if (_listener == null)
				return;

			hideTablaTrabajadoresDialog();

			_listener.refreshData(miniTrabajadorEntity, AsociarDatosMode.MODE_ASOCIATE);

		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	/*****************************************************************************************************
	 * f12Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F12
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f12Pressed()
	{
		// doClick runs the accept button's action listener, so F12 behaves exactly like pressing
		// Aceptar, including the prompt when no row is selected.
		aceptarBoton.doClick();
	}

	/*****************************************************************************************************
	 * f11Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F11
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f11Pressed()
	{

	}

	/*****************************************************************************************************
	 * f10Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F10
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f10Pressed()
	{

	}

	/*****************************************************************************************************
	 * f9Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F9
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f9Pressed()
	{

	}

	/*****************************************************************************************************
	 * f8Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F8
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f8Pressed()
	{

	}

	/*****************************************************************************************************
	 * f7Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F7
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f7Pressed()
	{

	}

	/*****************************************************************************************************
	 * f6Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F6
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f6Pressed()
	{

	}

	/*****************************************************************************************************
	 * f5Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F5
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f5Pressed()
	{

	}

	/*****************************************************************************************************
	 * f4Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F4
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f4Pressed()
	{

	}

	/*****************************************************************************************************
	 * f3Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F3
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f3Pressed()
	{

	}

	/*****************************************************************************************************
	 * f2Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F2
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f2Pressed()
	{

	}

	/*****************************************************************************************************
	 * f1Pressed
	 * 
	 * PROPOSITO: Listener de la tecla F1
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void f1Pressed()
	{
		// doClick briefly shows the '?' button pressed and fires whatever action listeners that
		// button has.
		ayudaBoton.doClick();
	}

	/*****************************************************************************************************
	 * initialize
	 * 
	 * PROPOSITO: prepara la cabecera de la tabla para ordenar por columnas
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void initialize()
	{
		try
		{
			// One renderer is shared by the header and the HeaderListener, so both work on the
			// same header drawing.
			SortButtonRenderer renderer = new SortButtonRenderer();

			JTableHeader header = miniTrabajadoresTabla.getTableHeader();

			header.setDefaultRenderer(renderer);

			HeaderListener headerListener = new HeaderListener(header, renderer);

			// Depends on initComponents having built the table whose header is used here.
			header.addMouseListener(headerListener);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	/*****************************************************************************************************
	 * esc
	 * 
	 * PROPOSITO: engancha el evento ESC al de cancelar
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void esc()
	{
		// Esc goes through the cancel button, so the listener receives MODE_CANCEL exactly as with
		// a click on Cancelar.
		cancelarBoton.doClick();
	}

	/*****************************************************************************************************
	 * refreshData
	 * 
	 * PROPOSITO: resfresca los datos del dialogo
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	@Override
	public void refreshData(Object obj, AsociarDatosMode mode)
	{
		try
		{
			String filtro = "";

			// obj and mode are ignored. The list is reloaded with an empty filter for the company
			// stored by the last show; if no show has happened, _idEmpresa is still null when
			// passed.
			Object[][] objs = LectorHuellasBlackBoard.getInstance().getMiniTrabajadoresTable(filtro, _idEmpresa);

			// The reload replaces the model but leaves the dialog's visibility unchanged.
			cargarTabla(objs);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

}
