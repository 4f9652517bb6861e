package com.zenlenor.ra.contentmanager.server;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;

/**
 * Implementação de um listener para eventos de conexão
 * 
 */
public class CM_SpiConnectionEventListener implements ConnectionEventListener {
	/**
	 * Conexão gerenciada a ser destruída ao receber eventos de conexão
	 */
	private ManagedConnection m_ManagedConnection;

	/**
	 * Construtor
	 * @param managedconnection
	 */
	public CM_SpiConnectionEventListener(ManagedConnection managedconnection) {
		// A null managed connection turns both notification methods into no-ops.
		this.m_ManagedConnection = managedconnection;
	}

	/**
	 * Notificação de conexão fechada
	 * @param connectionevent
	 */
	public void connectionClosed(ConnectionEvent connectionevent) {

		// A closed handle ends the physical connection. No handle is returned to a pool through
		// this listener.
		if (this.m_ManagedConnection == null)
			return;
		try {
			// Errors from destroy() are not passed back to the code that closed the handle.
			this.m_ManagedConnection.destroy();
		} catch (ResourceException e) {
		}
	}

	/**
	 * Notificação de erro
	 * @param connectionevent
	 */
	public void connectionErrorOccurred(ConnectionEvent connectionevent) {
		// An error event is handled the same way as a close: the physical connection is destroyed.
		if (this.m_ManagedConnection == null)
			return;
		try {
			this.m_ManagedConnection.destroy();
		} catch (ResourceException e) {
		}
	}

	/**
	 * Notificação de início de transação local
	 * @param connectionevent
	 */
	public void localTransactionStarted(ConnectionEvent connectionevent) {
	}

	/**
	 * Notificação de transação roll-backed
	 * @param connectionevent
	 */
	public void localTransactionRolledback(ConnectionEvent connectionevent) {
	}

	/**
	 * Notificação de transação comitada
	 * @param connectionevent
	 */
	public void localTransactionCommitted(ConnectionEvent connectionevent) {
	}

}
