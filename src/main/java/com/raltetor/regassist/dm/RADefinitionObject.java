package com.raltetor.regassist.dm;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A definition: a block, register file, register, field or memory.
 */
public abstract class RADefinitionObject extends RAObject {

	private String constraints;

	protected RADefinitionObject(RAObjectType type, String name, RAObject parent) {
		super(type, name, parent);
	}

	public String getConstraints() {
		return constraints;
	}

	public void setConstraints(String constraints) {
		this.constraints = constraints;
	}

	/**
	 * Walks this definition and what it holds, each object once.
	 */
	public void accept(IDesignVisitor visitor) {
		accept(visitor, newVisitedSet());
	}

	abstract void accept(IDesignVisitor visitor, Set<RAObject> visited);

	static Set<RAObject> newVisitedSet() {
		return Collections.newSetFromMap(new IdentityHashMap<RAObject, Boolean>());
	}
}
