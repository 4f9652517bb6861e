package com.zenlenor.ra.contentmanager.server;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * Implementação ConnectionRequestInfo para Content Manager, com os dados de logon de uma conexão
 * 
 */
public class ConnectionRequestInfoImpl implements ConnectionRequestInfo {
	private String serverAlias = null;
	private String userName = null;
	private String password = null;

	/**
	 * Construtor
	 * @param serverAlias string contendo o alias do servidor a conectar
	 * @param userName string contendo o nome do usuário
	 * @param password string contendo a senha do usuário
	 */
	public ConnectionRequestInfoImpl(String serverAlias, String userName, String password) {
		this.serverAlias = serverAlias;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * @return Retorna string contendo o alias do servidor a conectar
	 */
	public String getServerAlias() {
		return this.serverAlias;
	}

	/**
	 * @return Retorna string com o nome do usuário
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * @return Retorna string contendo a senha do usuário
	 */
	public String getPassword() {
		return this.password;
	}
}
