/*
 * Checks bytes with a strict UTF-8 decoder.
 */
package com.ct108.sdk.common;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class UnicodeHelper {

	/** Whether the bytes are well-formed UTF-8. */
	public static boolean isUTF8(byte[] bytes) {
		try {
			// REPORT makes malformed or unmappable input throw instead of being replaced, so any
			// bad sequence gives false; an empty array gives true.
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}
