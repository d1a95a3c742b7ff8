package com.raltetor.regassist.dm;

/**
 * An instance of a memory map (a block).
 */
public class RAMemMapInstance extends RAInstance {

	RAMemMapInstance(String name, String definitionName, RAInstanceContainer parent) {
		super(RAObjectType.MEMORY_MAP_INSTANCE, name, definitionName, parent);
	}
}
