/*
 * Turns raw bytes into a JSON value and reads typed fields from a JSONObject leniently. parseJson
 * decodes the bytes with decodeString and parses only text that, once trimmed, begins with a brace
 * or bracket; any other text is returned as the trimmed string itself. optString and optBoolean
 * map a missing key or JSON null to null or false instead of throwing.
 */
package com.dorlavan.adsdk.util;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	/**
	 * Returns null for null content or an unsupported charset; a JSONException from malformed text
	 * that starts with a brace or bracket propagates to the caller. For example, the bytes of " 42
	 * " come back as the String "42".
	 */
	public static Object parseJson(byte[] content, String charset) throws JSONException {
		Object jsonObject = null;

		if (content != null) {
			String txt = decodeString(content, charset);
			if (txt != null) {
				txt = txt.trim();
				if (txt.startsWith("{") || txt.startsWith("[")) {
					final JSONTokener tokener = new JSONTokener(txt);
					jsonObject = tokener.nextValue();
				}
			}
			jsonObject = (jsonObject == null) ? txt : jsonObject;
		}

		return jsonObject;
	}

	public static String decodeString(byte[] data, String charset) {
		String s = null;

		if (data != null) {
			try {
				s = new String(data, charset);
			} catch (UnsupportedEncodingException ex) {
				s = null;
			}
		}

		return s;
	}

	/**
	 * Non-string values come back through toString, so a stored number 3 gives "3"; a missing key
	 * and JSON null both give null.
	 */
	public static String optString(final JSONObject jobj, String name) {
		Object value = jobj.opt(name);
		if (value == null || JSONObject.NULL.equals(value)) {
			return null;
		}

		return value.toString();
	}

	/**
	 * Never returns null. Integers are true when non-zero, while Long, Double and other types fall
	 * to the last branch and give false. Strings are judged by their first non-space character: N,
	 * n, F, f or 0, or an empty or all-space string, gives false and anything else gives true. For
	 * example, "  no" is false while "yes" and "2" are true.
	 */
	public static Boolean optBoolean(final JSONObject jobj, String name) {
		Object value = jobj.opt(name);

		Boolean result = false;
		if (value == null) {
			result = Boolean.FALSE;
		} else if (JSONObject.NULL.equals(value)) {
			result = Boolean.FALSE;
		} else if (Boolean.class.isInstance(value)) {
			result = (Boolean) value;
		} else if (Integer.class.isInstance(value)) {
			result = (((Integer) value) != 0) ? Boolean.TRUE : Boolean.FALSE;
		} else if (String.class.isInstance(value)) {
			char ch = ' ';
			String s = (String) value;
			// The loop stops at the first character that is not a space; ch stays a space for an
			// empty or all-space string, which the switch treats as false.
			for (int i = 0; i < s.length() && ' ' == ch; i++) {
				ch = s.charAt(i);
			}
			switch (ch) {
			case 'N':
			case 'n':
			case 'F':
			case 'f':
			case ' ':
			case '0':
				result = Boolean.FALSE;
				break;
			default:
				result = Boolean.TRUE;
				break;
			}
		} else {
			result = Boolean.FALSE;
		}

		return result;
	}

}
