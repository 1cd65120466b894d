/*
 * Helpers for raw byte data: named control bytes, length-prefixed UTF-8 strings in a ByteBuffer,
 * console dumps of byte arrays in readable, hex or raw form, and conversion between bytes and
 * uppercase hex text. The dump methods share toSpecialCharOrNull to print known control bytes by
 * name.
 */
package ch.aldeno.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteUtils {

	/**
	 * Several names share one value: SOH and SOH1 are 0x01, SOH2 and STX are 0x02, SOH3 and ETX
	 * are 0x03, and SOH5 and ENQ are 0x05.
	 */
	public static final byte SOH = 0x01;
	public static final byte SOH1 = 0x01;
	public static final byte SOH2 = 0x02;
	public static final byte SOH3 = 0x03;
	public static final byte SOH4 = 0x04;
	public static final byte SOH5 = 0x05;
	public static final byte CR = 0x0D;
	public static final byte NL = 0x0A;
	public static final byte ACK = 0x06;
	public static final byte NAK = 0x15;

	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	public static final byte ENQ = 0x05;

	public static boolean isSOH(byte b) {
		// Accepts SOH1, SOH2, SOH3 and SOH5.
		return (b == SOH1) || (b == SOH2) || (b == SOH3) || (b == SOH5);
	}

	public static String toUTF(ByteBuffer buf) throws UnsupportedEncodingException {
		// Reads a two-byte length in the buffer's byte order, then that many bytes as UTF-8. The
		// length is a signed short, so only encodings up to 32767 bytes read back.
		int len = buf.getShort();
		byte[] arr = new byte[len];
		buf.get(arr);
		return new String(arr, "UTF8");
	}

	public static void putUTF(ByteBuffer buf, String txt) throws UnsupportedEncodingException {
		// Writes the counterpart of toUTF: the byte count as a short, then the UTF-8 bytes.
		byte[] arr = txt.getBytes("UTF8");
		buf.putShort((short) arr.length);
		buf.put(arr);
	}

	/**
	 * Because several constants share values, the first matching branch names the byte, so 0x02
	 * prints as <STX>. CR is followed by a newline, so dumps break lines there.
	 */
	private static String toSpecialCharOrNull(int d) {
		if (d == SOH) {
			return "<SOH>";
		} else if (d == STX) {
			return "<STX>";
		} else if (d == ETX) {
			return "<ETX>";
		} else if (d == ENQ) {
			return "<ENQ>";
		} else if (d == ACK) {
			return "<ACK>";
		} else if (d == NAK) {
			return "<NAK>";
		} else if (d == CR) {
			return String.format("<CR>\n");
		} else if (d == NL) {
			return "<NL>";
		}
		return null;
	}

	public static void prettyPrint(byte[] bytes) {
		prettyPrint(bytes, bytes.length);
	}

	/**
	 * Prints len bytes without a trailing newline; len must not exceed the array length.
	 */
	public static void prettyPrint(byte[] bytes, int len) {
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				// Masking gives 0..255, so the byte 0xFF shows as [255] rather than a negative
				// number.
				int d = bytes[i] & 0xFF;
				String special = toSpecialCharOrNull(d);
				if (special != null) {
					System.out.print(special);
				} else if (d >= 'a' && d <= 'z') {
					System.out.print((char) d);
				} else if (d >= 'A' && d <= 'Z') {
					System.out.print((char) d);
				} else if (d >= '0' && d <= '9') {
					System.out.print((char) d);
				} else if (d == '.' || d == ',' || d == '+' || d == '-' || d == ' ') {
					System.out.print((char) d);
				} else if (d == 0) {
					System.out.print("-");
				} else {
					System.out.print("[" + d + "]");
				}
			}
		} else {
			System.out.println("no message");
		}
	}

	/**
	 * With useSpecialCar, named control bytes print by name, for example 0x0D as <CR> plus a
	 * newline; every other byte prints as uppercase hex such as [0D].
	 */
	public static void prettyPrintHex(byte[] bytes, int len, boolean useSpecialCar) {
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				int d = bytes[i] & 0xFF;
				if (useSpecialCar) {
					String special = toSpecialCharOrNull(d);
					if (special != null) {
						System.out.print(special);
					} else {
						System.out.printf("[%02X]", d);
					}
				} else {
					System.out.printf("[%02X]", d);
				}
			}
		} else {
			System.out.println("no message");
		}
	}

	public static void prettyPrintRaw(byte[] bytes, int len) {
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				int d = bytes[i] & 0xFF;
				System.out.printf("[%02X]", d);
			}
		} else {
			System.out.println("no message");
		}
		System.out.println();
	}

	public static byte fromHex(char c) {
		// Only digits and uppercase A-F are recognised; lowercase letters and any other character
		// map to 0.
		switch (c) {
		case '0':
			return 0;
		case '1':
			return 1;
		case '2':
			return 2;
		case '3':
			return 3;
		case '4':
			return 4;
		case '5':
			return 5;
		case '6':
			return 6;
		case '7':
			return 7;
		case '8':
			return 8;
		case '9':
			return 9;
		case 'A':
			return 10;
		case 'B':
			return 11;
		case 'C':
			return 12;
		case 'D':
			return 13;
		case 'E':
			return 14;
		case 'F':
			return 15;
		}
		return 0;
	}

	public static byte fromHex(char c1, char c2) {
		byte i1 = fromHex(c1);
		byte i2 = fromHex(c2);
		// Addition binds tighter than &, so this is ((i1 << 4) + i2) & 0xFF; '2','B' gives 2*16+11
		// = 43 = 0x2B.
		return (byte) ((i1 << 4) + i2 & 0xFF);
	}

	public static int fromHex(char c1, char c2, char c3, char c4) {
		byte i1 = fromHex(c1);
		byte i2 = fromHex(c2);
		byte i3 = fromHex(c3);
		byte i4 = fromHex(c4);
		// Example: '1','A','2','F' gives 4096 + 10*256 + 2*16 + 15 = 6703.
		return (i1 << 12) + (i2 << 8) + (i3 << 4) + i4;
	}

	public static String toHexString(byte[] bytes) {
		// A null array is given length 0, so the result is an empty string.
		return toHexString(bytes, bytes != null ? bytes.length : 0);
	}

	public static String toHexString(byte[] bytes, int len) {
		StringBuilder b = new StringBuilder();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				int d = bytes[i] & 0xFF;
				b.append(String.format("%02X", d));
			}
		}
		return b.toString();
	}

	public static byte[] fromHexString(String hex) {
		// An odd trailing character is ignored: "2B3" yields the single byte 0x2B.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = fromHex(hex.charAt(2 * i), hex.charAt(2 * i + 1));
		}
		return bytes;
	}

	public static String toBitString(byte bits) {
		// Builds the high nibble, a dash, then the low nibble: 0x2B gives 0010-1011. Shifting the
		// sign-extended value and masking with 1 still reads the right bit for negative bytes.
		StringBuilder b = new StringBuilder();
		for (int i = 7; i >= 4; i--) {
			b.append(bits >> i & 1);
		}
		b.append("-");
		for (int i = 3; i >= 0; i--) {
			b.append(bits >> i & 1);
		}
		return b.toString();
	}

	public static void main(String... args) {
		// Round trip: toHexString writes uppercase, so the second printed line matches the input.
		String o = "2B303435330D";
		System.out.println(o);
		byte[] b = fromHexString(o);
		String s = toHexString(b);
		System.out.println(s);
		System.exit(0);
	}

}
