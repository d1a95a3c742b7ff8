/*
 * An instance of a memory definition, typed MEMORY_INSTANCE so its definition name resolves among
 * memories.
 */
package com.raltetor.regassist.dm;

/**
 * An instance of a memory.
 */
public class RAMemoryInstance extends RAInstance {

	RAMemoryInstance(String name, String definitionName, RAInstanceContainer parent) {
		super(RAObjectType.MEMORY_INSTANCE, name, definitionName, parent);
	}
}
