// 替身（stand-in）：京东钱包的签名工具：按字段名排序拼出 key=value 串，再以 SHA-256（数据+密钥）签名。
package wangyin.app.server.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.TreeMap;

public class SignUtil {
	/** 对象的公有字段（去掉不签的和空值）按名排序，拼成 a=1&b=2 */
	public static String signString(Object obj, List<String> unSignedKeys) throws IllegalAccessException {
		TreeMap<String, Object> map = new TreeMap<>();
		for (Field f : obj.getClass().getFields()) {
			Object v = f.get(obj);
			if (!Modifier.isStatic(f.getModifiers()) && v != null && !unSignedKeys.contains(f.getName())) {
				map.put(f.getName(), v);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String k : map.keySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(map.get(k));
		}
		return sb.toString();
	}

	/** SHA-256(数据 + 密钥) */
	public static byte[] sign(byte[] data, String key) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(data);
		md.update(key.getBytes(StandardCharsets.UTF_8));
		return md.digest();
	}
}
