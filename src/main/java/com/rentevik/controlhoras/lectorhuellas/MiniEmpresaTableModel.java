/*
 * Describes a two-column, read-only table model whose column 0 holds Long values and column 1
 * holds String values. renderer hides column 0 from the given table's view and gives column 1 a
 * dictionary-translated header and a fixed width of 400.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.swing.basic.RentevikDiccionaryCommitted;
import com.rentevik.swing.components.RentevikTabla;
import com.rentevik.swing.table.SortableTableModel;

import javax.swing.table.TableColumn;

public class MiniEmpresaTableModel extends SortableTableModel
{

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new MiniEmpresaTableModel model
     */
    
    public MiniEmpresaTableModel ()
    {
        super ();
    }

    public Class getColumnClass(int columnIndex)
    {
        Class columnClass;
        switch (columnIndex)
        {
            case 0 :
                columnClass = Long.class;
                break;
            case 1 :
                columnClass = String.class;
                break;
            default:
                columnClass = Object.class;
        }
        return columnClass;
    }

    /**
     * Every column hits the default branch, so no cell can be edited from the table.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        boolean cellEditable;
        switch ( columnIndex )
        {
            default:
                cellEditable = false;
        }
        return cellEditable;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        switch ( columnIndex )
        {
            default:
                super.setValueAt ( aValue, rowIndex, columnIndex );
        }
    }



    public int getColumnCount()
    {
        return 2;            // number of columns
    }
    
    public RentevikTabla renderer ( RentevikTabla table )
    {
        // Both columns are taken before the removal, because afterwards only one view column
        // remains and getColumn(1) would throw.
        TableColumn column0 = table.getColumnModel().getColumn(0); // first column
        TableColumn column1 = table.getColumnModel().getColumn(1); // second column
        // This removes the column only from the view, so the Long values stay in the model at
        // index 0.
        table.removeColumn(column0);
        column1.setHeaderValue( RentevikDiccionaryCommitted.getLanguageValue ( "Nombre" ) );
        column1.setModelIndex(1);
        // Preferred, maximum and current width are all 400, so the column cannot be widened past
        // it.
        column1.setPreferredWidth(400);
        column1.setMaxWidth(400);
        column1.setWidth(400);

        return table;
    }
    
}
