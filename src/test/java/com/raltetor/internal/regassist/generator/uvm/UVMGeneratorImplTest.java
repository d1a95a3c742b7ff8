/*
 * Checks that the UVM version is read from the second generator parameter, with an empty one
 * giving v1_1.
 */
package com.raltetor.internal.regassist.generator.uvm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class UVMGeneratorImplTest {

	@Test
	void versionComesFromSecondParameterElseNewest() {
		assertEquals(UVMGeneratorImpl.UVM_VERSION.v1_0, UVMGeneratorImpl.versionOf(List.of("out", "1.0")));
		assertEquals(UVMGeneratorImpl.UVM_VERSION.v1_1, UVMGeneratorImpl.versionOf(List.of("out", "")));
	}
}
