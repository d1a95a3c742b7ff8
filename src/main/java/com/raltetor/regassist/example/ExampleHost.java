package com.raltetor.regassist.example;

import com.raltetor.internal.regassist.generator.RACSVImport;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.GeneratorUtil;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.suppliedgenerators.AddDefaultChecks;
import com.raltetor.regassist.suppliedgenerators.AddScriptChecks;
import com.raltetor.regassist.suppliedgenerators.AutoInstanceGenerator;
import com.raltetor.regassist.suppliedgenerators.CHeaderGenerator;
import com.raltetor.regassist.suppliedgenerators.CheckerGenerator;
import com.raltetor.regassist.suppliedgenerators.OVMGenerator;
import com.raltetor.regassist.suppliedgenerators.UVMGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Does the host application's part: builds a register project from a CSV file and
 * runs the supplied generators on it, in the order the host runs them, printing
 * each result.
 * Arguments: the CSV file, the block name, the output folder.
 */
public class ExampleHost {

	public static void main(String[] args) {
		if (args.length != 3) {
			System.err.println("usage: ExampleHost <registers.csv> <block name> <output folder>");
			return;
		}
		String csvFile = new File(args[0]).getAbsolutePath();
		String blockName = args[1];
		File outputFolder = new File(args[2]).getAbsoluteFile();
		outputFolder.mkdirs();
		RAProject project = new RAProject(blockName, outputFolder.getPath());
		String output = outputFolder.getPath();
		// the Tcl check shipped with the example
		String tclCheck = new File("example", "check.tcl").getAbsolutePath();

		run("CSV import", () -> generate(new RACSVImport(), project, blockName, csvFile));
		run("AddDefaultChecks", () -> generate(new AddDefaultChecks(), project));
		// the host sets the top block before it runs the checker
		run("addMainMemoryInstance", () -> GeneratorUtil.addMainMemoryInstance(project, blockName));
		run("AddScriptChecks", () -> generate(new AddScriptChecks(), project, tclCheck));
		run("CheckerGenerator", () -> generate(new CheckerGenerator(), project));
		run("AutoInstanceGenerator", () -> generate(new AutoInstanceGenerator(), project, blockName, ""));
		run("CHeaderGenerator", () -> generate(new CHeaderGenerator(), project, output));
		run("OVMGenerator", () -> generate(new OVMGenerator(), project, output));
		run("UVMGenerator", () -> generate(new UVMGenerator(), project, output));
	}

	private static int generate(RAGenerator generator, RAProject project, String... params) throws RAGeneratorException {
		return generator.generate(project, null, new ArrayList<String>(Arrays.asList(params)));
	}

	// runs one step and prints its result; a class that cannot load shows its error here
	private static void run(String name, Callable<Object> step) {
		try {
			System.out.println(name + ": result " + step.call());
		} catch (Throwable e) {
			System.out.println(name + ": " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
		}
	}
}
