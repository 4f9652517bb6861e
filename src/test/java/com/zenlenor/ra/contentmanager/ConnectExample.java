/*
 * Builds the factory chain by hand from three command-line values, opens one connection, and
 * prints the adapter name and version plus the native connected state before and after close.
 */
package com.zenlenor.ra.contentmanager;

import com.zenlenor.ra.contentmanager.client.Connection;
import com.zenlenor.ra.contentmanager.server.ManagedConnectionFactoryImpl;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ResourceAdapterMetaData;

import org.apache.log4j.BasicConfigurator;

/**
 * Exemplo: faz o papel do servidor de aplicação e obtém uma conexão com o Content Manager.
 * Argumentos: alias do servidor, nome do usuário e senha.
 */
public class ConnectExample {
	public static void main(String[] args) {
		// Gives the log4j root logger a console appender, which has to happen before anything logs
		// through log4j.
		BasicConfigurator.configure();
		ManagedConnectionFactoryImpl managedConnectionFactory = new ManagedConnectionFactoryImpl();
		// Fewer than three arguments fail here with ArrayIndexOutOfBoundsException, outside the
		// try block.
		managedConnectionFactory.setServerAlias(args[0]);
		managedConnectionFactory.setUserName(args[1]);
		managedConnectionFactory.setPassword(args[2]);
		try {
			ConnectionFactory connectionFactory = (ConnectionFactory) managedConnectionFactory.createConnectionFactory();
			ResourceAdapterMetaData metaData = connectionFactory.getMetaData();
			System.out.println(metaData.getAdapterName() + " " + metaData.getAdapterVersion());
			Connection connection = (Connection) connectionFactory.getConnection();
			System.out.println("connected: " + connection.getNativeConnection().isConnected());
			connection.close();
			System.out.println("connected: " + connection.getNativeConnection().isConnected());
		} catch (ResourceException e) {
			// A refused logon lands here; the cause holds the underlying library exception, and
			// exit code 1 marks the failure.
			System.out.println("Falha ao conectar: " + e.getMessage() + " (" + e.getCause() + ")");
			System.exit(1);
		}
	}
}
