package com.pridenix.app.pianyi.util;

/**
 * 表情过滤工具
 * 
 * Removes emoji from text the server cannot store.
 */
public class EmojiUtil {

	/**
	 * 过滤表情: returns source without its emoji; other text is kept as it is. For example
	 * "好吃😀!" gives "好吃!".
	 */
	public static String filterEmoji(String source) {
		StringBuilder buf = new StringBuilder(source.length());
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (!isEmojiCharacter(codePoint)) {
				buf.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return buf.toString();
	}

	/**
	 * Emoji live outside the basic plane, or among the symbol and dingbat blocks; the joiner,
	 * variation selector and keycap marks that build emoji sequences count too.
	 */
	private static boolean isEmojiCharacter(int codePoint) {
		return codePoint > 0xFFFF
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| codePoint == 0x200D || codePoint == 0x20E3
				|| codePoint == 0xFE0F;
	}
}
