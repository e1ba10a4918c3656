/*
 * Orders strings alphabetically, ignoring case, and is used to sort the encoded query pairs; a
 * non-String argument makes the cast throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator {
	final RequestTask task;

	IgnoreCaseComparator(final RequestTask requestTask) {
		task = requestTask;
	}
	@Override
	public int compare(Object obj, final Object obj1) {
		return ((String)obj).compareToIgnoreCase(((String) obj1));
	}
}
