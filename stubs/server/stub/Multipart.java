// 服务端替身的一部分：读 multipart/form-data 的文本字段，文件字段记下文件名和字节数
package stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {
	static Map<String, String> parse(byte[] body, String contentType) {
		Map<String, String> m = new LinkedHashMap<>();
		// A quoted boundary keeps its quotes and any later parameters here, though multipart
		// allows quoting it.
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			int n = headers.indexOf("name=\"");
			if (n < 0) continue;
			String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			int f = headers.indexOf("filename=\"");
			m.put(name, f < 0 ? new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
					: headers.substring(f + 10, headers.indexOf('"', f + 10)) + ":" + value.length());
		}
		return m;
	}
}
