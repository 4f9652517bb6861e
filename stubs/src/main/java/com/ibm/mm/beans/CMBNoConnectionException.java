/*
 * Stand-in for IBM Content Manager's API (com.ibm.mm.beans), used only to build and test the
 * adapter; it is not shipped in the adapter.
 */
package com.ibm.mm.beans;

public class CMBNoConnectionException extends CMBException {
	private static final long serialVersionUID = 1L;

	public CMBNoConnectionException(String message) {
		super(message);
	}
}
