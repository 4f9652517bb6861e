package com.zenlenor.ra.contentmanager.client;

import javax.resource.cci.ResourceAdapterMetaData;

/**
 * Implementação concreta da interface <code>javax.resource.cci.ResourceAdapterMetaData</code> 
 * para fornecer detalhes de metadados sobre o Content Manager Resource adapter.
 * 
 */
 
public final class ResourceAdapterMetadataImpl implements ResourceAdapterMetaData {
	
	/**
	 * Instância Estática única da classe
	 */
	private static final ResourceAdapterMetaData INSTANCE = new ResourceAdapterMetadataImpl();	
	
	/**
	 * Construtor privado, encapsula toda funcionalidade para acessar metadados
	 */
	private ResourceAdapterMetadataImpl() {
	}
	
	/**
	 * Retorna a instância estática única da classe de metadados do resource adapter
	 */
	public static ResourceAdapterMetaData getInstance() {
		// Created when the class loads, so every caller shares one instance and no synchronization
		// is needed.
		return INSTANCE;
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterName()
	 */
	public String getAdapterName() {
		return "Content Manager Resource Adapter";
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterShortDescription()
	 */
	public String getAdapterShortDescription() {
		return "Content Manager Resource Adapter for IBM DB2 Content Manager";
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterVendorName()
	 */
	public String getAdapterVendorName() {
		return "Example Vendor Ltd";
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterVersion()
	 */
	public String getAdapterVersion() {
		// This is the adapter's own version, separate from the connector spec version reported by
		// getSpecVersion.
		return "1.3";
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getInteractionSpecsSupported()
	 */
	public String[] getInteractionSpecsSupported() {
		// Returns null rather than an empty array, so callers must check for null before
		// iterating.
		return null;
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#getSpecVersion()
	 */
	public String getSpecVersion() {
		return "1.0";
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsExecuteWithInputAndOutputRecord()
	 */
	public boolean supportsExecuteWithInputAndOutputRecord() {
		// All three capability flags are false. This matches ConnectionImpl, which rejects
		// createInteraction and getLocalTransaction.
		return false;
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsExecuteWithInputRecordOnly()
	 */
	public boolean supportsExecuteWithInputRecordOnly() {
		return false;
	}

	/**
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsLocalTransactionDemarcation()
	 */
	public boolean supportsLocalTransactionDemarcation() {
		return false;
	}

}
