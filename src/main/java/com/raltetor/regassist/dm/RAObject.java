package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the register data model: a named object with a description, a type,
 * a parent and parameters.
 */
public abstract class RAObject {

	public enum RAObjectType {
		PROJECT, REGISTER_BLOCK, REGISTER_FILE, REGISTER, FIELD, MEMORY, MAP,
		REGISTER_INSTANCE, MEMORY_INSTANCE, REGISTER_FILE_INSTANCE, MEMORY_MAP_INSTANCE, BLOCK_INSTANCE
	}

	private final RAObjectType type;
	private final RAObject parent;
	private String name;
	private String description = "";
	private final List<RAParameter> parameters = new ArrayList<RAParameter>();

	protected RAObject(RAObjectType type, String name, RAObject parent) {
		this.type = type;
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RAObjectType getType() {
		return type;
	}

	public RAObject getParent() {
		return parent;
	}

	/**
	 * @return the project this object belongs to (the project itself for a project)
	 */
	public RAProject getProject() {
		RAObject obj = this;
		while (obj != null && !(obj instanceof RAProject)) {
			obj = obj.getParent();
		}
		return (RAProject) obj;
	}

	public RAParameter getParameter(String paramName) {
		for (RAParameter param : parameters) {
			if (param.getName().equals(paramName)) {
				return param;
			}
		}
		return null;
	}

	public List<RAParameter> getParameters() {
		return parameters;
	}

	/**
	 * Sets the parameter of the given name, adding it when the object has none of that name.
	 */
	public RAParameter addParameter(String paramName, String value, String paramDescription) {
		RAParameter param = getParameter(paramName);
		if (param == null) {
			param = new RAParameter(paramName);
			parameters.add(param);
		}
		param.setValue(value);
		param.setDescription(paramDescription);
		return param;
	}

	@Override
	public String toString() {
		return name;
	}

	static <T extends RAObject> T findByName(List<T> list, String name) {
		for (T item : list) {
			if (item.getName() != null && item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}
}
