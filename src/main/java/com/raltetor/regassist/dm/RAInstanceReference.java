package com.raltetor.regassist.dm;

/**
 * An instance, named in its container, at an address.
 */
public class RAInstanceReference {

	private final RAInstanceContainer container;
	private final String instanceName;
	private final String physicalAddress;
	private final RAAccessType access;

	public RAInstanceReference(RAInstanceContainer container, String instanceName, String physicalAddress,
			RAAccessType access) {
		this.container = container;
		this.instanceName = instanceName;
		this.physicalAddress = physicalAddress;
		this.access = access;
	}

	/**
	 * @return the instance, looked up in its container, or null when there is none of that name
	 */
	public RAInstance getInstance() {
		return container.getInstance(instanceName);
	}

	public String getPhysicalAddress() {
		return physicalAddress;
	}

	public RAAccessType getAccess() {
		return access;
	}
}
