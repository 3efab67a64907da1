/*
 * Reversibly scrambles an identifier triple into an uppercase hex token. getEncode joins sort,
 * type and id with '#', pads the result to 48 characters and hex-encodes each char. It then passes
 * 48-hex-digit blocks through encodeKey, which splits the characters into three stripes and adds a
 * fixed four-byte key modulo 256. getDecode undoes both steps with decodeKey and turns the hex
 * back into text.
 */
package com.dalmevio.beaver.util;

public class Encrypt {

	public static String getEncode(String sort, String type, String id)
			throws Exception {
		String str = sort + "#" + type + "#" + id;
		// e.g. "h#s#12" (6 chars) gets "#" plus 41 random chars and reaches exactly 48; strings of
		// 48 or more are left unchanged.
		if (str.length() < 48) {
			str = str + "#" + getStrForLength(47 - str.length());
		}
		if (str.length() > 48) {

		}
		// Printable ASCII characters each become two hex digits, so 48 chars give 96 digits,
		// handled as two 48-digit blocks.
		str = toHexString(str);
		return encodeKey(str.substring(0, 48))
				+ encodeKey(str.substring(48, str.length()));
	}

	public static String getDecode(String str) throws Exception {
		// The random padding after the last '#' is still present in the decoded text.
		return toStringHex(decodeKey(str.substring(0, 48))
				+ decodeKey(str.substring(48, str.length())));
	}

	/*** 随机字符串 */
	public static String getStrForLength(int LENGTH) {
		// Picks uniformly via Math.random from 35 characters, the digits 1 to 9 and the lowercase
		// letters; a LENGTH of zero or less yields "".
		String str = "123456789abcdefghijklmnopqrstuvwxyz";
		String passwd = "";
		for (int i = 0; i < LENGTH; i++) {
			passwd += str.charAt((int) (Math.random() * str.length()));
		}
		return passwd;
	}

	public static String decodeKey(String code) throws Exception {
		String key = "45CAFB28";
		int[] tmpKey = new int[4];
		int[] tmpCode = new int[24];
		int[] tmpDes = new int[24];
		// code must hold at least 48 hex digits, which become 24 byte values; the 8-digit key
		// becomes 4 bytes applied cyclically by i % 4.
		strToByte(code, tmpCode);
		strToByte(key, tmpKey);
		for (int i = 0; i < tmpCode.length; i++) { // 把密文串拆成单个字节，逐字节减去密匙对应字节（模256）
			// Adding 256 to a negative difference keeps each result in 0..255, undoing the wrap in
			// encodeKey.
			if ((tmpCode[i] - tmpKey[i % 4]) < 0) {
				tmpDes[i] = tmpCode[i] + 256 - tmpKey[i % 4];
			} else {
				tmpDes[i] = tmpCode[i] - tmpKey[i % 4];
			}
		}
		String des = byteToStr(tmpDes);
		String des1 = des.substring(0, 16);
		String des2 = des.substring(16, 32);
		String des3 = des.substring(32, 48);
		des = "";
		// Re-interleaves the three 16-char stripes, taking character i of each in turn to restore
		// the order that encodeKey split apart.
		for (int i = 0; i < 16; i++) {
			des = des + des1.substring(i, i + 1) + des2.substring(i, i + 1)
					+ des3.substring(i, i + 1);
		}
		return des;

	}

	public static String encodeKey(String code) throws Exception {
		String key = "45CAFB28";
		String src1 = "";
		String src2 = "";
		String src3 = "";
		// Splits 48 characters by position mod 3, e.g. "abcdef…" puts "ad…" in src1, "be…" in src2
		// and "cf…" in src3; only the first 48 characters of code are read.
		for (int i = 0; i <= 15; i++) {

			src1 = src1 + code.substring(i * 3, i * 3 + 1);
			src2 = src2 + code.substring(i * 3 + 1, i * 3 + 2);
			src3 = src3 + code.substring(i * 3 + 2, i * 3 + 3);

		}
		String source = src1 + src2 + src3;
		int[] tmpKey = new int[4];
		int[] tmpDes = new int[24];
		int[] tmpByte = new int[24];
		strToByte(source, tmpByte);
		strToByte(key, tmpKey);
		for (int i = 0; i < 24; i++) { // 把明文串拆成单个字节，逐字节加上密匙对应字节（模256）

			// Sums above 255 wrap by subtracting 256, so each byte stays in 0..255 and byteToStr
			// emits exactly two digits for it.
			if ((tmpByte[i] + tmpKey[i % 4]) > 255) {
				tmpDes[i] = tmpByte[i] - 256 + tmpKey[i % 4];
			} else {
				tmpDes[i] = tmpByte[i] + tmpKey[i % 4];
			}
		}
		return byteToStr(tmpDes);

	}

	public static void strToByte(String src, int[] des) throws Exception {
		// Parses src.length()/2 hex pairs, ignoring an odd trailing character; a non-hex pair
		// throws NumberFormatException, and des must have room for every pair.
		for (int i = 0; i < src.length() / 2; i++) {
			des[i] = Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
		}

	}

	public static String byteToStr(int[] src) throws Exception {

		String des = "";
		for (int i = 0; i < src.length; i++) {

			// Each value is padded to two uppercase digits, so 24 values yield 48 characters.
			des += supply(Integer.toHexString(src[i]).toUpperCase(), 2);
		}
		return des;
	}

	public static String supply(String src, int num) throws Exception { // 左侧补0
		String ret = "";
		// If src already has num characters or more, it is returned unchanged.
		for (int i = 0, l = num - src.length(); i < l; i++) {
			ret += "0";
		}
		ret += src;
		return ret;
	}

	public static String toHexChar(byte[] b) {
		String hs = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns negative bytes into 0..255 before lowercase formatting.
			String stmp = (Integer.toHexString(b[n] & 0xFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs;
	}

	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			// No padding is added, so only chars from 0x10 to 0xFF map to the two-digit pairs that
			// toStringHex reads back.
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	public static String toStringHex(String s) {
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s = new String(baKeyword, "utf-8");// 使用指定的字符集构造字符串
		} catch (Exception e1) {
			// If building the string fails, s is not reassigned and the hex input itself is
			// returned.
			e1.printStackTrace();
		}

		return s;

	}
}
