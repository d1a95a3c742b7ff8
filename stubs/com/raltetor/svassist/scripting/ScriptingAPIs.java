/*
 * Stand-in for the Tcl scripting bridge of the maker's scripting library (not
 * part of this project): runs a Tcl file in tclsh (Debian's tcl package) with
 * the variables set as globals, and returns the script's result.
 */
package com.raltetor.svassist.scripting;

import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScriptingAPIs {

	// sets the variables given after the result file and the script, sources the script
	// at global level and writes its result to the result file
	private static final String WRAPPER = String.join("\n",
			"set ra_result_file [lindex $argv 0]",
			"set ra_script [lindex $argv 1]",
			"foreach {ra_name ra_value} [lrange $argv 2 end] { set ::$ra_name $ra_value }",
			"set ra_result [uplevel #0 [list source $ra_script]]",
			"set ra_channel [open $ra_result_file w]",
			"puts -nonewline $ra_channel $ra_result",
			"close $ra_channel", "");

	private static final Map<String, Object> variables = new LinkedHashMap<String, Object>();

	/**
	 * Forgets the variables of an earlier run.
	 */
	public static void init() {
		variables.clear();
	}

	public static void setVar(String name, Object value) {
		variables.put(name, value);
	}

	/**
	 * @return the result of the script ("" when it has none), or "-1" after reporting a failed run
	 */
	public static Object evaluate(File script) {
		Path wrapper = null;
		Path result = null;
		try {
			wrapper = Files.createTempFile("ra_wrapper", ".tcl");
			result = Files.createTempFile("ra_result", ".txt");
			Files.write(wrapper, WRAPPER.getBytes(StandardCharsets.UTF_8));
			List<String> command = new ArrayList<String>();
			command.add("tclsh");
			command.add(wrapper.toString());
			command.add(result.toString());
			command.add(script.getPath());
			for (Map.Entry<String, Object> variable : variables.entrySet()) {
				command.add(variable.getKey());
				command.add(String.valueOf(variable.getValue()));
			}
			int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
			if (exit != 0) {
				EcLog.error("The Tcl script " + script.getPath() + " failed with exit code " + exit);
				return "-1";
			}
			return new String(Files.readAllBytes(result), StandardCharsets.UTF_8);
		} catch (IOException | InterruptedException e) {
			EcLog.exception("The Tcl script " + script.getPath() + " could not be run", e);
			return "-1";
		} finally {
			delete(wrapper);
			delete(result);
		}
	}

	private static void delete(Path path) {
		try {
			if (path != null) {
				Files.deleteIfExists(path);
			}
		} catch (IOException e) {
			EcLog.exception(e);
		}
	}
}
