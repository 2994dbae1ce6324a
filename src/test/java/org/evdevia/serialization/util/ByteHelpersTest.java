/*
 * Checks the BigEndian and LittleEndian byte helpers: stream writes and reads, conversions between
 * byte arrays and integers with and without offsets, UTC second timestamps, and EOFException on
 * short input. A separate test checks the SerializationHelpers and Helpers type guessing, system
 * byte order detection and packet id lookups.
 */
package org.evdevia.serialization.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.Hex;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.annotations.PacketId;
import org.junit.Test;

public class ByteHelpersTest
{
	@Test
	public void bigEndianStreamsPutTheMostSignificantByteFirst() throws Exception
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The high bit is set, so the int is negative; its bytes come out unchanged as 81 02 03
		// 04.
		BigEndian.writeInt(os, 0x81020304);
		BigEndian.writeShort(os, (short) -2);
		// 65534 gives the same two bytes as the signed -2.
		BigEndian.writeUShort(os, 65534);
		assertEquals("81 02 03 04 ff fe ff fe", Hex.of(os.toByteArray()));

		// The last four bytes ff ff ff fe are read as unsigned 4294967294, that is 2^32 - 2.
		InputStream is = Hex.in("81 02 03 04 ff fe ff fe ff ff ff fe");
		assertEquals(0x81020304, BigEndian.readInt(is));
		assertEquals(-2, BigEndian.readShort(is));
		assertEquals(65534, BigEndian.readUShort(is));
		assertEquals(4294967294L, BigEndian.readUInt(is));
	}

	@Test
	public void littleEndianStreamsPutTheLeastSignificantByteFirst() throws Exception
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		LittleEndian.writeInt(os, 0x81020304);
		LittleEndian.writeUInt(os, 4294967294L);
		LittleEndian.writeShort(os, (short) -2);
		LittleEndian.writeUShort(os, 65534);
		assertEquals("04 03 02 81 fe ff ff ff fe ff fe ff", Hex.of(os.toByteArray()));

		// 16 bytes: readInt and readUInt each take 4, oldReadUInt takes the second fe ff ff ff,
		// and readShort and readUShort each take 2.
		InputStream is = Hex.in("04 03 02 81 fe ff ff ff fe ff ff ff fe ff fe ff");
		assertEquals(0x81020304, LittleEndian.readInt(is));
		assertEquals(4294967294L, LittleEndian.readUInt(is));
		assertEquals(4294967294L, LittleEndian.oldReadUInt(is));
		assertEquals(-2, LittleEndian.readShort(is));
		assertEquals(65534, LittleEndian.readUShort(is));
	}

	@Test
	public void byteArraysConvertInBothOrders()
	{
		byte[] msb = { (byte) 0xfe, 0x02, 0x03, 0x04 };
		byte[] lsb = { 0x04, 0x03, 0x02, (byte) 0xfe };
		// As an int the value is negative; the long-returning readers give the positive
		// 0xfe020304.
		assertEquals(0xfe020304, BigEndian.getInt(msb));
		assertEquals(0xfe020304L, BigEndian.ba4MSBfToU32(msb));
		assertEquals(0xfe020304L, BigEndian.ba4MSBfToU32(msb[0], msb[1], msb[2], msb[3]));
		// Offset 1 reads 00 00 03 04, giving 0x0304.
		assertEquals(0x0304, BigEndian.ba4MSBfToU32(new byte[] { 9, 0, 0, 3, 4 }, 1));
		assertEquals(0xfe02, BigEndian.ba2MSBfToU16(msb));
		assertEquals(0xfe02, BigEndian.ba2MSBfToU16(msb[0], msb[1]));
		assertEquals(0x0304, BigEndian.ba2MSBfToU16(msb, 2));
		assertEquals("fe 02 03 04", Hex.of(BigEndian.toBytes(0xfe020304L)));
		assertEquals("fe 02 03 04", Hex.of(BigEndian.u32ToByteArrayMSBf(0xfe020304L)));
		assertEquals("fe 02", Hex.of(BigEndian.u16ToByteArrayMSBf(0xfe02)));

		assertEquals(0xfe020304, LittleEndian.getInt(lsb));
		assertEquals(0xfe020304L, LittleEndian.getUInt(lsb));
		assertEquals(0xfe020304L, LittleEndian.oldGetUInt(lsb));
		assertEquals(0xfe020304L, LittleEndian.ba4LSBfToU32(lsb[0], lsb[1], lsb[2], lsb[3]));
		// Offset 1 reads 04 03 00 00 least significant byte first, giving 0x0304.
		assertEquals(0x0304, LittleEndian.ba4LSBfToU32(new byte[] { 9, 4, 3, 0, 0 }, 1));
		assertEquals(0x0304, LittleEndian.ba2LSBfToU16(lsb));
		assertEquals(0x0304, LittleEndian.ba2LSBfToU16(lsb[0], lsb[1]));
		// Offset 2 of lsb reads 02 fe, giving 0xfe02.
		assertEquals(0xfe02, LittleEndian.ba2LSBfToU16(lsb, 2));
		assertEquals("04 03 02 fe", Hex.of(LittleEndian.toBytes(0xfe020304L)));
		assertEquals("04 03 02 fe", Hex.of(LittleEndian.toBytes(0xfe020304)));
		assertEquals("04 03 02 fe", Hex.of(LittleEndian.u32ToByteArrayLSBf(0xfe020304L)));
		// -1 is written as four ff bytes.
		assertEquals("ff ff ff ff", Hex.of(LittleEndian.s32ToByteArrayLSBf(-1)));
		assertEquals("02 fe", Hex.of(LittleEndian.u16ToByteArrayLSBf(0xfe02)));
		assertEquals("fe ff", Hex.of(LittleEndian.s16ToByteArrayLSBf((short) -2)));
	}

	@Test
	public void timestampsAreUtcSecondsOfNow() throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		ByteArrayOutputStream msb = new ByteArrayOutputStream();
		BigEndian.writeTimestamp(msb);
		ByteArrayOutputStream lsb = new ByteArrayOutputStream();
		LittleEndian.writeTimestamp(lsb);
		// Allows 2 seconds of drift, since the clock may tick between taking now and writing.
		assertTrue(Math.abs(BigEndian.ba4MSBfToU32(msb.toByteArray()) - now) <= 2);
		assertTrue(Math.abs(LittleEndian.getUInt(lsb.toByteArray()) - now) <= 2);
	}

	@Test
	public void readingPastTheEndThrows() throws Exception
	{
		try
		{
			// Three bytes are one short of an int.
			BigEndian.readInt(Hex.in("01 02 03"));
			fail("BigEndian.readInt");
		} catch (EOFException e)
		{
		}
		try
		{
			LittleEndian.readUShort(Hex.in("01"));
			fail("LittleEndian.readUShort");
		} catch (EOFException e)
		{
		}
	}

	/**
	 * 70000 does not fit in 16 bits, which the short lookup below shows.
	 */
	@PacketId(70000)
	public static class Identified
	{
	}

	@Test
	public void helpersGuessTypesReadPacketIdsAndTheSystemOrder()
	{
		// Boxed Integer and Byte are guessed like their primitive types, and String gives Other.
		RawType[] expected = { RawType.UInt32, RawType.SInt32, RawType.SInt16, RawType.SInt8, RawType.Other };
		Class[] types = { long.class, Integer.class, short.class, Byte.class, String.class };
		for (int i = 0; i < types.length; i++)
		{
			assertEquals(expected[i], SerializationHelpers.guessRawType(types[i]));
			// Helpers is expected to guess the same types as SerializationHelpers.
			assertEquals(expected[i], Helpers.guessRawType(types[i]));
		}
		assertNull(SerializationHelpers.guessRawType(null));

		// The expected order comes from java.nio's native order.
		ByteOrder system = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN ? ByteOrder.LSBFirst
				: ByteOrder.MSBFirst;
		assertEquals(system, SerializationHelpers.detectSystemByteOrder());
		assertEquals(system, Helpers.detectSystemByteOrder());

		assertEquals(Long.valueOf(70000), SerializationHelpers.packetIdAsLong(Identified.class));
		assertEquals(Integer.valueOf(70000), SerializationHelpers.packetIdAsInt(Identified.class));
		assertEquals(Integer.valueOf(70000), SerializationHelpers.packetIdAsInt(new Identified()));
		// Only the low 16 bits remain: 70000 - 65536 = 4464.
		assertEquals(Short.valueOf((short) 4464), SerializationHelpers.packetIdAsShort(Identified.class));
		// A class without PacketId gives null from all three lookups.
		assertNull(SerializationHelpers.packetIdAsLong(Object.class));
		assertNull(SerializationHelpers.packetIdAsInt(Object.class));
		assertNull(SerializationHelpers.packetIdAsShort(Object.class));
	}
}
