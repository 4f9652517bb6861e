/*
 * Stand-in for IBM Content Manager's API (com.ibm.mm.beans), used only to build and test the
 * adapter; it is not shipped in the adapter.
 */
package com.ibm.mm.beans;

public class CMBConnectFailedException extends CMBException {
	private static final long serialVersionUID = 1L;

	public CMBConnectFailedException(String message) {
		super(message);
	}
}
