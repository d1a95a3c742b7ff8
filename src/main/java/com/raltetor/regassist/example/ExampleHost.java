package com.raltetor.regassist.example;

import com.raltetor.internal.regassist.generator.RACSVImport;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.suppliedgenerators.AddDefaultChecks;
import com.raltetor.regassist.suppliedgenerators.AutoInstanceGenerator;
import com.raltetor.regassist.suppliedgenerators.CHeaderGenerator;
import com.raltetor.regassist.suppliedgenerators.CheckerGenerator;
import com.raltetor.regassist.suppliedgenerators.OVMGenerator;
import com.raltetor.regassist.suppliedgenerators.UVMGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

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

		run("CSV import", () -> new RACSVImport(), project, blockName, csvFile);
		run("AddDefaultChecks", () -> new AddDefaultChecks(), project);
		run("CheckerGenerator", () -> new CheckerGenerator(), project);
		run("AutoInstanceGenerator", () -> new AutoInstanceGenerator(), project, blockName, "");
		run("CHeaderGenerator", () -> new CHeaderGenerator(), project, output);
		run("OVMGenerator", () -> new OVMGenerator(), project, output);
		run("UVMGenerator", () -> new UVMGenerator(), project, output);
	}

	// creates and runs one generator; a class that cannot load shows its error here
	private static void run(String name, Supplier<RAGenerator> creator, RAProject project, String... params) {
		try {
			RAGenerator generator = creator.get();
			List<String> list = new ArrayList<String>(Arrays.asList(params));
			System.out.println(name + ": result " + generator.generate(project, null, list));
		} catch (Throwable e) {
			System.out.println(name + ": " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
		}
	}
}
