/*
 * ConnectionManager without pooling: each allocateConnection call creates a fresh managed
 * connection, and with it a new physical connection. It registers a listener that destroys that
 * connection when the handle is closed or an error is reported, then returns the handle.
 * Allocations on one instance are serialized by its lock.
 */
package com.zenlenor.ra.contentmanager.server;

import com.zenlenor.ra.contentmanager.client.Connection;

import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

import org.apache.log4j.Logger;

/**
 * Implementação do Connection Manager do Content Manager Adapter
 * 
 */
public class DefaultConnectionManagerImpl implements ConnectionManager, Serializable {
	private static final long serialVersionUID = -4023422989729687831L;
	
	/**
	 * Guards only allocateConnection on this instance; separate manager instances allocate
	 * concurrently.
	 */
	private Object lock = new Object();
	private static final Logger LOG = Logger.getLogger(ManagedConnectionImpl.class);

	public Object allocateConnection(ManagedConnectionFactory managedConnectionFactory, ConnectionRequestInfo connectionRequestInfo) throws ResourceException {
		LOG.debug("Invocado: allocateConnection(ManagedConnectionFactory managedConnectionFactory, ConnectionRequestInfo connectionRequestInfo)");
		Connection conn = null;		
		synchronized(lock) {	
				// If connecting fails, the ResourceException propagates and nothing is registered
				// or returned.
				ManagedConnection managedConnection = managedConnectionFactory.createManagedConnection(null, connectionRequestInfo);
				// Registered before the handle is handed out, so that closing the handle reaches
				// destroy and releases the physical connection.
				managedConnection.addConnectionEventListener(new CM_SpiConnectionEventListener(managedConnection));
				// Marks the managed connection in use and returns its single handle.
				conn = (Connection) managedConnection.getConnection(null, connectionRequestInfo);					
		}
		return conn;
	}

}
