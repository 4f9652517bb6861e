/*
 * Client-side handle that pairs a managed connection with the native CMBConnection it opened.
 * getNativeConnection is the only working data path; the interaction, local transaction, metadata
 * and result-set info calls each throw a ResourceException wrapping NotSupportedException. Closing
 * the handle is passed to the managed connection, which notifies its listeners.
 */
package com.zenlenor.ra.contentmanager.client;

import com.zenlenor.ra.contentmanager.server.ManagedConnectionImpl;
import com.ibm.mm.beans.CMBConnection;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

/**
 * Implementação concreta da interface Connection para Content Manager.
 * 
 */
public class ConnectionImpl implements Connection {
	
	private static final long serialVersionUID = 3577361678364563121L;
	private ManagedConnectionImpl managedConnection = null;
	private CMBConnection cmbConnection = null;

	/**
	 * ManagedConnectionImpl creates this handle only after connect() succeeds, so the native
	 * connection arrives already connected.
	 */
	public ConnectionImpl(ManagedConnectionImpl managedConnection, CMBConnection cmbConnection) {
		this.managedConnection = managedConnection;
		this.cmbConnection = cmbConnection;
	}
	
	public void close() throws ResourceException {
		// Does not disconnect directly: the managed connection sends CONNECTION_CLOSED to its
		// listeners, and the listener registered by DefaultConnectionManagerImpl destroys it,
		// which disconnects the native connection, so the handle's native connection must not be
		// used afterwards.
		this.managedConnection.close();
	}

	public Interaction createInteraction() throws ResourceException {
		// Callers must do all repository work through getNativeConnection instead.
		throw new ResourceException(new NotSupportedException("Método não suportado por este Resource Adapter"));
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new ResourceException(new NotSupportedException("Método não suportado por este Resource Adapter"));
	}

	public ConnectionMetaData getMetaData() throws ResourceException {
		throw new ResourceException(new NotSupportedException("Método não suportado por este Resource Adapter"));
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException{
		throw new ResourceException(new NotSupportedException("Método não suportado por este Resource Adapter"));
	}
	
	public CMBConnection getNativeConnection() throws ResourceException {
		// Returns the same native instance on every call; disconnecting it is left to the managed
		// connection's destroy.
		return this.cmbConnection;
	}

}
