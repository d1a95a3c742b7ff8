/*
 * Imports CSV files into a project through CSVImport.importAllRegistersFromCSV, using a matcher
 * that accepts only RW and RO and records where each access was read. The tests cover register,
 * field, memory, parameter and block rows, and rows that repeat or leave out the names above them.
 * They also cover extra headings mapped to parameters. Errors stop their file, and later files
 * load only when continueAfterError is set.
 */
package com.raltetor.regassist.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAObject.RAObjectType;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CSVImportTest {

	@TempDir
	Path dir;

	private RAProject project = new RAProject("p", "/tmp");
	private final List<String> locations = new ArrayList<String>();
	/**
	 * Per object type, maps extra headings to parameter names; the repeated-names test maps Owner
	 * to owner for registers.
	 */
	private final Map<RAObjectType, Map<String, String>> objectMap = new HashMap<RAObjectType, Map<String, String>>();

	// the matcher of the tests: RW and RO only
	private final CSVImport.RAAccessMatcher matcher = (access, name, params) -> {
		locations.add((String) params.get(CSVImport.LOCATION));
		// Any other string gives null, which the import treats as an error that stops the file.
		return access.equals("RW") ? RAAccessType.READ_WRITE : access.equals("RO") ? RAAccessType.READ_ONLY : null;
	};

	private String write(String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	// imports the files with the headings named as the columns
	private int load(boolean continueAfterError, String... files) {
		Map<String, CSVImport.COLUMNS> columns = new HashMap<String, CSVImport.COLUMNS>();
		for (CSVImport.COLUMNS column : CSVImport.COLUMNS.values()) {
			columns.put(column.name(), column);
		}
		// 0 means every file loaded; the tests expect -1 after any error.
		return CSVImport.importAllRegistersFromCSV(project, columns, Arrays.asList(files), continueAfterError,
				matcher, objectMap);
	}

	// the errors the import prints
	private String errors(Runnable run) {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so a failing assertion
		// inside run still restores it.
		System.setErr(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	@Test
	void importsRegistersMemoryBlockAndParameter() throws IOException {
		// The padded heading regName is still recognized. The quoted description holds a comma and
		// doubled quotes, and row 2 ends in \r\n. The row with an empty regName adds MODE to CTRL
		// with width 0x3, and the last row defines memory BUF and project parameter P.
		String regs = write("regs.csv", " regName ,regAddress,regWidth,regAccess,regIsExternal,fName,fOffset,fWidth,"
				+ "fAccess,fDescription,memName,memAddress,memRange,memWidth,projectParamName,projectParamValue\n"
				+ "CTRL,0x4,32,RW,yes,EN,0,1,RW,\"Enable, \"\"on\"\"\",,,,,,\r\n"
				+ ",,,,,MODE,1,0x3,RO,,,,,,,\n"
				+ ",,,,,,,,,,BUF,0x100,64,32,P,1");
		// blocks.csv instances CTRL and BUF from the earlier file, so the files share one project
		// and load in order; its second row stays in block top.
		String blocks = write("blocks.csv", "blockName,blockComp,blockInst,blockMapName,blockMapIsDefault,blockMapInst,"
				+ "blockMapInstAddress\ntop,CTRL,ctrl,map,true,ctrl,0x4\n,BUF,buf,,,buf,0x100\n");
		assertEquals(0, load(true, regs, blocks));

		RARegister ctrl = project.getRegister("CTRL");
		assertEquals("0x4", ctrl.getAddressOffset());
		assertEquals(32, ctrl.getWidth());
		assertEquals(RAAccessType.READ_WRITE, ctrl.getAccess());
		// The regIsExternal value is kept as a parameter of the register.
		assertEquals("yes", ctrl.getParameter("regIsExternal").getValue());
		List<RAField> fields = ctrl.getFields();
		assertEquals(2, fields.size());
		assertEquals("Enable, \"on\"", fields.get(0).getDescription());
		assertEquals("MODE", fields.get(1).getName());
		assertEquals(1, fields.get(1).getBitOffset());
		assertEquals(3, fields.get(1).getBitWidth());
		assertEquals(RAAccessType.READ_ONLY, fields.get(1).getAccess());
		assertEquals("64", project.getMemory("BUF").getRange());
		assertEquals(32, project.getMemory("BUF").getWidth());
		assertEquals("1", project.getParameter("P").getValue());
		assertEquals(regs + ":3: ", locations.get(2));

		RABlock top = project.getBlock("top");
		RAInstance inst = top.getInstance("ctrl");
		assertEquals(RAObjectType.REGISTER_INSTANCE, inst.getType());
		assertEquals("0x4", inst.getAddressOffset());
		assertEquals(RAObjectType.MEMORY_INSTANCE, top.getInstance("buf").getType());
		RAMap map = top.getDefaultMap();
		assertEquals(2, map.getAddresses().size());
		// The map keeps the address text as written.
		assertEquals("0x100", map.getAddresses().get(1).getPhysicalAddress());
	}

	@Test
	void fieldWithNoRegisterStopsItsFile() throws IOException {
		// The field F on row 4 has no register and stops bad.csv, so N on row 5 is never read; M
		// from row 3 stays.
		String bad = write("bad.csv", "regName,memName,fName\nR,,\n,M,\n,,F\n,N,\n");
		String good = write("good.csv", "memName\nG\n");
		// With continueAfterError set, the import still returns -1 but goes on to good.csv and
		// loads G.
		String err = errors(() -> assertEquals(-1, load(true, bad, good)));
		assertTrue(err.contains(bad + ":4: "), err);
		assertNotNull(project.getMemory("M"));
		assertNull(project.getMemory("N"));
		assertNotNull(project.getMemory("G"));

		// A fresh project, so G from the previous load cannot count; without continuing, good.csv
		// is skipped.
		project = new RAProject("q", "/tmp");
		errors(() -> load(false, bad, good));
		assertNull(project.getMemory("G"));
	}

	@Test
	void rejectedAccessStopsItsFile() throws IOException {
		// XX on row 3 is rejected, so A stays and C is never read; locations.get(1) is the second
		// matcher call, for B.
		String file = write("acc.csv", "regName,regAccess\nA,RW\nB,XX\nC,RW\n");
		assertEquals(-1, load(true, file));
		assertEquals(file + ":3: ", locations.get(1));
		assertNotNull(project.getRegister("A"));
		assertNull(project.getRegister("C"));
	}

	@Test
	void unknownDefinitionAndUnreadableFileAreErrors() throws IOException {
		String file = write("inst.csv", "blockName,blockComp,blockInst\ntop,NOPE,n\n");
		// Both errors are reported in one run: the undefined NOPE in inst.csv and the missing
		// none.csv.
		String err = errors(() -> assertEquals(-1, load(true, file, dir.resolve("none.csv").toString())));
		assertTrue(err.contains(file + ":2: instance n of an unknown definition: NOPE"), err);
		assertTrue(err.contains("none.csv: cannot be read"), err);
	}

	@Test
	void repeatedNamesSelectObjectsAndRegisterFilesHoldTheirRegisters() throws IOException {
		objectMap.put(RAObjectType.REGISTER, Map.of("Owner", "owner"));
		// Both rows name top, RF, rf and R, so the second row adds only field B.
		// regFileInstOffsetAdd gives rf the offset 0x100, regAddress gives R the offset 0x8 inside
		// RF, and the Owner value becomes the owner parameter.
		String file = write("flat.csv", "blockName,regFileComp,regFileInst,regFileInstOffsetAdd,regName,regAddress,"
				+ "regWidth,fName,fWidth,Owner\ntop,RF,rf,0x100,R,0x8,wide,A,one,me\ntop,RF,rf,,R,,,B,,\n");
		assertEquals(0, load(true, file));
		assertEquals(1, project.getBlocks().size());
		RAInstance rf = project.getBlock("top").getInstance("rf");
		assertEquals(RAObjectType.REGISTER_FILE_INSTANCE, rf.getType());
		assertEquals("0x100", rf.getAddressOffset());
		assertEquals(1, project.getBlock("top").getAllInstances().size());
		assertEquals("0x8", project.getRegisterFile("RF").getInstance("R").getAddressOffset());
		assertEquals(1, project.getRegisterFile("RF").getAllInstances().size());
		RARegister reg = project.getRegister("R");
		assertEquals(2, reg.getFields().size());
		// a register width that is no number is kept as 0, a field width as -1
		assertEquals(0, reg.getWidth());
		assertEquals(-1, reg.getFields().get(0).getBitWidth());
		assertEquals("me", reg.getParameter("owner").getValue());
	}
}
