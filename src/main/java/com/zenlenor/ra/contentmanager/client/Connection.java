package com.zenlenor.ra.contentmanager.client;

import com.ibm.mm.beans.CMBConnection;

import javax.resource.ResourceException;

/**
 * Interface utilizada para proporcionar acesso nativo a conexão com o Content Manager
 * 
 */
public interface Connection extends javax.resource.cci.Connection {
	/**
	 * Gives callers the underlying CMBConnection for calls that the CCI interfaces do not cover.
	 */
	public CMBConnection getNativeConnection() throws ResourceException;
}
