package com.raltetor.internal.regassist.generator.uvm;

import com.raltetor.internal.regassist.generator.ovm.OVMGenerator_2_1;

/**
 * Base of the UVM versions: UVM grew out of OVM 2.1.
 */
public abstract class UVMGeneratorBase extends OVMGenerator_2_1 {

	/**
	 * @return the name of the UVM version
	 */
	protected abstract String getLabel();

	@Override
	public String toString() {
		return getLabel();
	}
}
