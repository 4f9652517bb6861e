/*
 * Wraps one physical native connection. The constructor connects at once with the server alias,
 * user id and password from the request info and data-source type "ICM", then builds the one
 * ConnectionImpl handle that every getConnection returns. The open and inUse flags drive
 * ManagedConnectionFactoryImpl.matchManagedConnections, which picks only an open connection that
 * is not in use. getConnection sets inUse, cleanup clears it, and destroy clears both flags and
 * disconnects. A JVM-wide counter of open physical connections is kept for logging.
 */
package com.zenlenor.ra.contentmanager.server;

import com.zenlenor.ra.contentmanager.client.Connection;
import com.zenlenor.ra.contentmanager.client.ConnectionImpl;
import com.ibm.mm.beans.CMBConnectFailedException;
import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBNoConnectionException;

import java.beans.PropertyVetoException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

import org.apache.log4j.Logger;

/**
 * Implementação ManagedConnection para Content Manager
 * 
 */
public class ManagedConnectionImpl implements ManagedConnection {
	/**
	 * Listeners are kept in registration order, duplicates included; close notifies each entry in
	 * turn.
	 */
	private List listeners = new ArrayList();
	private PrintWriter printWriter = null;
	private ConnectionRequestInfoImpl defaultConnectionInfo = null;
	private Connection connectionContentManager = null;
	private Object lock = new Object();
	private boolean inUse = false;
	private boolean open = false;
	/**
	 * Utilizado para efeito de log, contabiliza o número de conexões físicas que estão ativas no servidor
	 */
	private static final AtomicInteger numberOpenConnections = new AtomicInteger();
	
	private static final Logger LOG = Logger.getLogger(ManagedConnectionImpl.class);
	
	public ManagedConnectionImpl(ConnectionRequestInfoImpl defaultInfo) throws ResourceException {
		LOG.debug("Solicitado uma nova conexão: ManagedConnectionImpl(ConnectionRequestInfoImpl defaultInfo)");
		this.defaultConnectionInfo = defaultInfo;
		// The field is still null inside the constructor, so a physical connection is always
		// opened here.
		if (this.connectionContentManager == null) {
			/*
			 * Aqui o Resource Adapter é o adaptador para o API do Content Manager. 
			 * Note que todas as chamadas são relativas a este API
			 */
			CMBConnection cmbConnection = new CMBConnection();		
			// A setter veto or connect failure is wrapped in ResourceException and aborts
			// construction, leaving no handle, no open flag and no counter increment.
			try {
				cmbConnection.setServerName(this.defaultConnectionInfo.getServerAlias());
				cmbConnection.setUserid(this.defaultConnectionInfo.getUserName());
				cmbConnection.setPassword(this.defaultConnectionInfo.getPassword());
				cmbConnection.setDsType("ICM");
				cmbConnection.connect();				
			} catch (PropertyVetoException pve) {
				throw new ResourceException(pve);
			} catch (CMBConnectFailedException cfe) {
				throw new ResourceException(cfe);
			} catch (CMBException ce) {
				throw new ResourceException(ce);
			} 			
			// The handle is built only after connect succeeds, so a handle always holds a
			// connected native connection.
			this.connectionContentManager = new ConnectionImpl(this, cmbConnection);
			this.open = true;
			this.inUse = false;
			LOG.debug("Criada uma nova conexão física com o Content Manager");
			// Counts successful connects across all instances, minus successful destroys; for
			// example, three constructed and one destroyed logs 2.
			numberOpenConnections.incrementAndGet();
			LOG.debug("Quantidade de conexões ativas com Content Manager: " + numberOpenConnections);
		}
	}

	public void addConnectionEventListener(ConnectionEventListener connectionEventListener) {
		LOG.debug("Adicionado listener ao ManagedConnection: " + connectionEventListener);
		this.listeners.add(connectionEventListener);
	}

	public void associateConnection(Object connection) throws ResourceException {
		LOG.debug("Associada uma conexão ao ManagedConnection: " + connection);
		// Replaces the handle that later getConnection calls return and that destroy disconnects;
		// the argument must implement Connection or a ClassCastException is thrown.
		this.connectionContentManager = (Connection) connection;
	}

	public void cleanup() throws ResourceException {
		LOG.debug("Solicitado liberação de uma conexão do pool: cleanup()");
		synchronized (lock) {
			// The physical connection stays open, so matchManagedConnections can hand this
			// instance out again.
			this.inUse = false;
		}
	}

	public void destroy() throws ResourceException {
		LOG.debug("Solicitado o fechamento uma conexão física com o Content Manager: destroy()");
		synchronized (lock) {
			// Flags are cleared before disconnecting, so even if disconnect throws, this instance
			// is no longer matched as reusable.
			this.open = false;
			this.inUse = false;
			if(this.connectionContentManager != null) {				
				try {
					// A disconnect failure is rethrown as ResourceException, and the counter is
					// then not decremented.
					this.connectionContentManager.getNativeConnection().disconnect();
				} catch (CMBNoConnectionException nce) {
					throw new ResourceException(nce);
				} catch (CMBException ce) {
					throw new ResourceException(ce);
				}
				LOG.debug("Fechada uma conexão física com o Content Manager");
				numberOpenConnections.decrementAndGet();
				LOG.debug("Quantidade de conexões ativas com Content Manager: " + numberOpenConnections);
			}	
		}
	}
	
	public Object getConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo) throws ResourceException {
		LOG.debug("Solicitada uma conexão: getConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo)");
		synchronized (lock) {
			// Only the flag update is locked; every caller receives the same handle and so shares
			// one native connection.
			this.inUse = true;
		}
		return this.connectionContentManager;
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		return null;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return this.printWriter;
	}

	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		return null;
	}

	public XAResource getXAResource() throws ResourceException {
		return null;
	}

	public void removeConnectionEventListener(ConnectionEventListener connectionEventListener) {
		this.listeners.remove(connectionEventListener);
	}

	public void setLogWriter(PrintWriter printWriter) throws ResourceException {
		this.printWriter = printWriter;
	}
	
	public void close() throws ResourceException {
		ConnectionEventListener conList;
		// Each listener gets its own CONNECTION_CLOSED event carrying the current handle; close
		// changes no flags itself, and destruction is left to the listeners.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			conList = (ConnectionEventListener) it.next();

			ConnectionEvent event = new ConnectionEvent(this,ConnectionEvent.CONNECTION_CLOSED);
			event.setConnectionHandle(this.connectionContentManager);
			conList.connectionClosed(event);
		}
	}

	/**
	 * Read without the lock by matchManagedConnections to skip connections that were handed out.
	 */
	public boolean isInUse() {
		return this.inUse;
	}
	
	/**
	 * False until the constructor connects and again after destroy; matching skips closed
	 * instances.
	 */
	public boolean isOpen() {
		return this.open;
	}
}
