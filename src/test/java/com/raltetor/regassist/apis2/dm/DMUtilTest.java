/*
 * Tests size and address helpers on a design where TOP holds an array of four SUB blocks at 0x100
 * and a memory at 0.
 */
package com.raltetor.regassist.apis2.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAProject;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DMUtilTest {

	private final RAProject project = new RAProject("p", "/tmp");
	private final RABlock top;
	private final RAInstance subs;

	DMUtilTest() {
		project.addRegister("R32").setWidth(32);
		project.addRegister("R12").setWidth(12);
		RAMemory memory = project.addMemory("M");
		memory.setRange("16");
		memory.setWidth(32);
		RABlock sub = project.addBlock("SUB");
		sub.addRegisterInstance("R32", "a").setAddressOffset("0x0");
		sub.addRegisterInstance("R12", "b").setAddressOffset("0x4");
		top = project.addBlock("TOP");
		subs = top.addBlockInstance("SUB", "subs");
		subs.setAddressOffset("0x100");
		subs.setDimension(4);
		top.addMemoryInstance("M", "mem").setAddressOffset("0x0");
	}

	@Test
	void sizesCountWholeBytesAndDimensions() {
		// Expected sizes are in bytes. R12's 12 bits round up to 2, and M is 16 entries of 4
		// bytes, 64. SUB ends at b's offset 4 plus 2, 6. The four-element subs takes 24, or 6 when
		// the dimension is ignored. TOP ends at 0x100 + 24, and 6 bytes are 48 bits.
		assertEquals(2, DMSizeUtil.getObjectSizeInWords(project.getRegister("R12"), true));
		assertEquals(64, DMSizeUtil.getObjectSizeInWords(project.getMemory("M"), true));
		assertEquals(6, DMSizeUtil.getObjectSizeInWords(project.getBlock("SUB"), true));
		assertEquals(24, DMSizeUtil.getObjectSizeInWords(subs, true));
		assertEquals(6, DMSizeUtil.getObjectSizeInWords(subs, false));
		assertEquals(0x100 + 24, DMSizeUtil.getObjectSizeInWords(top, true));
		assertEquals(48, DMSizeUtil.getObjectSizeInBits(subs, false));
	}

	@Test
	void addressListPlacesNestedInstancesAtTheirPhysicalAddress() {
		// ghost names no instance, so its reference has none. Nested a and b follow subs at 0x100
		// and 0x100 + 4, and addresses come out in 0x form whatever form the map used.
		RAMap map = top.addMap("map");
		map.addAddress("subs", "'h100", null);
		map.addAddress("mem", "0", null);
		map.addAddress("ghost", "0x10", null);
		List<String> entries = new ArrayList<String>();
		for (RAInstanceReference ref : DMUtil.createAddressList(map)) {
			entries.add((ref.getInstance() == null ? "?" : ref.getInstance().getName()) + "@" + ref.getPhysicalAddress());
		}
		assertEquals(List.of("subs@0x100", "a@0x100", "b@0x104", "mem@0x0", "?@0x10"), entries);
	}

	@Test
	void sortsInstancesByOffset() {
		List<RAInstance> instances = top.getAllInstances();
		// mem at 0 sorts before subs at 0x100.
		DMUtil.sortInstancesByAddressOffest(instances);
		assertEquals("mem", instances.get(0).getName());
		assertEquals("subs", instances.get(1).getName());
	}
}
