/*
 * A definition holding an ordered list of instances, shared by blocks and register files. Each add
 * method builds an instance of one kind with this container as parent and appends it. The getters
 * filter the list by Java class, or by type for block instances, which are plain RAInstance
 * objects. acceptInstances drives the visitor into each instance and, where asked, into its
 * definition, resolved by name through the project.
 */
package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A definition that holds instances: a block or a register file.
 */
public abstract class RAInstanceContainer extends RADefinitionObject {

	private final List<RAInstance> instances = new ArrayList<RAInstance>();

	protected RAInstanceContainer(RAObjectType type, String name, RAObject parent) {
		super(type, name, parent);
	}

	/**
	 * @return a copy of the list of instances, in the order they were added
	 */
	public List<RAInstance> getAllInstances() {
		return new ArrayList<RAInstance>(instances);
	}

	public RAInstance getInstance(String name) {
		return findByName(instances, name);
	}

	public List<RARegisterInstance> getRegisterInstances() {
		return instancesOf(RARegisterInstance.class);
	}

	public List<RAMemoryInstance> getMemoryInstances() {
		return instancesOf(RAMemoryInstance.class);
	}

	public List<RARegisterFileInstance> getRegisterFileInstances() {
		return instancesOf(RARegisterFileInstance.class);
	}

	/**
	 * The method takes the definition name first, while the constructors take the instance name
	 * first.
	 */
	public RARegisterInstance addRegisterInstance(String definitionName, String instanceName) {
		return add(new RARegisterInstance(instanceName, definitionName, this));
	}

	public RAMemoryInstance addMemoryInstance(String definitionName, String instanceName) {
		return add(new RAMemoryInstance(instanceName, definitionName, this));
	}

	public RARegisterFileInstance addRegisterFileInstance(String definitionName, String instanceName) {
		return add(new RARegisterFileInstance(instanceName, definitionName, this));
	}

	public RAMemMapInstance addMemMapInstance(String definitionName, String instanceName) {
		return add(new RAMemMapInstance(instanceName, definitionName, this));
	}

	/**
	 * Adds an instance of a block (type BLOCK_INSTANCE).
	 */
	public RAInstance addBlockInstance(String definitionName, String instanceName) {
		return add(new RAInstance(RAObjectType.BLOCK_INSTANCE, instanceName, definitionName, this));
	}

	/**
	 * Needed for block instances, which have no subclass of their own and so cannot be picked by
	 * class.
	 */
	List<RAInstance> instancesOfType(RAObjectType type) {
		List<RAInstance> result = new ArrayList<RAInstance>();
		for (RAInstance instance : instances) {
			if (instance.getType() == type) {
				result.add(instance);
			}
		}
		return result;
	}

	private <T extends RAInstance> List<T> instancesOf(Class<T> kind) {
		List<T> result = new ArrayList<T>();
		for (RAInstance instance : instances) {
			if (kind.isInstance(instance)) {
				result.add(kind.cast(instance));
			}
		}
		return result;
	}

	private <T extends RAInstance> T add(T instance) {
		instances.add(instance);
		return instance;
	}

	// visits each instance and, where the visitor asks for it, the definition it refers to
	void acceptInstances(IDesignVisitor visitor, Set<RAObject> visited) {
		// Walks a copy from getAllInstances, so a visitor may add instances during the walk.
		for (RAInstance instance : getAllInstances()) {
			if (visited.add(instance)) {
				visitor.visit(instance);
			}
			// The definition is checked even when the instance was already visited; blocks,
			// memories and fields then skip themselves when the set already holds them. A null
			// definition, from an unknown name or an instance outside a project, is skipped.
			RADefinitionObject definition = instance.getDefinition();
			if (definition != null && visitor.visitDefinition(instance)) {
				definition.accept(visitor, visited);
			}
		}
	}
}
