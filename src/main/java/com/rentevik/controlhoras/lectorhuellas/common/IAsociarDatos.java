/*
 * A view that can be shown or hidden and refilled with a data object for a given mode.
 */
package com.rentevik.controlhoras.lectorhuellas.common;

public interface IAsociarDatos {
	
	void setVisible(boolean visible);
	void refreshData(Object data, AsociarDatosMode mode);

}
