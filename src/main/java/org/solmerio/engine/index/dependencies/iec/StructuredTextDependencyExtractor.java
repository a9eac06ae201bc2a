package org.solmerio.engine.index.dependencies.iec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.solmerio.engine.commons.findings.location.TextRegionLocation;
import org.solmerio.engine.index.dependencies.ITypeLookupEnvironment;
import org.solmerio.engine.index.dependencies.IdentifierDependencyExtractor;
import org.solmerio.engine.index.shared.TokenElementInfo;
import org.solmerio.lib.commons.collections.ListMap;
import org.solmerio.lib.commons.collections.PairList;

/**
 * Extracts the dependencies of a Structured Text file: those on the types it refers to, and those on
 * each other POU (program, function block or function) that writes a variable the file reads.
 */
public class StructuredTextDependencyExtractor extends IdentifierDependencyExtractor {

	/** Matches the header of a POU, capturing its name. */
	private static final Pattern POU_PATTERN = Pattern
			.compile("\\b(?:PROGRAM|FUNCTION_BLOCK|FUNCTION)\\s+([A-Za-z_]\\w*)");

	/** Matches a variable, capturing the assignment that makes it a write. */
	private static final Pattern VARIABLE_PATTERN = Pattern.compile("([A-Za-z_]\\w*)\\s*(:=)?");

	/** Matches the start of a block of variable declarations. */
	private static final Pattern VAR_BLOCK_PATTERN = Pattern.compile("^\\s*VAR(?:_\\w+)?\\b");

	/** The index of the POUs that write each variable. */
	private StructuredTextVariableWriteIndex stVariableWriteIndex;

	/** Sets the index of the POUs that write each variable. */
	public void setStVariableDependencyIndex(StructuredTextVariableWriteIndex stVariableWriteIndex) {
		this.stVariableWriteIndex = stVariableWriteIndex;
	}

	/** Records the variables that the file writes under their enclosing POU. */
	public void registerVariableWrites(TokenElementInfo element, Logger logger) {
		// A write with no enclosing POU cannot be given a writer, so it is only logged.
		for (VariableAccess access : getVariableAccesses(element)) {
			if (access.write() && access.pou() == null) {
				logger.warn("Variable write outside of a POU at " + element.getUniformPath() + ":" + access.line());
			} else if (access.write()) {
				// Merging through a TreeSet keeps each variable's writers sorted and unique:
				// existing [Display] plus Counter gives [Counter, Display].
				TreeSet<String> pous = new TreeSet<>(List.of(access.pou()));
				List<String> oldPous = stVariableWriteIndex.getValue(access.variable());
				if (oldPous != null) {
					pous.addAll(oldPous);
				}
				stVariableWriteIndex.setValue(access.variable(), new ArrayList<>(pous));
			}
		}
	}

	/** Takes the POUs of the file out of every entry of the index. */
	public static void unregisterVariableWrites(TokenElementInfo element,
			StructuredTextVariableWriteIndex stVariableWriteIndex) {
		Set<String> pous = getPous(element);
		// The variables a file wrote are not stored per file, so every entry is scanned for the
		// file's POU names.
		PairList<String, ArrayList<String>> entries = stVariableWriteIndex.getEntriesStartingWith(List.of(""));
		for (int i = 0; i < entries.size(); i++) {
			ArrayList<String> writers = entries.getSecond(i);
			// False when none of the file's POUs wrote this variable; such entries stay untouched.
			if (!writers.removeAll(pous)) {
				continue;
			}
			if (writers.isEmpty()) {
				stVariableWriteIndex.removeValues(List.of(entries.getFirst(i)));
			} else {
				stVariableWriteIndex.setValue(entries.getFirst(i), writers);
			}
		}
	}

	/** Adds the referenced types, then the other POUs that write the variables the file reads. */
	@Override
	protected void collectDependencies(TokenElementInfo element,
			ITypeLookupEnvironment lookupEnvironment, ListMap<String, TextRegionLocation> locationsByType) {
		// Writer POUs are recorded under their names next to the types, so both kinds of key share
		// one location map.
		super.collectDependencies(element, lookupEnvironment, locationsByType);
		Set<String> ownPous = getPous(element);
		for (VariableAccess access : getVariableAccesses(element)) {
			List<String> writers = stVariableWriteIndex.getValue(access.variable());
			// Only reads create dependencies; a write, or a variable that no POU writes, adds
			// nothing.
			if (access.write() || writers == null) {
				continue;
			}
			for (String writer : writers) {
				// The file's own POUs are skipped, so a file that writes and reads its own
				// variable gets no dependency on itself.
				if (!ownPous.contains(writer)) {
					locationsByType.add(writer,
							new TextRegionLocation(element.getUniformPath(), access.line(), access.line()));
				}
			}
		}
	}

	/** Returns the names of the POUs that the file declares. */
	private static Set<String> getPous(TokenElementInfo element) {
		Set<String> pous = new TreeSet<>();
		Matcher matcher = POU_PATTERN.matcher(element.getText());
		while (matcher.find()) {
			pous.add(matcher.group(1));
		}
		return pous;
	}

	/** Returns the reads and writes of variables in the file's statements, outside of declarations. */
	private static List<VariableAccess> getVariableAccesses(TokenElementInfo element) {
		List<VariableAccess> accesses = new ArrayList<>();
		String pou = null;
		boolean inVarBlock = false;
		// State carries across lines: pou is the last header seen, and inVarBlock holds from a VAR
		// line through its END_VAR line.
		String[] lines = element.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher pouMatcher = POU_PATTERN.matcher(lines[i]);
			// Set before the line is scanned so the VAR line itself is skipped; VAR_INPUT and
			// similar also match.
			inVarBlock |= VAR_BLOCK_PATTERN.matcher(lines[i]).find();
			// A header line yields no accesses, so the POU name is not taken for a variable read.
			if (pouMatcher.find()) {
				pou = pouMatcher.group(1);
			} else if (!inVarBlock) {
				Matcher matcher = VARIABLE_PATTERN.matcher(lines[i]);
				while (matcher.find()) {
					// Every identifier outside declarations counts, and one followed by := is a
					// write: in count := count + 1 the first count is a write, the second a read.
					accesses.add(new VariableAccess(pou, matcher.group(1), matcher.group(2) != null, i + 1));
				}
			}
			// Cleared only after the line is handled, so the END_VAR line is skipped too.
			inVarBlock &= !lines[i].contains("END_VAR");
		}
		return accesses;
	}

	/** A read or write of a variable at a line of a POU, which is null outside of POUs. */
	private record VariableAccess(String pou, String variable, boolean write, int line) {
	}
}
