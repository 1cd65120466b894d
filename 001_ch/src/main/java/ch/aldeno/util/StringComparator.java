/*
 * Sorts strings alphabetically regardless of case, with exact comparison breaking ties so that
 * strings differing only in case still get a fixed order.
 */
package ch.aldeno.util;

import java.util.Arrays;
import java.util.Comparator;

public class StringComparator implements Comparator<String> {
	@Override
	public int compare(String s1, String s2) {
		// This compares keys case-insensitively:
		int res = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
		// compareTo ranks uppercase first, so "AA" precedes "aA", which precedes "aa". Digits
		// compare as characters, so "COM10" precedes "COM2".
		return (res != 0) ? res : s1.compareTo(s2);
	}
	
	public static void main(String[] args) {
		String[] l={"COM1","COM10","COM100","COM2","COM20","CNB30","COM200","COM3","COM30","COM300","CNA30","AA", "Aaa", "aa", "aA","aaA", "AAa"};
		Arrays.sort(l, new StringComparator());
		for(String s:l){
			System.out.println(s);
		}
		
		System.exit(0);
	}
}
