package com.raltetor.regassist.dm;

/**
 * An object that holds definitions (the project).
 */
public abstract class RADefinitionContainer extends RAObject {

	protected RADefinitionContainer(RAObjectType type, String name, RAObject parent) {
		super(type, name, parent);
	}
}
