package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A register definition: its width in bits and its fields.
 */
public class RARegister extends RAMemoryElement {

	private int width;
	private RAAccessType hwAccess;
	private final List<RAField> fields = new ArrayList<RAField>();

	RARegister(String name, RAProject project) {
		super(RAObjectType.REGISTER, name, project);
	}

	/**
	 * @return the width of the register in bits
	 */
	public int getSize() {
		return width;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public RAAccessType getHwAccess() {
		return hwAccess;
	}

	public void setHwAccess(RAAccessType hwAccess) {
		this.hwAccess = hwAccess;
	}

	/**
	 * @return the fields of the register (the list itself)
	 */
	public List<RAField> getFields() {
		return fields;
	}

	public RAField addField(String name) {
		RAField field = new RAField(name, this);
		fields.add(field);
		return field;
	}

	public void removeField(RAField field) {
		fields.remove(field);
	}

	@Override
	void accept(IDesignVisitor visitor, Set<RAObject> visited) {
		if (!visited.add(this)) {
			return;
		}
		visitor.visit(this);
		for (RAField field : new ArrayList<RAField>(fields)) {
			field.accept(visitor, visited);
		}
	}
}
