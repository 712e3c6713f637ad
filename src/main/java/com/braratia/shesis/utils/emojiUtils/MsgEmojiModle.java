package com.braratia.shesis.utils.emojiUtils;

/**
 * One cell of the emoji panel (FaceAdapter): the drawable id and the bracketed code it stands for
 * ("[1f604]", see MsgFaceUtils); an empty character is a blank padding cell.
 */
public class MsgEmojiModle {
	private int id;
	private String character;

	public MsgEmojiModle(int id, String character) {
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}
}
