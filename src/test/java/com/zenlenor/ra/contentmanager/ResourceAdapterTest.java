/*
 * Drives the adapter with no container: each test builds a fresh ManagedConnectionFactoryImpl
 * through factory(), takes handles from a connection factory or straight from managed connections,
 * and inspects the CMBConnection behind a handle through nativeOf(). Covered are one logon per
 * handle, teardown on close or on an error event, refused logons, delegation to a supplied
 * ConnectionManager, pool matching, and rejected calls.
 */
package com.zenlenor.ra.contentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mm.beans.CMBConnectFailedException;
import com.ibm.mm.beans.CMBConnection;
import com.zenlenor.ra.contentmanager.client.Connection;
import com.zenlenor.ra.contentmanager.server.CM_SpiConnectionEventListener;
import com.zenlenor.ra.contentmanager.server.ManagedConnectionFactoryImpl;
import com.zenlenor.ra.contentmanager.server.ManagedConnectionImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

import org.junit.Test;

public class ResourceAdapterTest {

	/**
	 * Every factory gets the same user and password; only the alias varies between tests.
	 */
	private static ManagedConnectionFactoryImpl factory(String serverAlias) {
		ManagedConnectionFactoryImpl mcf = new ManagedConnectionFactoryImpl();
		mcf.setServerAlias(serverAlias);
		mcf.setUserName("icmadmin");
		mcf.setPassword("secret");
		return mcf;
	}

	/**
	 * Works only for the adapter's own Connection class; any other handle type throws
	 * ClassCastException.
	 */
	private static CMBConnection nativeOf(javax.resource.cci.Connection handle) throws ResourceException {
		return ((Connection) handle).getNativeConnection();
	}

	@Test
	public void getConnectionOpensOnePhysicalConnectionPerHandle() throws Exception {
		ConnectionFactory cf = (ConnectionFactory) factory("ICMNLSDB").createConnectionFactory();
		javax.resource.cci.Connection first = cf.getConnection();
		javax.resource.cci.Connection second = cf.getConnection();
		assertTrue(first instanceof Connection);
		assertTrue(nativeOf(first).isConnected());
		assertTrue(nativeOf(second).isConnected());
		// Distinct native objects prove the two handles share no physical connection.
		assertNotSame(nativeOf(first), nativeOf(second));
	}

	@Test
	public void closeOrErrorDestroysOnlyThatConnection() throws Exception {
		ConnectionFactory cf = (ConnectionFactory) factory("ICMNLSDB").createConnectionFactory();
		javax.resource.cci.Connection closed = cf.getConnection();
		javax.resource.cci.Connection other = cf.getConnection();
		// Closing one handle must end its own logon while the sibling from the same factory stays
		// up.
		closed.close();
		assertFalse(nativeOf(closed).isConnected());
		assertTrue(nativeOf(other).isConnected());

		ManagedConnection failing = factory("ICMNLSDB").createManagedConnection(null, null);
		Object handle = failing.getConnection(null, null);
		// Fires the error event straight into a listener for failing with no container in between;
		// its logon must end while other keeps its own.
		new CM_SpiConnectionEventListener(failing).connectionErrorOccurred(new ConnectionEvent(failing, ConnectionEvent.CONNECTION_ERROR_OCCURRED));
		assertFalse(((Connection) handle).getNativeConnection().isConnected());
		assertTrue(nativeOf(other).isConnected());
	}

	@Test
	public void refusedLogonThrowsResourceException() throws Exception {
		// An empty alias makes CMBConnection.connect throw CMBConnectFailedException, which must
		// reach the caller as the cause of a ResourceException.
		ConnectionFactory cf = (ConnectionFactory) factory("").createConnectionFactory();
		try {
			cf.getConnection();
			fail("logon com alias vazio deveria falhar");
		} catch (ResourceException e) {
			assertTrue(e.getCause() instanceof CMBConnectFailedException);
		}
	}

	@Test
	public void serverConnectionManagerAllocates() throws Exception {
		final List<ManagedConnectionFactory> calls = new ArrayList<ManagedConnectionFactory>();
		ConnectionManager serverManager = new ConnectionManager() {
			private static final long serialVersionUID = 1L;

			// Records the factory and builds the handle itself, as a container would, so the test
			// can prove getConnection routes through this manager.
			public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo info) throws ResourceException {
				calls.add(mcf);
				return mcf.createManagedConnection(null, info).getConnection(null, info);
			}
		};
		ManagedConnectionFactoryImpl mcf = factory("ICMNLSDB");
		ConnectionFactory cf = (ConnectionFactory) mcf.createConnectionFactory(serverManager);
		assertTrue(nativeOf(cf.getConnection()).isConnected());
		// Exactly one call, made with the same factory the connection factory came from.
		assertEquals(Arrays.asList(mcf), calls);
	}

	@Test
	public void matchManagedConnectionsOffersOnlyOpenFreeConnections() throws Exception {
		ManagedConnectionFactoryImpl mcf = factory("ICMNLSDB");
		ManagedConnectionImpl used = (ManagedConnectionImpl) mcf.createManagedConnection(null, null);
		ManagedConnectionImpl destroyed = (ManagedConnectionImpl) mcf.createManagedConnection(null, null);
		ManagedConnectionImpl free = (ManagedConnectionImpl) mcf.createManagedConnection(null, null);
		// Now used has a handle out, destroyed is torn down and free is untouched; only free may
		// be matched.
		used.getConnection(null, null);
		destroyed.destroy();
		assertSame(free, mcf.matchManagedConnections(new LinkedHashSet<ManagedConnection>(Arrays.asList(used, destroyed, free)), null, null));

		LinkedHashSet<ManagedConnection> pool = new LinkedHashSet<ManagedConnection>(Arrays.asList(destroyed, used));
		// With no open connection lacking a handle the match yields null; after cleanup frees
		// used, it becomes eligible again while destroyed never does.
		assertNull(mcf.matchManagedConnections(pool, null, null));
		used.cleanup();
		assertSame(used, mcf.matchManagedConnections(pool, null, null));
	}

	/**
	 * Requires the refusal to arrive as a ResourceException whose cause is NotSupportedException,
	 * not as a bare NotSupportedException.
	 */
	private static void assertNotSupported(Callable<?> call) throws Exception {
		try {
			call.call();
			fail("chamada deveria ser recusada");
		} catch (ResourceException e) {
			assertTrue(e.getCause() instanceof NotSupportedException);
		}
	}

	@Test
	public void unsupportedCallsThrow() throws Exception {
		javax.resource.cci.Connection handle = ((ConnectionFactory) factory("ICMNLSDB").createConnectionFactory()).getConnection();
		// Each method reference fits Callable because it returns a value and throws only
		// ResourceException.
		assertNotSupported(handle::createInteraction);
		assertNotSupported(handle::getLocalTransaction);
		assertNotSupported(handle::getMetaData);
		assertNotSupported(handle::getResultSetInfo);
	}

	@Test
	public void metadataIsSharedAndReportsNoSupport() throws Exception {
		ResourceAdapterMetaData metaData = ((ConnectionFactory) factory("ICMNLSDB").createConnectionFactory()).getMetaData();
		// A factory with another alias returns the identical object, so the metadata cannot carry
		// an alias-specific value.
		assertSame(metaData, ((ConnectionFactory) factory("OTHER").createConnectionFactory()).getMetaData());
		assertNull(metaData.getInteractionSpecsSupported());
		assertFalse(metaData.supportsLocalTransactionDemarcation());
	}
}
