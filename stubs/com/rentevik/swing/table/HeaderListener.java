/*
 * Stand-in for the maker's Swing table classes (not to be had): a click on a column header sorts
 * the rows by that column, and a second click reverses the order.
 */
package com.rentevik.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class HeaderListener extends MouseAdapter {

    private final JTableHeader _header;

    private final SortButtonRenderer _renderer;

    public HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
        _header = header;
        _renderer = renderer;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        JTable table = _header.getTable();
        int columna = _header.columnAtPoint(event.getPoint());
        if (columna == -1 || !(table.getModel() instanceof SortableTableModel)) {
            return;
        }
        columna = table.convertColumnIndexToModel(columna);
        boolean ascendente = !_renderer.isAscendente(columna);
        ((SortableTableModel) table.getModel()).sortByColumn(columna, ascendente);
        _renderer.setOrden(columna, ascendente);
        _header.repaint();
    }
}
