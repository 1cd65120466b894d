/*
 * Reads and writes java.util.Properties files through TextFileHelper readers and writers, and
 * converts typed values to and from their string entries. Each getter returns the caller's default
 * only when the key is absent. A present value is parsed, so text that does not parse makes the
 * numeric getters throw NumberFormatException. In that case getColor falls back to the default
 * instead, and getBoolean yields false for anything other than "true" in any case. Each setter
 * writes the matching toString form, which its getter reads back.
 */
package ch.aldeno.util;

import ch.aldeno.file.TextFileHelper;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class PropertyUtils {
	public static Properties load(File file) throws IOException {
		BufferedReader reader = TextFileHelper.createReader(file);
		Properties props = new Properties();
		props.load(reader);
		reader.close();
		return props;
	}

	public static void save(File file, Properties props, String comments)
			throws IOException {
		PrintWriter writer = TextFileHelper.createWriter(file);
		props.store(writer, comments);
		writer.close();
	}

	/**
	 * An empty string counts as present, not missing, so it is parsed and throws instead of
	 * returning def.
	 */
	public static float getFloat(Properties props, String key, float def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		return Float.parseFloat(s);
	}

	public static void setFloat(Properties props, String key, float val) {
		props.setProperty(key, Float.toString(val));
	}

	public static double getDouble(Properties props, String key, double def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		return Double.parseDouble(s);
	}

	public static void setDouble(Properties props, String key, double val) {
		props.setProperty(key, Double.toString(val));
	}

	public static int getInt(Properties props, String key, int def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		return Integer.parseInt(s);
	}

	public static void setInt(Properties props, String key, int val) {
		props.setProperty(key, Integer.toString(val));
	}

	public static long getLong(Properties props, String key, long def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		return Long.parseLong(s);
	}

	public static void setLong(Properties props, String key, long val) {
		props.setProperty(key, Long.toString(val));
	}

	public static boolean getBoolean(Properties props, String key, boolean def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		return Boolean.parseBoolean(s);
	}

	public static void setBoolean(Properties props, String key, boolean val) {
		props.setProperty(key, Boolean.toString(val));
	}

	public static Color getColor(Properties props, String key, Color def) {
		String s = props.getProperty(key);
		if (s == null) {
			return def;
		}
		// the value is the ARGB integer written by setColor
		try {
			// getRGB packs alpha into the top byte, so opaque red is stored as -65536; passing
			// true keeps that alpha instead of forcing the color opaque.
			return new Color(Integer.parseInt(s), true);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void setColor(Properties props, String key, Color val) {
		props.setProperty(key, Integer.toString(val.getRGB()));
	}
}
