/*
 * Hands out client connections by passing each request to the ConnectionManager it was built with,
 * along with the ManagedConnectionFactory that created it, so the manager can build a managed
 * connection. Each returned handle is cast to the adapter's Connection interface. A manager that
 * returns another type therefore fails with ClassCastException. Metadata comes from a shared
 * singleton, and the JNDI Reference is only stored and returned as it was set.
 */
package com.zenlenor.ra.contentmanager.client;

import java.io.Serializable;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Implementação concreta do Connection Factory para Content Manager.
 * 
 */
public class ConnectionFactoryImpl implements ConnectionFactory, Serializable, Referenceable {
	private static final long serialVersionUID = -104233321206476477L;
	private ConnectionManager connectionManager = null;
	private ManagedConnectionFactory managedConnectionFactory = null;
	private Reference reference = null;
	
	/**
	 * Both arguments are stored as given; a null manager is not noticed until the first
	 * getConnection call dereferences it.
	 */
	public ConnectionFactoryImpl(ConnectionManager connectionManager, ManagedConnectionFactory managedConnectionFactory) {
		this.connectionManager = connectionManager;
		this.managedConnectionFactory = managedConnectionFactory;
	}
	
	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		return ResourceAdapterMetadataImpl.getInstance();
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		return null;
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}
	
	public Reference getReference() throws NamingException {
		return reference;
	}

	public javax.resource.cci.Connection getConnection() throws ResourceException {
		// The request info is null, so ManagedConnectionFactoryImpl builds the connection from its
		// own configured server alias, user and password rather than per-call values.
		return (Connection) this.connectionManager.allocateConnection(this.managedConnectionFactory, null);
	}
	
	public javax.resource.cci.Connection getConnection(ConnectionSpec connSpec) throws ResourceException {
		// Allocates exactly as the no-argument form; connSpec takes no part in the allocation.
		return (Connection) this.connectionManager.allocateConnection(this.managedConnectionFactory, null);
	}
}
