/*
 * Orders documents by name, ignoring case, so "beta" sorts after "Alpha" and "alpha" ties with
 * "Alpha".
 */
package ch.aldeno.document;

import java.util.Comparator;

/**
 * Sorts documents by name.
 */
public class DocComparator implements Comparator<IDocument> {

	@Override
	public int compare(IDocument a, IDocument b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
