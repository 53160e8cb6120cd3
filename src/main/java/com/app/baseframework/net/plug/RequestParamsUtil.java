/*
 * Writes request bodies into a DataOutputStream in two formats: multipart/form-data parts
 * separated by a boundary the caller supplies, and a flat JSON object built from name/value pairs.
 * Each part starts with a boundary line, then its headers and a blank line, then the content and a
 * CRLF. writeFormDataParams ends the list with the closing boundary. File and stream contents are
 * read fully into memory before they are written.
 */
package com.app.baseframework.net.plug;

import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RequestParamsUtil {
	public RequestParamsUtil() {

	}

	public final static String LINE_END = "\r\n";
	public final static String PREFIX = "--";

	/**
	 * 写文件参数
	 */
	public static void writeFileParams(DataOutputStream out, String boundary, File file, String fileName, String key) throws Exception {
		// The header bytes use the platform default charset through getBytes(), unlike text parts,
		// which encode their headers and values as UTF-8.
		out.write(
				new StringBuffer().append(PREFIX).append(boundary).append(LINE_END).append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + LINE_END)
						.append("Content-Type: " + "application/octet-stream" + LINE_END).append(LINE_END).toString().getBytes());

		out.write(getBytes(file));
		out.writeBytes(LINE_END);// 回车
	}

	public static void writeFileParams(DataOutputStream out, String boundary, InputStream is, String fileName, String key) throws Exception {
		out.write(
				new StringBuffer().append(PREFIX).append(boundary).append(LINE_END).append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + LINE_END)
						.append("Content-Type: " + "application/octet-stream" + LINE_END).append(LINE_END).toString().getBytes());

		// The stream is read to its end but not closed here, so the caller still owns it.
		out.write(RequestParamsUtil.toByteArray(is));
		out.writeBytes(LINE_END);// 回车
	}

	/**
	 * Inputstream转byte[]
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;

		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}

		return output.toByteArray();
	}

	public static void writeStringParams(DataOutputStream out, String boundary, String key,
			String value) throws IOException, Exception {

		// With a blank boundary no part headers are written, and the value goes out raw in the
		// platform default charset, as for a plain body.
		if (!StringUtil.isBlank(boundary)) {
			out.writeBytes(PREFIX + boundary + LINE_END);
			out.write(("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END).getBytes("UTF-8"));
			out.writeBytes("Content-Type: " + "text/plain; charset=UTF-8");
			out.writeBytes(LINE_END);
			out.writeBytes("Content-Transfer-Encoding: 8bit");
			out.writeBytes(LINE_END);
			out.writeBytes(LINE_END);
			out.write((value + LINE_END).getBytes("UTF-8"));
		} else {
			out.write(value.getBytes());
		}
	}

	public static void writeJsonParams(DataOutputStream out, List<NameValuePair> params) throws IOException {
		// A null or empty list writes nothing, not even {}.
		if (params != null && params.size() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			for(NameValuePair param : params){
				builder.append("\"");
				// A null key passes through escapeJson as null, and StringBuilder appends it as
				// the text null, so it becomes the key "null".
				builder.append(escapeJson(param.getKey()));
				builder.append("\"");
				builder.append(":");
				builder.append(parserObjectParams( param.getValue() ));
				builder.append(",");
			}
			
			// Example: the pairs (a, "x") and (n, 5) build {"a":"x","n":5, and removing the
			// trailing comma here gives {"a":"x","n":5} once the brace is added.
			if(builder.toString().endsWith(",")){
				builder.deleteCharAt(builder.toString().length() - 1);
			}
			
			builder.append("}");
			
			if (!StringUtil.isEmpty(builder.toString())) {
				out.write(builder.toString().getBytes());
			}
		}
	}

	/**
	 * 写form-data参数
	 */
	public static void writeFormDataParams(DataOutputStream out, List<NameValuePair> params, String boundary)
			throws Exception {
		if (params != null) {

			for (NameValuePair param : params) {
				// Each value must be non-null, since toString is called on it.
				writeStringParams(out, boundary, param.getKey(), param.getValue().toString());
			}
			// The closing delimiter puts -- on both sides of the boundary, so the boundary abc
			// gives --abc--.
			out.writeBytes(PREFIX + boundary + PREFIX + LINE_END);
		}
	}

	/**
	 * Strings are quoted, with JSON escapes. Any other value uses its toString(), and null becomes null.
	 */
	private static String parserObjectParams(Object value) {
		StringBuilder builder = new StringBuilder();
		if (value instanceof String) {
			builder.append("\"");
			builder.append(escapeJson((String) value));
			builder.append("\"");
		} else {
			builder.append(value);
		}

		return builder.toString();

	}

	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	private static byte[] getBytes(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];

		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}

		in.close();
		return out.toByteArray();
	}
}
