package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * An address map of a block: the addresses of the block's instances.
 */
public class RAMap extends RAObject {

	private boolean isDefault;
	private final List<RAInstanceReference> addresses = new ArrayList<RAInstanceReference>();

	RAMap(String name, RABlock block) {
		super(RAObjectType.MAP, name, block);
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Places the instance of the given name (in the map's block) at an offset.
	 */
	public void addAddress(String instanceName, String offset, RAAccessType access) {
		addresses.add(new RAInstanceReference((RABlock) getParent(), instanceName, offset, access));
	}

	/**
	 * @return the instances placed in this map, with their offsets
	 */
	public List<RAInstanceReference> getAddresses() {
		return addresses;
	}
}
