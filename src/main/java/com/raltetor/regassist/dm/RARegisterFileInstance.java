package com.raltetor.regassist.dm;

/**
 * An instance of a register file.
 */
public class RARegisterFileInstance extends RAInstance {

	RARegisterFileInstance(String name, String definitionName, RAInstanceContainer parent) {
		super(RAObjectType.REGISTER_FILE_INSTANCE, name, definitionName, parent);
	}
}
