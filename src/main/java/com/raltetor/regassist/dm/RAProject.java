/*
 * The root of the model: it owns four lists of definitions, creates each definition with itself as
 * parent, and resolves instance definition names to definitions by type. Renaming a register or
 * memory also rewrites the definition names stored in instances of the project's blocks and
 * register files. accept walks all definitions with one visited set shared across the whole walk.
 */
package com.raltetor.regassist.dm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A register project: its location, its definitions (blocks, register files,
 * registers, memories) and its top block.
 */
public class RAProject extends RADefinitionContainer {

	private final String location;
	/**
	 * Lookups by name return the first match in a list; nothing stops two definitions of one kind
	 * from sharing a name.
	 */
	private final List<RABlock> blocks = new ArrayList<RABlock>();
	private final List<RARegisterFile> registerFiles = new ArrayList<RARegisterFile>();
	private final List<RARegister> registers = new ArrayList<RARegister>();
	private final List<RAMemory> memories = new ArrayList<RAMemory>();
	/**
	 * Set independently of the blocks list; it is not checked to be one of them.
	 */
	private RABlock topBlock;
	private boolean autoInstance;

	/**
	 * @param name the project name
	 * @param location the folder of the project
	 */
	public RAProject(String name, String location) {
		super(RAObjectType.PROJECT, name, null);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * @return the path made absolute against the project's location
	 */
	public String resolvePath(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			// A relative path joins the location, e.g. location /work/p and path regs/a.xml give
			// /work/p/regs/a.xml; if the location is itself relative, getAbsolutePath resolves it
			// against the working directory.
			file = new File(location, path);
		}
		return file.getAbsolutePath();
	}

	public List<RABlock> getBlocks() {
		return blocks;
	}

	public RABlock getBlock(String name) {
		return findByName(blocks, name);
	}

	public RABlock addBlock(String name) {
		RABlock block = new RABlock(name, this);
		blocks.add(block);
		return block;
	}

	public List<RARegisterFile> getRegisterFiles() {
		return registerFiles;
	}

	public RARegisterFile getRegisterFile(String name) {
		return findByName(registerFiles, name);
	}

	public RARegisterFile addRegisterFile(String name) {
		RARegisterFile registerFile = new RARegisterFile(name, this);
		registerFiles.add(registerFile);
		return registerFile;
	}

	public List<RARegister> getRegisters() {
		return registers;
	}

	public RARegister getRegister(String name) {
		return findByName(registers, name);
	}

	public RARegister addRegister(String name) {
		RARegister register = new RARegister(name, this);
		registers.add(register);
		return register;
	}

	public List<RAMemory> getMemories() {
		return memories;
	}

	public RAMemory getMemory(String name) {
		return findByName(memories, name);
	}

	public RAMemory addMemory(String name) {
		RAMemory memory = new RAMemory(name, this);
		memories.add(memory);
		return memory;
	}

	/**
	 * @return every definition of the project
	 */
	public List<RAObject> getAllChildren() {
		// The order is blocks, register files, registers, memories, which is also the order accept
		// walks them in.
		List<RAObject> children = new ArrayList<RAObject>();
		children.addAll(blocks);
		children.addAll(registerFiles);
		children.addAll(registers);
		children.addAll(memories);
		return children;
	}

	public void renameRegister(String oldName, String newName) {
		rename(getRegister(oldName), newName, RAObjectType.REGISTER_INSTANCE);
	}

	public void renameMemory(String oldName, String newName) {
		rename(getMemory(oldName), newName, RAObjectType.MEMORY_INSTANCE);
	}

	// renames a definition and the instances that refer to it
	private void rename(RADefinitionObject definition, String newName, RAObjectType instanceType) {
		if (definition == null) {
			return;
		}
		List<RAInstanceContainer> containers = new ArrayList<RAInstanceContainer>(blocks);
		containers.addAll(registerFiles);
		for (RAInstanceContainer container : containers) {
			for (RAInstance instance : container.getAllInstances()) {
				// Only instances of the matching type change, so a block instance whose definition
				// name equals the register's name is left alone.
				if (instance.getType() == instanceType && definition.getName().equals(instance.getDefinitionName())) {
					instance.setDefinitionName(newName);
				}
			}
		}
		// The definition is renamed last because the loop compares against its old name; renaming
		// it first would match no instance. An unknown old name returns early with nothing
		// changed.
		definition.setName(newName);
	}

	/**
	 * @return the definition that an instance of the given type and definition name refers to
	 */
	RADefinitionObject findDefinition(RAObjectType instanceType, String name) {
		switch (instanceType) {
		case REGISTER_INSTANCE:
			return getRegister(name);
		case MEMORY_INSTANCE:
			return getMemory(name);
		case REGISTER_FILE_INSTANCE:
			return getRegisterFile(name);
		default:
			// BLOCK_INSTANCE, MEMORY_MAP_INSTANCE and every other type resolve among blocks.
			return getBlock(name);
		}
	}

	public RABlock getTopBlock() {
		return topBlock;
	}

	public void setTopBlock(RABlock topBlock) {
		this.topBlock = topBlock;
	}

	public boolean getAutoInstance() {
		return autoInstance;
	}

	public void setAutoInstance(boolean autoInstance) {
		this.autoInstance = autoInstance;
	}

	/**
	 * Walks every definition of the project, each object once.
	 */
	public void accept(IDesignVisitor visitor) {
		// With one set for the whole walk, an object already reached, such as a block walked as a
		// sub-block's definition, is skipped when its turn in the list comes.
		Set<RAObject> visited = RADefinitionObject.newVisitedSet();
		for (RAObject child : getAllChildren()) {
			((RADefinitionObject) child).accept(visitor, visited);
		}
	}
}
