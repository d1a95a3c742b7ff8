package com.raltetor.regassist.dm;

import java.util.Set;

/**
 * A memory definition: its range (number of words) and word width in bits.
 */
public class RAMemory extends RAMemoryElement {

	private String range;
	private int width;

	RAMemory(String name, RAProject project) {
		super(RAObjectType.MEMORY, name, project);
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	void accept(IDesignVisitor visitor, Set<RAObject> visited) {
		if (visited.add(this)) {
			visitor.visit(this);
		}
	}
}
