/*
 * Serializes annotated POJOs through BasicSerializerFactory and checks the exact bytes and the
 * values read back. The cases cover integer types, strings and byte arrays, byte orders and nested
 * objects. Every round trip goes through Hex.roundTrip, which asserts the written hex before
 * deserializing. The last test checks that classes the annotations cannot describe are rejected
 * with SerializationException when the serializer is built.
 */
package org.evdevia.serialization.pojohandlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.Hex;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.SerializationException;
import org.evdevia.serialization.Serializer;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.evdevia.serialization.util.SerializationHelpers;
import org.junit.Test;

public class BasicSerializerFactoryTest
{
	/**
	 * The order of this list is the order of the fields in the output bytes.
	 */
	@SerializationFields({ "u32", "s32", "u16", "s16", "u8", "s8", "guessedLong", "guessedInt", "guessedShort", "guessedByte" })
	public static class Numbers
	{
		protected long u32, guessedLong;
		protected int s32, u16, guessedInt;
		protected short s16, u8, guessedShort;
		protected byte s8, guessedByte;

		@Serialize(RawType.UInt32)
		public long getU32() { return u32; }
		public void setU32(long v) { u32 = v; }
		@Serialize(RawType.SInt32)
		public int getS32() { return s32; }
		public void setS32(int v) { s32 = v; }
		@Serialize(RawType.UInt16)
		public int getU16() { return u16; }
		public void setU16(int v) { u16 = v; }
		@Serialize(RawType.SInt16)
		public short getS16() { return s16; }
		public void setS16(short v) { s16 = v; }
		@Serialize(RawType.UInt8)
		public short getU8() { return u8; }
		public void setU8(short v) { u8 = v; }
		@Serialize(RawType.SInt8)
		public byte getS8() { return s8; }
		public void setS8(byte v) { s8 = v; }
		public long getGuessedLong() { return guessedLong; }
		public void setGuessedLong(long v) { guessedLong = v; }
		public int getGuessedInt() { return guessedInt; }
		public void setGuessedInt(int v) { guessedInt = v; }
		public short getGuessedShort() { return guessedShort; }
		public void setGuessedShort(short v) { guessedShort = v; }
		public byte getGuessedByte() { return guessedByte; }
		public void setGuessedByte(byte v) { guessedByte = v; }
	}

	@Test
	public void integerFieldsRoundTripWithTheirRawTypes() throws Exception
	{
		Numbers n = new Numbers();
		n.setU32(4000000000L);
		n.setS32(-2);
		n.setU16(65535);
		n.setS16((short) -3);
		n.setU8((short) 255);
		n.setS8((byte) -4);
		n.setGuessedLong(1);
		n.setGuessedInt(-5);
		n.setGuessedShort((short) -6);
		n.setGuessedByte((byte) 7);
		// The cast exposes getChildWorkers, which gives one child serializer per listed field.
		BasicPOJOSerializer serializer = (BasicPOJOSerializer) new BasicSerializerFactory()
				.getPojoSerializer(Numbers.class, null, ByteOrder.MSBFirst);

		// Expected bytes per field: 4000000000 as ee 6b 28 00, -2 as ff ff ff fe, 65535 as ff ff,
		// -3 as ff fd, 255 as ff, and -4 as fc. The guessed fields follow: 1 as 00 00 00 01, -5 as
		// ff ff ff fb, -6 as ff fa and 7 as 07.
		Numbers back = (Numbers) Hex.roundTrip(serializer, n,
				"ee 6b 28 00 ff ff ff fe ff ff ff fd ff fc 00 00 00 01 ff ff ff fb ff fa 07");
		assertEquals(4000000000L, back.getU32());
		assertEquals(-2, back.getS32());
		assertEquals(65535, back.getU16());
		assertEquals(-3, back.getS16());
		assertEquals(255, back.getU8());
		assertEquals(-4, back.getS8());
		assertEquals(1, back.getGuessedLong());
		assertEquals(-5, back.getGuessedInt());
		assertEquals(-6, back.getGuessedShort());
		assertEquals(7, back.getGuessedByte());
		List<RawType> rawTypes = new ArrayList<RawType>();
		for (Serializer child : serializer.getChildWorkers())
			rawTypes.add(child.rawType());
		// Unannotated getters get a type guessed from the Java type: long gives UInt32, int gives
		// SInt32, short gives SInt16 and byte gives SInt8.
		assertArrayEquals(new RawType[] { RawType.UInt32, RawType.SInt32, RawType.UInt16, RawType.SInt16,
				RawType.UInt8, RawType.SInt8, RawType.UInt32, RawType.SInt32, RawType.SInt16, RawType.SInt8 },
				rawTypes.toArray());
	}

	@SerializationFields({ "zero", "prefix8", "prefix16", "prefix32", "bytes" })
	public static class Texts
	{
		protected String zero, prefix8, prefix16, prefix32;
		protected byte[] bytes;

		@Serialize(RawType.ZeroTerminatedString)
		public String getZero() { return zero; }
		public void setZero(String v) { zero = v; }
		@Serialize(value = RawType.LengthPrefixedString, lengthIndicatorType = RawType.UInt8)
		public String getPrefix8() { return prefix8; }
		public void setPrefix8(String v) { prefix8 = v; }
		// No length indicator type is set here; the expected bytes show a two-byte length.
		@Serialize(value = RawType.LengthPrefixedString, charsetName = "UTF-16BE")
		public String getPrefix16() { return prefix16; }
		public void setPrefix16(String v) { prefix16 = v; }
		@Serialize(value = RawType.LengthPrefixedString, lengthIndicatorType = RawType.UInt32, charsetName = "ISO-8859-1")
		public String getPrefix32() { return prefix32; }
		public void setPrefix32(String v) { prefix32 = v; }
		@Serialize(value = RawType.ByteArray, rawLength = 3)
		public byte[] getBytes() { return bytes; }
		public void setBytes(byte[] v) { bytes = v; }
	}

	@Test
	public void stringsCarryTheirEncodedLengthAndByteArraysTheirRawLength() throws Exception
	{
		Texts t = new Texts();
		t.setZero("ab");
		// é encodes to the two UTF-8 bytes c3 a9, so the length byte is 02 even though the string
		// has one character.
		t.setPrefix8("\u00e9");
		t.setPrefix16("a");
		t.setPrefix32("\u00e9");
		t.setBytes(new byte[] { 1, 2, 3 });
		Serializer serializer = new BasicSerializerFactory().getPojoSerializer(Texts.class, null, ByteOrder.MSBFirst);

		// Fields in order: "ab" 00; length 02 then c3 a9; length 00 02 then UTF-16BE 00 61; length
		// 00 00 00 01 then ISO-8859-1 e9. The raw byte array is written as 01 02 03 with no
		// length.
		String hex = "61 62 00 02 c3 a9 00 02 00 61 00 00 00 01 e9 01 02 03";
		Texts back = (Texts) Hex.roundTrip(serializer, t, hex);
		assertEquals("ab", back.getZero());
		assertEquals("\u00e9", back.getPrefix8());
		assertEquals("a", back.getPrefix16());
		assertEquals("\u00e9", back.getPrefix32());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getBytes());

		// A stream that hands out one byte per read still fills the byte array.
		back = (Texts) serializer.deserialize(new FilterInputStream(Hex.in(hex))
		{
			public int read(byte[] b, int off, int len) throws IOException
			{
				// Hands out at most one byte per call, so filling the 3-byte array takes three
				// reads.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getBytes());

		// 256 bytes do not fit a UInt8 length prefix.
		t.setPrefix8(new String(new char[256]).replace('\0', 'x'));
		try
		{
			// The write is expected to fail with an IOException.
			serializer.serialize(new ByteArrayOutputStream(), t);
			fail("a 256 byte string was written with a UInt8 length prefix");
		} catch (IOException e)
		{
		}
	}

	@SerializationFields({ "plain", "msb", "lsb", "inverse", "standard" })
	public static class Orders
	{
		protected int plain, msb, lsb, inverse, standard;

		public int getPlain() { return plain; }
		public void setPlain(int v) { plain = v; }
		@Serialize(value = RawType.SInt32, byteOrder = ByteOrder.MSBFirst)
		public int getMsb() { return msb; }
		public void setMsb(int v) { msb = v; }
		@Serialize(value = RawType.SInt32, byteOrder = ByteOrder.LSBFirst)
		public int getLsb() { return lsb; }
		public void setLsb(int v) { lsb = v; }
		@Serialize(value = RawType.SInt32, byteOrder = ByteOrder.Inverse)
		public int getInverse() { return inverse; }
		public void setInverse(int v) { inverse = v; }
		@Serialize(value = RawType.SInt32, byteOrder = ByteOrder.Default)
		public int getStandard() { return standard; }
		public void setStandard(int v) { standard = v; }
	}

	/**
	 * Builds the expected hex from the given factory order. plain and standard follow that order,
	 * msb and lsb keep their fixed orders, and inverse takes the opposite of the factory order.
	 * The method returns the hex used for plain.
	 */
	private static String ordersHex(ByteOrder factoryOrder) throws Exception
	{
		Orders o = new Orders();
		o.setPlain(0x01020304);
		o.setMsb(0x01020304);
		o.setLsb(0x01020304);
		o.setInverse(0x01020304);
		o.setStandard(0x01020304);
		Serializer serializer = new BasicSerializerFactory().getPojoSerializer(Orders.class, null, factoryOrder);
		String msb = "01 02 03 04", lsb = "04 03 02 01";
		// A null factory order is expected to fall back to the byte order detected for the running
		// system.
		boolean msbFirst = (factoryOrder == null ? SerializationHelpers.detectSystemByteOrder() : factoryOrder) == ByteOrder.MSBFirst;
		String order = msbFirst ? msb : lsb, inverse = msbFirst ? lsb : msb;
		Orders back = (Orders) Hex.roundTrip(serializer, o,
				order + " " + msb + " " + lsb + " " + inverse + " " + order);
		assertEquals(0x01020304, back.getInverse());
		return order;
	}

	@Test
	public void fieldsFollowTheFactoryOrderUnlessTheirOwnOrderIsSet() throws Exception
	{
		assertEquals("01 02 03 04", ordersHex(ByteOrder.MSBFirst));
		assertEquals("04 03 02 01", ordersHex(ByteOrder.LSBFirst));
		// Only checks the round trip, since the resulting order depends on the machine.
		ordersHex(null);
	}

	@SerializationFields({ "b" })
	public static class Inner
	{
		protected int b;

		@Serialize(RawType.UInt16)
		public int getB() { return b; }
		public void setB(int v) { b = v; }
	}

	@SerializationFields({ "a", "inner" })
	public static class Outer
	{
		protected short a;
		protected Inner inner;

		public short getA() { return a; }
		public void setA(short v) { a = v; }
		// Inverse under an MSBFirst factory writes Inner's fields least significant byte first.
		@Serialize(byteOrder = ByteOrder.Inverse)
		public Inner getInner() { return inner; }
		public void setInner(Inner v) { inner = v; }
	}

	@Test
	public void nestedPojoIsWrittenWithTheOrderOfItsField() throws Exception
	{
		Outer o = new Outer();
		o.setA((short) 1);
		o.setInner(new Inner());
		o.getInner().setB(2);
		Serializer serializer = new BasicSerializerFactory().getPojoSerializer(Outer.class, null, ByteOrder.MSBFirst);

		// a, a guessed SInt16, is written as 00 01; Inner's UInt16 b = 2 is written inverted as 02
		// 00.
		Outer back = (Outer) Hex.roundTrip(serializer, o, "00 01 02 00");
		assertEquals(1, back.getA());
		// Reading creates a new Inner rather than reusing the written one.
		assertNotSame(o.getInner(), back.getInner());
		assertEquals(2, back.getInner().getB());
	}

	/**
	 * Refused because it has no field list.
	 */
	public static class Unannotated
	{
	}

	/**
	 * Refused because the listed field has no getter.
	 */
	@SerializationFields({ "missing" })
	public static class NoGetter
	{
	}

	/**
	 * Refused because the listed field has a getter but no setter.
	 */
	@SerializationFields({ "readOnly" })
	public static class NoSetter
	{
		public int getReadOnly() { return 0; }
	}

	/**
	 * Refused because an integer raw type is put on a String getter.
	 */
	@SerializationFields({ "name" })
	public static class WrongRawType
	{
		@Serialize(RawType.UInt8)
		public String getName() { return null; }
		public void setName(String v) { }
	}

	/**
	 * Refused because a signed type is used as a length indicator.
	 */
	@SerializationFields({ "name" })
	public static class WrongLengthPrefix
	{
		@Serialize(value = RawType.LengthPrefixedString, lengthIndicatorType = RawType.SInt8)
		public String getName() { return null; }
		public void setName(String v) { }
	}

	@Test
	public void classesTheAnnotationsCannotDescribeAreRefused()
	{
		for (Class clazz : new Class[] { Unannotated.class, NoGetter.class, NoSetter.class, WrongRawType.class,
				WrongLengthPrefix.class })
		{
			try
			{
				// The factory itself is expected to throw, before anything is written.
				new BasicSerializerFactory().getPojoSerializer(clazz, null, ByteOrder.MSBFirst);
				fail(clazz.getSimpleName() + " was accepted");
			} catch (SerializationException e)
			{
				// expected
			}
		}
	}
}
