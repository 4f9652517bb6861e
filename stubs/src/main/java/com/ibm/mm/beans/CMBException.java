/*
 * Stand-in for IBM Content Manager's API (com.ibm.mm.beans), used only to build and test the
 * adapter; it is not shipped in the adapter.
 */
package com.ibm.mm.beans;

public class CMBException extends Exception {
	private static final long serialVersionUID = 1L;

	public CMBException(String message) {
		super(message);
	}
}
