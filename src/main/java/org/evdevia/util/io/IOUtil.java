package org.evdevia.util.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil
{
	protected IOUtil()
	{
		/* prevent instantiation */
		super();
	}

	/**
	 * The next byte of the stream; throws EOFException at the end of the stream.
	 */
	public static byte readByte(InputStream is) throws IOException
	{
		int b = is.read();
		// read() gives -1 only at the end of the stream. Testing before the cast keeps that apart
		// from a 0xff byte, which casts to -1.
		if (b < 0)
			throw new EOFException("IOUtil.readByte(): end of stream");
		return (byte) b;
	}
}
