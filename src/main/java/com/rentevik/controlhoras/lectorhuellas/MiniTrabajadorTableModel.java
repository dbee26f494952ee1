/*
 * Describes a three-column, read-only table model with a Long in column 0 and Strings in columns 1
 * and 2. renderer hides column 0 from the given table's view. It gives columns 1 and 2 headers
 * looked up in the language dictionary and fixed widths of 330 and 140, for 470 in all.
 */
package com.rentevik.controlhoras.lectorhuellas;

import com.rentevik.swing.basic.RentevikDiccionaryCommitted;
import com.rentevik.swing.components.RentevikTabla;
import com.rentevik.swing.table.SortableTableModel;

import javax.swing.table.TableColumn;

public class MiniTrabajadorTableModel extends SortableTableModel
{

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new MiniTrabajadorTableModel model
     */
    
    public MiniTrabajadorTableModel ()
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
            // Index 2 is a String like index 1, and any index past 2 falls back to Object.
            case 2 :
                columnClass = String.class;
                break;
            default:
                columnClass = Object.class;
        }
        return columnClass;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        boolean cellEditable;
        // Only the default branch exists, so every cell is read-only in the table.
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
        return 3;            // number of columns
    }
    
    public RentevikTabla renderer ( RentevikTabla table )
    {
        // All three columns are taken before the removal, because removing column 0 shifts the
        // others down one view index and getColumn(2) would then throw.
        TableColumn column0 = table.getColumnModel().getColumn(0); // first column
        TableColumn column1 = table.getColumnModel().getColumn(1); // second column
        TableColumn column2 = table.getColumnModel().getColumn(2); // third column
        
        // The Long column leaves only the view, and its data stays at model index 0.
        table.removeColumn(column0);
        column1.setHeaderValue( RentevikDiccionaryCommitted.getLanguageValue ( "Nombre" ) );
        column1.setModelIndex(1);
        column1.setPreferredWidth(330);
        column1.setMaxWidth(330);
        column1.setWidth(330);
        column2.setHeaderValue( RentevikDiccionaryCommitted.getLanguageValue ( "Huella grabada" ) );
        column2.setModelIndex(2);
        column2.setPreferredWidth(140);
        // The maximum width equals the preferred width, so this column cannot grow past 140.
        column2.setMaxWidth(140);
        column2.setWidth(140);

        return table;
    }
    
}
