/*
 * Ties a register instance's own name to its definition's name and parent container, typed
 * REGISTER_INSTANCE.
 */
package com.raltetor.regassist.dm;

/**
 * An instance of a register.
 */
public class RARegisterInstance extends RAInstance {

	/**
	 * Package-private, so only classes in this dm package can construct register instances.
	 */
	RARegisterInstance(String name, String definitionName, RAInstanceContainer parent) {
		super(RAObjectType.REGISTER_INSTANCE, name, definitionName, parent);
	}
}
