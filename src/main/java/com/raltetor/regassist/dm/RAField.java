/*
 * A field definition held by a register, with its bit position, hardware access, flags, backdoor
 * path and a list of named values. All of these are plain stored state; the only behaviour is the
 * visit, which passes the owning register alongside the field.
 */
package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A field of a register: its bits, access and enumerated values.
 */
public class RAField extends RAMemoryElement {

	/**
	 * Offset and width default to 0 and are not checked here against the register's width.
	 */
	private int bitOffset;
	private int bitWidth;
	private RAAccessType hwAccess;
	private boolean reserved;
	private boolean cover;
	private String backdoorPath;
	private final List<RAFieldValue> values = new ArrayList<RAFieldValue>();

	RAField(String name, RARegister register) {
		super(RAObjectType.FIELD, name, register);
	}

	public int getBitOffset() {
		return bitOffset;
	}

	public void setBitOffset(int bitOffset) {
		this.bitOffset = bitOffset;
	}

	public int getBitWidth() {
		return bitWidth;
	}

	public void setBitWidth(int bitWidth) {
		this.bitWidth = bitWidth;
	}

	public RAAccessType getHwAccess() {
		return hwAccess;
	}

	public void setHwAccess(RAAccessType hwAccess) {
		this.hwAccess = hwAccess;
	}

	public boolean getReserved() {
		return reserved;
	}

	public void setReserved(boolean reserved) {
		this.reserved = reserved;
	}

	public boolean getCover() {
		return cover;
	}

	public void setCover(boolean cover) {
		this.cover = cover;
	}

	public String getBackdoorPath() {
		return backdoorPath;
	}

	public void setBackdoorPath(String backdoorPath) {
		this.backdoorPath = backdoorPath;
	}

	public List<RAFieldValue> getValues() {
		return values;
	}

	/**
	 * Appends without checking names, so two values may share a name; getValues returns this same
	 * list, not a copy.
	 */
	public RAFieldValue addValue(String name, String value) {
		RAFieldValue fieldValue = new RAFieldValue(name, value);
		values.add(fieldValue);
		return fieldValue;
	}

	@Override
	void accept(IDesignVisitor visitor, Set<RAObject> visited) {
		if (visited.add(this)) {
			// The cast holds because the only constructor takes an RARegister as parent.
			visitor.visit(this, (RARegister) getParent());
		}
	}
}
