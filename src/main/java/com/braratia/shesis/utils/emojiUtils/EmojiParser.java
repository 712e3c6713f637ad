package com.braratia.shesis.utils.emojiUtils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the emoji characters of a message into the "[e]code[/e]" markers that
 * ParseEmojiMsgUtil.getExpressionString draws as pictures. Only the emoji of the panel
 * (MsgFaceUtils.faceImgNames) are marked, since a code without its "emoji_" drawable would end
 * that drawing pass; any other text is kept as it is.
 */
public class EmojiParser {

	private static EmojiParser instance;

	/** The characters of each panel emoji, mapped to its code ("\uD83D\uDE04" to "1f604"). */
	private final Map<String, String> codes = new HashMap<>();
	private int longest;

	private EmojiParser() {
		for (String name : MsgFaceUtils.faceImgNames) {
			String code = name.substring(1, name.length() - 1);
			StringBuilder chars = new StringBuilder();
			for (String point : code.split("_")) {
				chars.appendCodePoint(Integer.parseInt(point, 16));
			}
			codes.put(chars.toString(), code);
			longest = Math.max(longest, chars.length());
		}
	}

	public static synchronized EmojiParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/** The text with each panel emoji replaced by its marker; the longest match wins ("1f1e8_1f1f3" over "1f1e8"). */
	public String parseEmoji(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			String code = null;
			int len = Math.min(longest, text.length() - i);
			for (; len > 0; len--) {
				code = codes.get(text.substring(i, i + len));
				if (code != null) {
					break;
				}
			}
			if (code != null) {
				out.append("[e]").append(code).append("[/e]");
				i += len;
			} else {
				out.append(text.charAt(i));
				i++;
			}
		}
		return out.toString();
	}
}
