/*
 * Lists the actions a data dialog can be asked to carry out, from cancelling to printing to PDF.
 */
package com.rentevik.controlhoras.lectorhuellas.common;

public enum AsociarDatosMode {

	MODE_CANCEL,
	MODE_ADD,
	MODE_MODIFY,
	MODE_REMOVE,
	MODE_ASOCIATE,
	MODE_EXPORT,
	MODE_VISUALIZE,
	MODE_PRINT,
	MODE_PRINT2PDF,
	
	
}
