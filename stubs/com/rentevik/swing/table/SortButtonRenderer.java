/*
 * Stand-in for the maker's Swing table classes (not to be had): draws the column headers, with an
 * arrow on the column the rows are sorted by.
 */
package com.rentevik.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SortButtonRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private int _columna = -1;

    private boolean _ascendente;

    public SortButtonRenderer() {
        setHorizontalAlignment(CENTER);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    void setOrden(int columna, boolean ascendente) {
        _columna = columna;
        _ascendente = ascendente;
    }

    boolean isAscendente(int columna) {
        return columna == _columna && _ascendente;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        String texto = value == null ? "" : value.toString();
        if (table.convertColumnIndexToModel(column) == _columna) {
            texto += _ascendente ? " \u25B2" : " \u25BC";
        }
        setText(texto);
        return this;
    }
}
