package com.raltetor.regassist.dm;

/**
 * A named value attached to an object of the data model.
 */
public class RAParameter {

	private final String name;
	private String value;
	private String description;

	public RAParameter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
