/*
 * A block definition that adds address maps to the instance list it inherits. Maps are kept in
 * insertion order with no check on names, so getMap and getDefaultMap each return the first match.
 */
package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A register block: instances, address maps and sub-block instances.
 */
public class RABlock extends RAInstanceContainer {

	private final List<RAMap> maps = new ArrayList<RAMap>();
	private String replicationOffset;

	RABlock(String name, RAProject project) {
		super(RAObjectType.REGISTER_BLOCK, name, project);
	}

	public List<RAMap> getMaps() {
		return maps;
	}

	/**
	 * @return the map marked as default, or null
	 */
	public RAMap getDefaultMap() {
		for (RAMap map : maps) {
			if (map.getIsDefault()) {
				return map;
			}
		}
		return null;
	}

	public RAMap getMap(String name) {
		return findByName(maps, name);
	}

	public RAMap addMap(String name) {
		RAMap map = new RAMap(name, this);
		maps.add(map);
		return map;
	}

	public String getReplicationOffset() {
		return replicationOffset;
	}

	public void setReplicationOffset(String replicationOffset) {
		this.replicationOffset = replicationOffset;
	}

	/**
	 * @return the instances of blocks in this block
	 */
	public List<RAInstance> getSubBlocks() {
		// Filters by type BLOCK_INSTANCE, so memory-map instances, typed MEMORY_MAP_INSTANCE, are
		// left out.
		return instancesOfType(RAObjectType.BLOCK_INSTANCE);
	}

	@Override
	void accept(IDesignVisitor visitor, Set<RAObject> visited) {
		// The identity set stops a block reached twice, for example through two instances, from
		// being walked again.
		if (!visited.add(this)) {
			return;
		}
		visitor.visit(this);
		// Walks a copy, so a visitor may add maps without breaking the loop; maps themselves are
		// not recorded in the visited set.
		for (RAMap map : new ArrayList<RAMap>(maps)) {
			visitor.visit(map);
		}
		acceptInstances(visitor, visited);
	}
}
