package org.evdevia.util.lang;

import java.util.Calendar;
import java.util.TimeZone;

public class Util
{
	protected Util()
	{
		/* prevent instantiation */
		super();
	}

	/**
	 * The current time, in a calendar of the UTC time zone.
	 */
	public static Calendar getUTCnow()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * The byte as an unsigned value 0..255.
	 */
	public static int byteToU8(byte b)
	{
		// The mask undoes sign extension, so 0xff gives 255, not -1.
		return b & 0xff;
	}

	/**
	 * The low 8 bits of the value as a byte.
	 */
	public static byte u8ToByte(int u)
	{
		// Higher bits are dropped silently: 256 gives 0 and 511 gives -1.
		return (byte) (u & 0xff);
	}
}
