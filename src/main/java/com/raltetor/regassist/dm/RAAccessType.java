package com.raltetor.regassist.dm;

/**
 * Access of a register, field or memory, with the name of its register-model access policy.
 */
public enum RAAccessType {
	READ_WRITE("RW"),
	READ_WRITE_QUEUED("RW"),
	READ_ONLY("RO"),
	WRITE_ONLY("WO"),
	WRITE_ONLY_QUEUED("WO"),
	RO_CLEAR_ON_READ("RC"),
	RO_SET_ON_READ("RS"),
	RO_NO_FIELD("RO"),
	RW_CLEAR_ON_READ("WRC"),
	RW_SET_ON_READ("WRS"),
	RW_WRITE_0_TO_SET("W0S"),
	RW_WRITE_1_TO_SET("W1S"),
	RW_WRITE_0_TO_CLEAR("W0C"),
	RW_WRITE_1_TO_CLEAR("W1C"),
	WO_WRITE_0_TO_SET("WOS"),
	WO_WRITE_1_TO_SET("WOS"),
	WO_WRITE_0_TO_CLEAR("WOC"),
	WO_WRITE_1_TO_CLEAR("WOC"),
	WO_WRITE_ONCE("WO1"),
	RW_WRITE_ONCE("W1"),
	RW_WRITE_1_TO_TOGGLE("W1T"),
	RW_WRITE_0_TO_TOGGLE("W0T"),
	RW_CLEAR_ON_WRITE("WC"),
	RW_SET_ON_WRITE("WS"),
	RW_SET_ON_READ_CLEAR_ON_WRITE("WCRS"),
	RW_CLEAR_ON_READ_SET_ON_WRITE("WSRC"),
	RW_CLEAR_ON_READ_WRITE_1_TO_SET("W1SRC"),
	RW_CLEAR_ON_READ_WRITE_0_TO_SET("W0SRC"),
	RW_SET_ON_READ_WRITE_1_TO_CLEAR("W1CRS"),
	RW_SET_ON_READ_WRITE_0_TO_CLEAR("W0CRS"),
	NONE("NOACCESS");

	private final String ovmString;

	RAAccessType(String ovmString) {
		this.ovmString = ovmString;
	}

	/**
	 * @return the register-model access policy name (RW, RO, W1C, ...)
	 */
	public String getOVMString() {
		return ovmString;
	}

	/**
	 * @return the constant of the given name (case and surrounding blanks ignored), or null for an unknown name
	 */
	public static RAAccessType getValue(String name) {
		if (name != null) {
			for (RAAccessType access : values()) {
				if (access.name().equalsIgnoreCase(name.trim())) {
					return access;
				}
			}
		}
		return null;
	}
}
