/*
 * Tests the shared SystemVerilog generator base through Gen, a minimal subclass with a fixed
 * version, output prefix, file suffix, preamble and a template name that matches no file. Each
 * test builds a fresh small design in a temporary folder. initialize must collect the blocks,
 * register files, fielded registers, element types, widths and enum fields that the top block
 * reaches. The tests then check writeOutput, constraints, backdoor paths, instance dispatch and
 * the formatting helpers on those results.
 */
package com.raltetor.internal.regassist.generator.ovm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.CSVImport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BaseSVGeneratorTest {

	@TempDir
	Path dir;

	/**
	 * The template name matches no file, so the output test expects the no-template layout: the
	 * variables set, then the concrete map.
	 */
	static class Gen extends BaseSVGenerator {
		@Override
		protected String getVersion() {
			return "9.9";
		}

		@Override
		protected String getOutputPrefix() {
			return "p_";
		}

		@Override
		protected String getFileSuffix() {
			return "_gen";
		}

		@Override
		protected String getTemplateName(List<String> params) {
			return "no_such_template.sv";
		}

		@Override
		protected String buildPreamble(Indent indent) {
			// The preamble text appears only while the inherited producePreamble flag is set; the
			// expected output of the writeOutput test includes it, so the flag is set there.
			return producePreamble ? "// preamble\n" : "";
		}
	}

	/**
	 * ctrl is an 8-bit register with a 2-bit field mode (reset 1, values OFF=0 and ON=1) and a
	 * 1-bit field en; stat and unused have only widths, and ram is a 32-bit memory. The project
	 * folder is the temporary folder, so relative output folders land there.
	 */
	private RAProject project() {
		RAProject project = new RAProject("proj", dir.toString());
		RARegister ctrl = project.addRegister("ctrl");
		ctrl.setWidth(8);
		RAField mode = ctrl.addField("mode");
		mode.setBitWidth(2);
		mode.setResetValue("1");
		mode.addValue("OFF", "0");
		mode.addValue("ON", "1");
		ctrl.addField("en").setBitWidth(1);
		project.addRegister("stat").setWidth(16);
		// No block instances unused, so nothing of it may appear after initialize; 64 is absent
		// from bitWidths.
		project.addRegister("unused").setWidth(64);
		project.addMemory("ram").setWidth(32);
		RARegisterFile rfile = project.addRegisterFile("rfile");
		rfile.addRegisterInstance("stat", "s0");
		RABlock sub = project.addBlock("sub");
		sub.addRegisterInstance("ctrl", "c1");
		sub.addRegisterInstance("stat", "s1");
		RABlock top = project.addBlock("top");
		top.addRegisterInstance("ctrl", "c0");
		top.addMemoryInstance("ram", "m0");
		top.addRegisterFileInstance("rfile", "rf0");
		top.addBlockInstance("sub", "sub0");
		// top instances ctrl, ram, rfile (which holds stat) and sub (which holds ctrl and stat),
		// reaching every definition except unused.
		project.setTopBlock(top);
		return project;
	}

	@Test
	void initializeCollectsWhatTheTopBlockReaches() {
		RAProject project = project();
		Gen gen = new Gen();
		// 0 means success, and the relative folder out/sv is created under the project folder.
		assertEquals(0, gen.initialize(project, List.of("out/sv")));
		assertTrue(new File(dir.toFile(), "out/sv").isDirectory());
		assertSame(project.getTopBlock(), gen.targetObject);
		assertSame(project, gen.parameterSource);
		// sub comes before top, the block that instances it.
		assertEquals(List.of(project.getBlock("sub"), project.getTopBlock()), gen.blocks);
		assertEquals(List.of(project.getRegisterFile("rfile")), gen.registerFiles);
		// Only ctrl is listed, the one reached register that has fields.
		assertEquals(List.of(project.getRegister("ctrl")), gen.registers);
		// Keys are definition names, sorted before comparing so the map's order does not matter.
		assertEquals(List.of("ctrl", "ram", "stat"), gen.memoryElements.keySet().stream().sorted().toList());
		// widths of the elements typed by width only: not the fielded register's
		assertEquals(List.of(16, 32), List.copyOf(gen.bitWidths));
		assertEquals(List.of("ctrl_mode"), List.copyOf(gen.enumFields.keySet()));
		// A fielded register gets its own type name; a width-only element gets a bitN_t name from
		// its width, here 32 for ram.
		assertEquals("ctrl_t", gen.elementTypes.get("ctrl"));
		assertEquals("bit32_t", gen.elementTypes.get("ram"));
		RAField mode = project.getRegister("ctrl").getFields().get(0);
		assertTrue(gen.hasEnumValues("ctrl", mode));
		assertTrue(gen.hasFieldValue("ctrl", mode));
		// Reset value 1 matches the listed value ON; 3 matches none, so hasFieldValue turns false.
		mode.setResetValue("3");
		assertFalse(gen.hasFieldValue("ctrl", mode));
		// en lists no values.
		assertFalse(gen.hasEnumValues("ctrl", project.getRegister("ctrl").getFields().get(1)));

		// Once the top block has a parameter, it replaces the project as the parameter source; an
		// empty folder parameter still returns 0.
		project.getTopBlock().addParameter("NAME", "x", null);
		assertEquals(0, gen.initialize(project, List.of("")));
		assertSame(project.getTopBlock(), gen.parameterSource);
	}

	@Test
	void initializeFailsWithoutTopBlockOrFolder() throws Exception {
		RAProject project = project();
		Files.writeString(dir.resolve("file"), "");
		// file is a regular file, so file/out cannot be made a folder.
		assertTrue(new Gen().initialize(project, List.of("file/out")) < 0);
		project.setTopBlock(null);
		// Without a top block, initialize fails even with no parameters.
		assertTrue(new Gen().initialize(project, List.of()) < 0);
	}

	@Test
	void writeOutputWithoutTemplateWritesValuesInOrderSetThenTheConcreteMap() throws Exception {
		RAProject project = project();
		Gen gen = new Gen();
		gen.initialize(project, List.of("o"));
		// B is set before A, and the output keeps that order rather than name order.
		gen.setVariable("B", "second");
		gen.setVariable("A", "first");
		gen.writeOutput();
		// Output name = prefix p_ + block name top + suffix _gen + .sv.
		Path out = dir.resolve("o/p_top_gen.sv");
		// After the variables come the preamble, a comment naming the block and its construction
		// line.
		String map = "// preamble\n// top\ntop::new();\n\n";
		assertEquals("second\nfirst\n" + map, Files.readString(out));
		// After cleanup and a fresh initialize, only the new variable C is written, so the earlier
		// ones do not carry over.
		gen.cleanup();
		gen.initialize(project, List.of("o"));
		gen.setVariable("C", "only");
		gen.writeOutput();
		assertEquals("only\n" + map, Files.readString(out));
	}

	@Test
	void importedConstraintsAndBackdoorPathsAreReadFromAnyDefinitionAndInstance() throws Exception {
		// The rows give a constraint for register R and one for memory M. Then block top holds
		// instance m of M and, on a continuation row that stays in top, instance r of R, each with
		// a backdoor path.
		Path csv = Files.writeString(dir.resolve("c.csv"), "regName,regConstraints,memName,memConstraints,"
				+ "blockName,blockComp,blockInst,blockInstBackdoor\nR,value < 4,,,,,,\n,,M,addr > 2,,,,\n"
				+ ",,,,top,M,m,top.mem\n,,,,,R,r,top.r_q\n");
		Map<String, CSVImport.COLUMNS> columns = new HashMap<String, CSVImport.COLUMNS>();
		for (CSVImport.COLUMNS column : CSVImport.COLUMNS.values()) {
			columns.put(column.name(), column);
		}
		RAProject project = new RAProject("p", dir.toString());
		// The file has no access column, and the matcher returns null for any access.
		assertEquals(0, CSVImport.importAllRegistersFromCSV(project, columns, List.of(csv.toString()), false,
				(access, name, params) -> null, Map.of()));
		Gen gen = new Gen();
		// The constraint body is indented one level past the given indent; the expected text shows
		// Indent.indent(1) as three spaces.
		assertEquals("   constraint R_c {\n      value < 4\n   }\n",
				gen.formatConstraints(project.getRegister("R"), Indent.indent(1)));
		assertEquals("constraint M_c {\n   addr > 2\n}\n", gen.formatConstraints(project.getMemory("M"), Indent.indent(0)));
		RABlock top = project.getBlock("top");
		// getInstanceAttribute returns the backdoor path read for the instance.
		assertEquals("top.mem", BaseSVGenerator.getInstanceAttribute(top.getInstance("m")));
		assertEquals("top.r_q", BaseSVGenerator.getInstanceAttribute(top.getInstance("r")));
	}

	@Test
	void processInstancesHandsEachKindToItsMethod() {
		// Instances are added in falling address order: map 0x30, blk 0x20, rf 0x10, r 8, m 0.
		RABlock block = project().addBlock("b");
		block.addMemMapInstance("top", "map").setAddressOffset("0x30");
		block.addBlockInstance("sub", "blk").setAddressOffset("0x20");
		block.addRegisterFileInstance("rfile", "rf").setAddressOffset("0x10");
		block.addRegisterInstance("ctrl", "r").setAddressOffset("8");
		block.addMemoryInstance("ram", "m").setAddressOffset("0");
		BaseSVGenerator.InstanceProc proc = new BaseSVGenerator.InstanceProc() {
			public String process(RAMemoryInstance i, Indent n) {
				return "M" + i.getName() + ",";
			}

			public String process(RARegisterInstance i, Indent n) {
				return "R" + i.getName() + ",";
			}

			public String process(RARegisterFileInstance i, Indent n) {
				return "F" + i.getName() + ",";
			}

			public String process(RAMemMapInstance i, Indent n) {
				return "P" + i.getName() + ",";
			}

			public String process(RAInstance i, Indent n) {
				return "I" + i.getName() + ",";
			}
		};
		Gen gen = new Gen();
		// processInstances keeps the order of addition and calls the overload for each kind; the
		// block instance blk has no overload of its own and goes to the RAInstance one.
		assertEquals("Pmap,Iblk,Frf,Rr,Mm,", gen.processInstances(block, Indent.indent(1), proc));
		// by address offset, every kind through proc
		BaseSVGenerator.InstanceProcImpl impl = new BaseSVGenerator.InstanceProcImpl() {
			@Override
			protected String proc(RAInstance i, Indent n) {
				return i.getName() + ",";
			}
		};
		// formatInstancesWith sorts by address offset instead, giving m 0, r 8, rf 0x10, blk 0x20,
		// map 0x30, each through proc.
		assertEquals("m,r,rf,blk,map,", gen.formatInstancesWith(block, Indent.indent(0), impl));
	}

	@Test
	void formatsLoopsOffsetsValuesAndDescriptions() {
		RAInstance single = project().getTopBlock().getInstance("c0");
		// single and array come from two separate designs built by project().
		RAInstance array = project().getTopBlock().getInstance("m0");
		array.setDimension(4);
		Gen gen = new Gen();
		assertEquals("", gen.formatLoopHeader(single));
		// Dimension 4 opens a loop over i, and the footer indexes the instance with it.
		assertEquals("for (int i = 0; i < 4; i++) begin\n", gen.formatLoopHeader(array));
		assertEquals("c0", gen.formatInstanceFooter(single));
		assertEquals("m0[i]", gen.formatInstanceFooter(array));

		// Numbers become unsized hex (0x1f0 gives 'h1F0, 16 gives 'h10), a blank offset gives 'h0,
		// and text that is no number is kept, trimmed.
		assertEquals("'h1F0", BaseSVGenerator.formatOffset("0x1f0"));
		assertEquals("'h10", BaseSVGenerator.formatOffset("16"));
		assertEquals("'h0", BaseSVGenerator.formatOffset(" "));
		assertEquals("BASE", BaseSVGenerator.formatOffset(" BASE "));

		// 0x1ff in 8 bits keeps the low byte FF; 4'b1010 becomes 4'hA; null gives zero; width 0
		// gives an unsized literal; the non-number P is returned as it is.
		assertEquals("8'hFF", gen.formatValue("0x1ff", 8));
		assertEquals("4'hA", gen.formatValue("4'b1010", 4));
		assertEquals("4'h0", gen.formatValue(null, 4));
		assertEquals("'h5", gen.formatValue("5", 0));
		assertEquals("P", gen.formatValue("P", 4));

		// Each line becomes a comment at the first indent; the trailing newline adds no empty
		// comment line, and null gives "".
		assertEquals("   // one\n   // two\n",
				BaseSVGenerator.formatDescription("one\ntwo\n", Indent.indent(1), Indent.indent(0)));
		assertEquals("", BaseSVGenerator.formatDescription(null, Indent.indent(1), Indent.indent(0)));
	}

	@Test
	void ovmVersionComesFromSecondParameterElseNewest() {
		// The second parameter is trimmed; an unknown value such as 3, or no parameter at all,
		// gives v2_2.
		assertEquals(OVMGeneratorImpl.OVM_VERSION.v2_0, OVMGeneratorImpl.versionOf(List.of("out", " 2.0 ")));
		assertEquals(OVMGeneratorImpl.OVM_VERSION.v2_2, OVMGeneratorImpl.versionOf(List.of("out", "3")));
		assertEquals(OVMGeneratorImpl.OVM_VERSION.v2_2, OVMGeneratorImpl.versionOf(List.of()));
	}
}
