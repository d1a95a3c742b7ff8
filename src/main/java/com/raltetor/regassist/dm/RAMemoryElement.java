/*
 * Stored state inherited by fields and memories: address offset, hardware reset value and mask,
 * software reset value and mask, and access. Nothing is parsed or checked here; offsets and reset
 * values stay as the text they were set to, and each is null until set.
 */
package com.raltetor.regassist.dm;

/**
 * What registers, fields and memories share: address offset, reset values and access.
 */
public abstract class RAMemoryElement extends RADefinitionObject {

	private String addressOffset;
	private String resetValue;
	private String resetMask;
	private String swResetValue;
	private String swResetMask;
	/**
	 * Null until set, so readers must allow for no access.
	 */
	private RAAccessType access;

	protected RAMemoryElement(RAObjectType type, String name, RAObject parent) {
		super(type, name, parent);
	}

	public String getAddressOffset() {
		return addressOffset;
	}

	public void setAddressOffset(String addressOffset) {
		this.addressOffset = addressOffset;
	}

	public String getResetValue() {
		return resetValue;
	}

	public void setResetValue(String resetValue) {
		this.resetValue = resetValue;
	}

	public String getResetMask() {
		return resetMask;
	}

	public void setResetMask(String resetMask) {
		this.resetMask = resetMask;
	}

	public String getSwResetValue() {
		return swResetValue;
	}

	public void setSwResetValue(String swResetValue) {
		this.swResetValue = swResetValue;
	}

	public String getSwResetMask() {
		return swResetMask;
	}

	public void setSwResetMask(String swResetMask) {
		this.swResetMask = swResetMask;
	}

	public RAAccessType getAccess() {
		return access;
	}

	public void setAccess(RAAccessType access) {
		this.access = access;
	}
}
