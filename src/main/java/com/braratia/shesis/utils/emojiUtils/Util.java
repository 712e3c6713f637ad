package com.braratia.shesis.utils.emojiUtils;

/**
 * Shared emoji sizes: MainActivity sets emojiWith from the screen width, ParseEmojiMsgUtil draws
 * emoji that wide and high.
 */
public class Util {
    /** Emoji width in pixels. */
    public static int emojiWith;
}
