/*
 * Hands out java.util.prefs user nodes under ch/aldeno, creating the base node lazily. It also
 * decides which values need storing: booleans always, and other values only when they are non-null
 * and unequal to their default per Tool.equals.
 */
package ch.aldeno.util;

import java.util.prefs.Preferences;

public class Settings {
	private static Preferences USER_NODE;

	public static Preferences preference() {
		if (USER_NODE == null) {
			// Created on first use under ch/aldeno in the user root and then reused.
			USER_NODE = Preferences.userRoot().node("ch").node("aldeno");
		}
		return USER_NODE;
	}

	public static Preferences preference(String child) {
		return preference().node(child);
	}

	/**
	 * Covers both the wrapper and the primitive boolean types.
	 */
	public static boolean isBool(Class<?> clazz) {
		return Boolean.class.isAssignableFrom(clazz)
				|| boolean.class.isAssignableFrom(clazz);
	}

	public static boolean isNotDefault(Object value, Object defaultValue) {
		return value != null && !Tool.equals(value, defaultValue);
	}

	public static boolean mustPut(Class<?> clazz, Object value,
			Object defaultValue) {
		return isBool(clazz) || isNotDefault(value, defaultValue);
	}
}
