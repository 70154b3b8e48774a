/*
 * Collects a replacement string for each character and turns the mappings into a char-indexed
 * table that backs a Guava CharEscaper. addReplacement records each mapping and tracks the largest
 * character seen. buildTable sizes the array as maxChar + 1 so every mapped char is a valid index,
 * and unmapped slots stay null. ReplacementTable.escape looks for the first mapped character and
 * only then hands off to escapeSlow.
 */
package app.floatwindow;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.escape.CharEscaper;
import com.google.common.escape.Escaper;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.HashMap;
import java.util.Map;

@Beta
@GwtCompatible
public final class ReplacementTableBuilder {

	private final Map<Character, String> replacements = new HashMap<>();

	/**
	 * Starts at -1 so that a builder with no mappings yields a zero-length table.
	 */
	private int maxChar = -1;

	@CanIgnoreReturnValue
	public ReplacementTableBuilder addReplacement(char c, String replacement) {
		// A later call for the same char replaces the earlier string in the map.
		replacements.put(c, Preconditions.checkNotNull(replacement));
		if (c > maxChar) {
			maxChar = c;
		}
		return this;
	}

	@CanIgnoreReturnValue
	public ReplacementTableBuilder addReplacements(char[] chars,
			String replacement) {
		Preconditions.checkNotNull(replacement);
		for (char c : chars) {
			addReplacement(c, replacement);
		}
		return this;
	}

	public char[][] buildTable() {
		// Example: after mapping only '<' (60), the table has 61 slots and every slot except 60 is
		// null.
		char[][] table = new char[maxChar + 1][];
		for (Map.Entry<Character, String> entry : replacements.entrySet()) {
			table[entry.getKey()] = entry.getValue().toCharArray();
		}
		return table;
	}

	/**
	 * Returns a new {@link Escaper}. The {@code
	 * ReplacementTableBuilder} instance can be kept and used to create more escapers.
	 */
	public Escaper build() {
		return new ReplacementTable(buildTable());
	}

	public static class ReplacementTable extends CharEscaper {

		private final char[][] table;
		private final int tableSize;

		public ReplacementTable(char[][] table) {
			this.table = table;
			this.tableSize = this.table.length;
		}

		@Override
		public String escape(String str) {
			int length = str.length();
			for (int index = 0; index < length; index++) {
				char c = str.charAt(index);
				// Characters past the table end or with a null entry pass through unchanged. A
				// string with no mapped characters is returned as the same instance.
				if (c >= table.length || table[c] == null) {
					continue;
				}
				return escapeSlow(str, index);
			}

			return str;
		}

		@Override
		public char[] escape(char c) {
			return c < tableSize ? table[c] : null;
		}
	}
}
