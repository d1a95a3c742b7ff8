package com.raltetor.regassist.dm;

import java.util.Set;

/**
 * A register file: a group of instances that blocks instance as one.
 */
public class RARegisterFile extends RAInstanceContainer {

	RARegisterFile(String name, RAProject project) {
		super(RAObjectType.REGISTER_FILE, name, project);
	}

	@Override
	void accept(IDesignVisitor visitor, Set<RAObject> visited) {
		if (!visited.add(this)) {
			return;
		}
		visitor.visit(this);
		acceptInstances(visitor, visited);
	}
}
