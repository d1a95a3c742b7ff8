# The example's Tcl check, added by AddScriptChecks and run by CheckerGenerator.
# The stand-in Tcl bridge hands the script no register model, so the check reads
# registers.csv beside this file (cells without quoted commas) and answers 0 when
# it names no register twice, -1 otherwise.
set csv [open [file join [file dirname [info script]] registers.csv]]
set column [lsearch -exact [split [gets $csv] ,] regName]
set registers {}
set status 0
while {[gets $csv line] >= 0} {
	set register [lindex [split $line ,] $column]
	if {$register eq ""} {
		continue
	}
	if {[lsearch -exact $registers $register] >= 0} {
		puts stderr "check.tcl: register $register is named twice"
		set status -1
	}
	lappend registers $register
}
close $csv
set status
