package com.raltetor.regassist.dm;

/**
 * Creates definitions of custom data (user parameters of objects).
 */
public class RACustomDataFactory {

	public enum RACustomDataType {
		STRING, LIST, BOOLEAN, INTEGER, INTEGER_POSITIVE, ENG_NUMBER
	}

	/**
	 * @param applicableTypes the object types the data may be set on
	 * @param dataType the type of its values
	 * @param name the name of the data (callers key their definitions by it)
	 * @param description what it is
	 * @param supportedValues the values it takes, the first being the default
	 * @param mandatory whether each applicable object must set it (no caller asks for it)
	 */
	public static RACustomDataDefinition defineCustomData(RAObject.RAObjectType[] applicableTypes,
			RACustomDataType dataType, String name, String description, String[] supportedValues,
			boolean mandatory) {
		return new RACustomDataDefinition(applicableTypes, dataType, supportedValues);
	}
}
