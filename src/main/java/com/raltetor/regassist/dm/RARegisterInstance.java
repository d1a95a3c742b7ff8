package com.raltetor.regassist.dm;

/**
 * An instance of a register.
 */
public class RARegisterInstance extends RAInstance {

	private String backdoorPath;

	RARegisterInstance(String name, String definitionName, RAInstanceContainer parent) {
		super(RAObjectType.REGISTER_INSTANCE, name, definitionName, parent);
	}

	public String getBackdoorPath() {
		return backdoorPath;
	}

	public void setBackdoorPath(String backdoorPath) {
		this.backdoorPath = backdoorPath;
	}
}
