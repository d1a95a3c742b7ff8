package com.raltetor.regassist.dm;

/**
 * An instance of a definition in a block or register file. Instances of blocks
 * are of this class with the type BLOCK_INSTANCE.
 */
public class RAInstance extends RAObject {

	private String definitionName;
	private String addressOffset;
	private String resetValue;
	private Integer dimension = 0;
	private String backdoorPath;

	RAInstance(RAObjectType type, String name, String definitionName, RAInstanceContainer parent) {
		super(type, name, parent);
		this.definitionName = definitionName;
	}

	public String getDefinitionName() {
		return definitionName;
	}

	void setDefinitionName(String definitionName) {
		this.definitionName = definitionName;
	}

	/**
	 * @return the definition of this instance in the project, or null when the project has none of that name
	 */
	public RADefinitionObject getDefinition() {
		RAProject project = getProject();
		return project == null ? null : project.findDefinition(getType(), definitionName);
	}

	public String getAddressOffset() {
		return addressOffset;
	}

	public void setAddressOffset(String addressOffset) {
		this.addressOffset = addressOffset;
	}

	/**
	 * @return the address offset
	 */
	public String getOffset() {
		return addressOffset;
	}

	public String getResetValue() {
		return resetValue;
	}

	public void setResetValue(String resetValue) {
		this.resetValue = resetValue;
	}

	/**
	 * @return the number of elements of an array instance, 0 for a single instance
	 */
	public Integer getDimension() {
		return dimension;
	}

	public void setDimension(Integer dimension) {
		this.dimension = dimension;
	}

	public String getBackdoorPath() {
		return backdoorPath;
	}

	public void setBackdoorPath(String backdoorPath) {
		this.backdoorPath = backdoorPath;
	}
}
