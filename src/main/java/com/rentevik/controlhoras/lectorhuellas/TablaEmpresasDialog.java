/*
 * Shows a non-modal list of companies and reports the chosen one to a caller through the
 * IAsociarDatos callback. A caller passes itself and the rows to showTablaEmpresasDialog. A single
 * row is reported at once without showing anything; otherwise the rows go into a fresh table model
 * and the dialog appears. When a listener is set, a double-click, Enter on the table, the accept
 * button or F12 looks up the row's id in LectorHuellasBlackBoard, hides the dialog and calls
 * refreshData with MODE_ASOCIATE. Cancel or Esc reports an empty entity with MODE_CANCEL. The one
 * shared instance keeps the last listener until the next show call.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.controlhoras.lectorhuellas.committed.LectorHuellasBlackBoard;
import com.rentevik.controlhoras.lectorhuellas.common.AsociarDatosMode;
import com.rentevik.controlhoras.lectorhuellas.common.IAsociarDatos;
import com.rentevik.controlhoras.lectorhuellas.entities.MiniEmpresaEntity;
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

public class TablaEmpresasDialog extends RentevikDialog
		implements IAsociarDatos
{

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and set in the constructor; each catch block writes the current time
	 * and the exception text through it.
	 */
	private static Logger _logger = null;

	/**
	 * Caller to notify with the chosen company or with the cancel. It is replaced on every
	 * showTablaEmpresasDialog call and kept afterwards, so later clicks still report to the last
	 * caller.
	 */
	private IAsociarDatos _listener = null;

	/**
	 * Each cargarTabla call replaces this with a new model; this first empty one only gives the
	 * table a model before any rows are loaded.
	 */
	private MiniEmpresaTableModel _miniEmpresaTableModel = new MiniEmpresaTableModel();

	private RentevikButton aceptarBoton;
	private RentevikButton ayudaBoton;
	private RentevikButton cancelarBoton;
	private JScrollPane jScrollPane1;
	private RentevikTabla miniEmpresasTabla;
	/**
	 * Single shared dialog, built on the first getInstance call and then reused, so state such as
	 * _listener carries over from one use to the next.
	 */
	private static TablaEmpresasDialog _instance = null;
	

/*****************************************************************************************************
 * getInstance
 * 
 * PROPOSITO: devuelve la instancia de la entidad singleton
 * 
 * ENTRADA: nada
 * 
 * SALIDA: devuelve un TablaEmpresasDialog
 *****************************************************************************************************/
	public static TablaEmpresasDialog getInstance()
	{		
		// The first call builds the dialog with its components and sortable header; later calls
		// return that same object.
		if (_instance == null)
		{
			_instance = new TablaEmpresasDialog();
		}
		
		return _instance;
	}

	private TablaEmpresasDialog()
	{

		// The logger is set first because initialize logs through it if the header setup fails.
		_logger = Logger.getLogger(TablaEmpresasDialog.class);

		_logger.debug("TablaEmpresasDialog created");

		// Non-modal, so showing the dialog does not block the caller; the choice arrives later
		// through the listener callback rather than as a return value.
		setModal(false);

		setResizable(false);

		setTitle("Listado de empresas");

		// initialize reads the table's header, so the table must already exist from
		// initComponents.
		initComponents();

		initialize();
	}

	/*****************************************************************************************************
	 * hideTablaEmpresasDialog
	 * 
	 * PROPOSITO: oculta el dialogo
	 * 
	 * ENTRADA: nada
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void hideTablaEmpresasDialog()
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

		// Passes straight to the base dialog; both hideTablaEmpresasDialog and
		// showTablaEmpresasDialog go through here.
		super.setVisible(flag);
	}

	/*****************************************************************************************************
	 * showTablaEmpresasDialog
	 * 
	 * PROPOSITO: despliega el dialogo, si corresponde; con una sola empresa la asocia directamente
	 * 
	 * ENTRADA: el listener a notificar y las filas de la tabla
	 * 
	 * SALIDA: nada
	 *****************************************************************************************************/
	public void showTablaEmpresasDialog(IAsociarDatos listener, Object[][] objs)
	{
		try
		{
			_listener = listener;

			// With exactly one row and a listener, that company is reported at once and the dialog
			// is never shown. With zero rows the table is shown empty, and with one row but no
			// listener the table is shown. A null objs throws here and is only logged.
			if (objs.length == 1 && _listener != null)
			{
				// Column 0 of each row must hold the company id as a Long; any other type throws
				// ClassCastException, which the catch below logs.
				long idEmpresa = (Long) objs[0][0];

				MiniEmpresaEntity miniEmpresaEntity = LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity(idEmpresa);

				_listener.refreshData(miniEmpresaEntity, AsociarDatosMode.MODE_ASOCIATE);

				return;
			}

			// Rows are loaded before the dialog becomes visible, so it never appears with the
			// previous caller's list.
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
			// Making a new model drops the previous rows entirely instead of removing them one by
			// one.
			_miniEmpresaTableModel = new MiniEmpresaTableModel();

			// fijamos las cabeceras
			String items[] =
			{ "", "" };

			// The model is given two column identifiers, both empty strings, together with the
			// caller's rows.
			_miniEmpresaTableModel.setDataVector(objs, items);

			miniEmpresasTabla.setModel(_miniEmpresaTableModel);

			// The field takes the table returned by renderer, so every later handler reads
			// selection and values from that returned table.
			miniEmpresasTabla = _miniEmpresaTableModel.renderer(miniEmpresasTabla);
			
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		miniEmpresasTabla = new RentevikTabla();
		aceptarBoton = new RentevikButton();
		cancelarBoton = new RentevikButton();
		ayudaBoton = new RentevikButton();

		// Closing the window disposes it while _instance still refers to the same object, so a
		// later getInstance returns that dialog, which setVisible(true) can show again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Absolute layout: each component is placed by x, y, width and height, and a width or
		// height of -1 uses the component's preferred size.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		miniEmpresasTabla.setModel(_miniEmpresaTableModel);
		miniEmpresasTabla.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(java.awt.event.MouseEvent evt)
			{
				miniEmpresasTablaMousePressed(evt);
			}
		});
		miniEmpresasTabla.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				miniEmpresasTablaKeyPressed(evt);
			}
		});
		jScrollPane1.setViewportView(miniEmpresasTabla);

		// Table area at (20,20), 400 wide and 250 high; the buttons sit below it at y 290.
		getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 400, 250));

		aceptarBoton.setText("Aceptar (F12)");
		aceptarBoton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				aceptarBotonActionPerformed(evt);
			}
		});
		// The three buttons touch edge to edge: accept spans x 70 to 190, cancel 190 to 310 and
		// help 310 to 350.
		getContentPane().add(aceptarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 290, 120, -1));

		cancelarBoton.setText("Cancelar");
		cancelarBoton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelarBotonActionPerformed(evt);
			}
		});
		getContentPane().add(cancelarBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 290, 120, -1));

		ayudaBoton.setForeground(new java.awt.Color(255, 0, 0));
		ayudaBoton.setText("?");

		getContentPane().add(ayudaBoton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 290, 40, -1));

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 457 by 360 window. On a 1920 by 1080 screen, x = (1920-457)/2 = 731 with
		// integer division and y = (1080-360)/2 = 360.
		setBounds((screenSize.width - 457) / 2, (screenSize.height - 360) / 2, 457, 360);
	}

	private void cancelarBotonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The dialog is hidden before notifying. The listener receives a new empty
		// MiniEmpresaEntity with MODE_CANCEL, so it can tell that nothing was picked. This handler
		// has no try block of its own.
		hideTablaEmpresasDialog();

		if (_listener != null)
		{
			_listener.refreshData(new MiniEmpresaEntity(), AsociarDatosMode.MODE_CANCEL);
		}
	}

	private void aceptarBotonActionPerformed(java.awt.event.ActionEvent evt)
	{
		try
		{
			int fila = miniEmpresasTabla.getSelectedRow();

			// With no selected row, the user is prompted and the dialog stays open.
			if (fila == -1)
			{
				RentevikOptionPane.showMessageDialog(this, "Por favor, seleccione una fila");
				return;
			}

			// convertRowIndexToModel maps the view row to the model row, which differs once a row
			// sorter reorders the view; without a sorter it returns the same index.
			long idEmpresa = (Long) miniEmpresasTabla.getModel().getValueAt(miniEmpresasTabla.convertRowIndexToModel(fila), 0);

			MiniEmpresaEntity miniEmpresaEntity = LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity(idEmpresa);

			// With no listener the dialog stays open and the looked-up entity is discarded.
			if (_listener == null)
				return;

			// Hiding comes before the callback, so the list is off screen while the listener
			// handles the chosen company.
			hideTablaEmpresasDialog();

			_listener.refreshData(miniEmpresaEntity, AsociarDatosMode.MODE_ASOCIATE);

		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void miniEmpresasTablaMousePressed(java.awt.event.MouseEvent evt)
	{
		try
		{
			// A double-click arrives as two presses. The first has click count 1 and returns
			// below, leaving selection to the table; the second has count 2 and goes on.
			int fila = miniEmpresasTabla.rowAtPoint(evt.getPoint());

			if (evt.getClickCount() != 2)
				return;

			// -1 means the press landed outside every row, for example below the last one.
			if (fila == -1)
				return;

			long idEmpresa = (Long) miniEmpresasTabla.getModel().getValueAt(miniEmpresasTabla.convertRowIndexToModel(fila), 0);

			MiniEmpresaEntity miniEmpresaEntity = LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity(idEmpresa);

			if (_listener == null)
				return;

			hideTablaEmpresasDialog();

			_listener.refreshData(miniEmpresaEntity, AsociarDatosMode.MODE_ASOCIATE);

		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

	private void miniEmpresasTablaKeyPressed(java.awt.event.KeyEvent evt)
	{
		try
		{
			// Only Enter acts here; other keys keep the table's normal behaviour because the event
			// is not consumed.
			if (KeyEvent.VK_ENTER != evt.getKeyCode())
				return;

			int fila = miniEmpresasTabla.getSelectedRow();

			// With no selection, Enter does nothing and, unlike the accept button, shows no
			// message.
			if (fila == -1)
				return;

			long idEmpresa = (Long) miniEmpresasTabla.getModel().getValueAt(miniEmpresasTabla.convertRowIndexToModel(fila), 0);

			MiniEmpresaEntity miniEmpresaEntity = LectorHuellasBlackBoard.getInstance().getMiniEmpresaEntity(idEmpresa);

			if (_listener == null)
				return;

			hideTablaEmpresasDialog();

			_listener.refreshData(miniEmpresaEntity, AsociarDatosMode.MODE_ASOCIATE);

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
		// doClick fires the accept button's action listener, so F12 takes the same path as
		// clicking Aceptar, including the no-selection prompt.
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
			// A single renderer instance is shared by the header and the HeaderListener, so the
			// listener works with the same renderer that draws the column headers.
			SortButtonRenderer renderer = new SortButtonRenderer();

			JTableHeader header = miniEmpresasTabla.getTableHeader();

			header.setDefaultRenderer(renderer);

			HeaderListener headerListener = new HeaderListener(header, renderer);

			// Must run after initComponents, since it attaches to the header of the table built
			// there.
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
		// Esc reuses the cancel path, so the listener also receives MODE_CANCEL with an empty
		// entity.
		cancelarBoton.doClick();
	}

	/**
	 * Ignores obj and mode: any callback reloads the full company list from
	 * LectorHuellasBlackBoard with an empty filter into a new model, and leaves the dialog's
	 * visibility unchanged.
	 */
	@Override
	public void refreshData(Object obj, AsociarDatosMode mode)
	{
		try
		{
			String filtro = "";

			Object[][] objs = LectorHuellasBlackBoard.getInstance().getMiniEmpresasTable(filtro);

			cargarTabla(objs);
		} catch (Exception e)
		{
			_logger.error(Calendar.getInstance().getTime().toString() + " >>> " + e.toString());
		}
	}

}
