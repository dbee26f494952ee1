/*
 * Stand-in for the maker's Swing table classes (not to be had): a table model whose rows can be
 * sorted by a column.
 */
package com.rentevik.swing.table;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void sortByColumn(int column, boolean ascending) {
        Comparator<Vector> orden = Comparator.comparing(fila -> (Comparable) fila.get(column),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        getDataVector().sort(ascending ? orden : orden.reversed());
        fireTableDataChanged();
    }
}
