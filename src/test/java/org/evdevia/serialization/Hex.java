package org.evdevia.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Test helper: bytes as space separated hex, and a serializer's round trip.
 */
public class Hex
{
	public static String of(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format(" %02x", b));
		return sb.toString().trim();
	}

	public static ByteArrayInputStream in(String hex)
	{
		String[] parts = hex.split(" ");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++)
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * Serializes the object, asserts the bytes and returns what deserialize reads from them.
	 */
	public static Object roundTrip(Serializer serializer, Object obj, String expectedHex) throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		serializer.serialize(os, obj);
		org.junit.Assert.assertEquals(expectedHex, of(os.toByteArray()));
		// Reads from a copy of the written bytes; bytes left unread afterwards are not checked.
		return serializer.deserialize(new ByteArrayInputStream(os.toByteArray()));
	}
}
