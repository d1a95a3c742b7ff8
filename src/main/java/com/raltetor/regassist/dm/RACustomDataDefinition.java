package com.raltetor.regassist.dm;

/**
 * The definition of a custom data item: where it applies, its type and its values.
 */
public class RACustomDataDefinition {

	private final RAObject.RAObjectType[] applicableTypes;
	private final RACustomDataFactory.RACustomDataType dataType;
	private final String[] supportedValues;

	RACustomDataDefinition(RAObject.RAObjectType[] applicableTypes, RACustomDataFactory.RACustomDataType dataType,
			String[] supportedValues) {
		this.applicableTypes = applicableTypes;
		this.dataType = dataType;
		this.supportedValues = supportedValues;
	}

	public RAObject.RAObjectType[] getApplicableTypes() {
		return applicableTypes;
	}

	public RACustomDataFactory.RACustomDataType getDataType() {
		return dataType;
	}

	/**
	 * @return the values the data takes, the first being its default
	 */
	public String[] getSupportedValues() {
		return supportedValues;
	}
}
