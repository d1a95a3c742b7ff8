package com.raltetor.regassist.dm;

/**
 * A named value of a field (an enumerated value).
 */
public class RAFieldValue {

	private final String name;
	private final String value;

	public RAFieldValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
