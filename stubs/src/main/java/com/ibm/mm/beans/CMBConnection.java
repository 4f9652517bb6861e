/*
 * Stand-in for IBM Content Manager's API (com.ibm.mm.beans), used only to build and test the
 * adapter; it is not shipped in the adapter. It keeps the logon values and a connected state;
 * no server is reached.
 */
package com.ibm.mm.beans;

import java.beans.PropertyVetoException;

public class CMBConnection {
	private String serverName;
	private String userid;
	private String password;
	private String dsType;
	private boolean connected = false;

	public void setServerName(String serverName) throws PropertyVetoException {
		this.serverName = serverName;
	}

	public void setUserid(String userid) throws PropertyVetoException {
		this.userid = userid;
	}

	public void setPassword(String password) throws PropertyVetoException {
		this.password = password;
	}

	public void setDsType(String dsType) throws PropertyVetoException {
		this.dsType = dsType;
	}

	/**
	 * Refuses the logon when the server name, user id or password is missing or empty.
	 */
	public void connect() throws CMBConnectFailedException, CMBException {
		if (isEmpty(this.serverName) || isEmpty(this.userid) || isEmpty(this.password)) {
			throw new CMBConnectFailedException("Logon refused: server name, user id and password are required");
		}
		this.connected = true;
	}

	public void disconnect() throws CMBNoConnectionException, CMBException {
		if (!this.connected) {
			throw new CMBNoConnectionException("Not connected");
		}
		this.connected = false;
	}

	public boolean isConnected() {
		return this.connected;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
