/*
 * Walks a small design with a visitor that records each visit. The tests check the visit order,
 * that declining definitions keeps the walk at instances, that a project walk reaches uninstanced
 * definitions, that renaming keeps instances linked, and access type lookup by name.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DesignWalkTest {

	/**
	 * visitDefinition returns the constructor flag, which decides whether the walk enters an
	 * instance's definition; visitObject records nothing.
	 */
	private static class Recorder implements IDesignVisitor {
		final List<String> visits = new ArrayList<String>();
		final boolean definitions;

		Recorder(boolean definitions) {
			this.definitions = definitions;
		}

		public void visit(RABlock block) { visits.add("block " + block.getName()); }
		public void visit(RAMap map) { visits.add("map " + map.getName()); }
		public void visit(RARegisterFile registerFile) { visits.add("regfile " + registerFile.getName()); }
		public void visit(RARegister register) { visits.add("reg " + register.getName()); }
		public void visit(RAMemory memory) { visits.add("mem " + memory.getName()); }
		public void visit(RAField field, RARegister register) { visits.add("field " + register.getName() + "." + field.getName()); }
		public void visit(RAInstance instance) { visits.add("inst " + instance.getName()); }
		public boolean visitDefinition(RAInstance instance) { return definitions; }
		public void visitObject(RAObject object) { }
	}

	/**
	 * R with field F is instanced in both SUB (r0) and TOP (r1); M only in TOP.
	 */
	private static RAProject project() {
		RAProject project = new RAProject("p", "/tmp");
		project.addRegister("R").addField("F");
		project.addMemory("M");
		RABlock sub = project.addBlock("SUB");
		sub.addRegisterInstance("R", "r0");
		RABlock top = project.addBlock("TOP");
		top.addMap("TOP_map");
		top.addRegisterInstance("R", "r1");
		top.addBlockInstance("SUB", "sub0");
		top.addMemoryInstance("M", "m0");
		project.setTopBlock(top);
		return project;
	}

	@Test
	void blockWalkVisitsEachObjectOnceAndDefinitionsAfterTheirInstances() {
		Recorder recorder = new Recorder(true);
		project().getTopBlock().accept(recorder);
		// Each instance is followed by its definition, a register by its fields and a block by its
		// own instances; R is visited after r1 only, while r0 shows only as an instance.
		assertEquals(List.of("block TOP", "map TOP_map", "inst r1", "reg R", "field R.F", "inst sub0", "block SUB",
				"inst r0", "inst m0", "mem M"), recorder.visits);
	}

	@Test
	void walkSkipsDefinitionsTheVisitorDeclines() {
		Recorder recorder = new Recorder(false);
		project().getTopBlock().accept(recorder);
		// Without definitions the walk never enters SUB, so r0 is absent too.
		assertEquals(List.of("block TOP", "map TOP_map", "inst r1", "inst sub0", "inst m0"), recorder.visits);
	}

	@Test
	void projectWalkReachesDefinitionsThatNoBlockInstances() {
		RAProject project = project();
		project.addRegister("LONE");
		Recorder recorder = new Recorder(true);
		project.accept(recorder);
		// R, instanced twice, is visited once; LONE, instanced nowhere, is still reached.
		assertEquals(1, recorder.visits.stream().filter("reg R"::equals).count());
		assertEquals(true, recorder.visits.contains("reg LONE"));
	}

	@Test
	void renamedDefinitionStaysReachableFromItsInstances() {
		RAProject project = project();
		project.renameRegister("R", "R_reg");
		RAInstance r1 = project.getTopBlock().getInstance("r1");
		// The rename carries over to the instance's definition name.
		assertEquals("R_reg", r1.getDefinitionName());
		assertSame(project.getRegister("R_reg"), r1.getDefinition());
		// An instance of an undefined name has a null definition.
		assertNull(project.getTopBlock().addRegisterInstance("NONE", "x").getDefinition());
	}

	@Test
	void accessTypeByName() {
		// Lookup ignores case and surrounding spaces; an unknown name gives null.
		assertSame(RAAccessType.RW_WRITE_1_TO_CLEAR, RAAccessType.getValue(" rw_write_1_to_clear "));
		assertEquals("W1C", RAAccessType.RW_WRITE_1_TO_CLEAR.getOVMString());
		assertNull(RAAccessType.getValue("READ_SOMETIMES"));
	}
}
