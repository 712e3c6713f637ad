package com.braratia.shesis.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA256 of the text with the app's key, Base64 encoded.
 */
public class HmacUtils {

	private static final String ALGORITHM = "HmacSHA256";
	/** The key of the "sign" header (the stand-in server does not check it). */
	public static final String KEY = "shesis-sign-key";

	public static String getSHABase64Encode(String text) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
