package com.zenlenor.ra.contentmanager.server;

import com.zenlenor.ra.contentmanager.client.ConnectionFactoryImpl;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

/**
 * Implementação ManagedConnectionFactory para Content Manager
 * 
 */
public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory, Serializable {
	private static final long serialVersionUID = -6309689298994739693L;
	
	private ConnectionFactory connectionFactory = null;
	private ConnectionManager connectionManager = null;
	private PrintWriter printWriter = null;
	private Object lock = new Object();
	
	/**
	 * Connection properties are set through the setters below. Every managed connection uses them,
	 * and they must be set before the first connection is created.
	 */
	private String userName = null;
	private String password = null;
	private String serverAlias = null;
	
	private static final Logger LOG = Logger.getLogger(ManagedConnectionImpl.class);

	public Object createConnectionFactory() throws ResourceException {
		// The factory is built once and cached. A later createConnectionFactory(ConnectionManager)
		// drops the cached factory, so the new one allocates through that manager.
		if (this.connectionFactory == null) {
			if (this.connectionManager != null) {
				this.connectionFactory = new ConnectionFactoryImpl(this.connectionManager, this);
			} else {
				// When no manager was supplied, the default manager opens a new, unpooled
				// connection for each request.
				this.connectionFactory = new ConnectionFactoryImpl(new DefaultConnectionManagerImpl(), this);
			}
		}
		return this.connectionFactory;
	}

	public Object createConnectionFactory(ConnectionManager connectionManager) throws ResourceException {
		this.connectionManager = connectionManager;
		this.connectionFactory = null;
		return createConnectionFactory();
	}

	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo) throws ResourceException {
		LOG.debug("Invocado: createManagedConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo)");
		// The subject and request info are not read, so every connection uses this factory's
		// alias, user and password. The constructor below connects immediately.
		ConnectionRequestInfoImpl connectionRequest = new ConnectionRequestInfoImpl(this.serverAlias, this.userName, this.password);
		ManagedConnectionImpl managedConnection = new ManagedConnectionImpl(connectionRequest);
		return managedConnection;
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return this.printWriter;
	}

	/**
	 * Returns the first set member that is open and not in use. It returns null when none
	 * qualifies or when the set is empty. Every member must be a ManagedConnectionImpl, or the
	 * cast throws ClassCastException. The subject and request info are not compared, because all
	 * connections share the same credentials.
	 */
	public ManagedConnection matchManagedConnections(Set connectionSet, Subject subject, ConnectionRequestInfo connectionRequestInfo) throws ResourceException {
		ManagedConnection resultado = null;
		synchronized (this.lock) {
			Iterator i = connectionSet.iterator();
			ManagedConnectionImpl conn = null;
			while (i.hasNext()) {
				conn = (ManagedConnectionImpl) i.next();
				if (conn.isOpen() && !conn.isInUse()) {
					resultado = conn;
					break;
				}
			}
		}
		return resultado;
	}

	public void setLogWriter(PrintWriter printWriter) throws ResourceException {
		this.printWriter = printWriter;
	}
	
	/**
	 * @return Retorna string com o nome do usuário
	 */
	public String getUserName() {
		return this.userName;
	}
	
	/**
	 * Seta o nome do usuário
	 * @param userName string contendo o nome do usuário
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return Retorna string contendo a senha do usuário
	 */
	public String getPassword() {
		return this.password;
	}
	
	/**
	 * Seta o senha do usuário
	 * @param password string contendo a senha do usuário
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * @return Retorna string contendo o alias do servidor a conectar
	 */
	public String getServerAlias() {
		return this.serverAlias;
	}
	
	/**
	 * Seta o alias do servidor
	 * @param serverAlias string contendo o alias do servidor a conectar
	 */
	public void setServerAlias(String serverAlias) {
		this.serverAlias = serverAlias;
	}
}
