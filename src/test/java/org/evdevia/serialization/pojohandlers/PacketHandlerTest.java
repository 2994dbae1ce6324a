/*
 * Writes two packets through a handler and reads them back, checking that each packet's id is
 * written with the handler's id type. The classes are the same one-byte Value packet under
 * different ids and id types. Each handler is built from two one-class arrays. BasicPackageHandler
 * is checked for little-endian UInt32 ids and for refusing other id types.
 */
package org.evdevia.serialization.pojohandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.Hex;
import org.evdevia.serialization.PacketHandler;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.annotations.PacketId;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.junit.Test;

public class PacketHandlerTest
{
	/**
	 * Carries the single UInt8 field; each subclass adds its own id and field list.
	 */
	public static class Value
	{
		protected short value;

		@Serialize(RawType.UInt8)
		public short getValue() { return value; }
		public void setValue(short v) { value = v; }
	}

	@PacketId(1) @SerializationFields("value") public static class A32 extends Value { }
	@PacketId(2) @SerializationFields("value") public static class B32 extends Value { }
	/**
	 * The id type declared here matches the UInt16 handler these classes are used with.
	 */
	@PacketId(value = 1, intType = RawType.UInt16) @SerializationFields("value") public static class A16 extends Value { }
	@PacketId(value = 2, intType = RawType.UInt16) @SerializationFields("value") public static class B16 extends Value { }
	@PacketId(value = 1, intType = RawType.UInt8) @SerializationFields("value") public static class A8 extends Value { }
	@PacketId(value = 2, intType = RawType.UInt8) @SerializationFields("value") public static class B8 extends Value { }

	/**
	 * Writes a 7 of the first class and a 9 of the second, asserts the bytes and reads both back.
	 */
	private static void writeAndRead(PacketHandler handler, Class first, Class second, String expectedHex)
			throws Exception
	{
		// newInstance needs the public no-argument constructor of each nested static class.
		Value a = (Value) first.newInstance();
		a.setValue((short) 7);
		Value b = (Value) second.newInstance();
		b.setValue((short) 9);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		handler.writeObject(os, a);
		handler.writeObject(os, b);
		assertEquals(expectedHex, Hex.of(os.toByteArray()));
		// Reads from a fresh stream parsed from the expected hex; it holds the same bytes that
		// were just asserted.
		InputStream is = Hex.in(expectedHex);
		Value aBack = (Value) handler.readObject(is);
		Value bBack = (Value) handler.readObject(is);
		assertEquals(first, aBack.getClass());
		assertEquals(7, aBack.getValue());
		assertEquals(second, bBack.getClass());
		assertEquals(9, bBack.getValue());
	}

	private static PacketHandler handler(Class first, Class second, RawType idType)
	{
		BasicSerializerFactory factory = new BasicSerializerFactory();
		// The first class goes in the first array and the second class in the second.
		return new BasicPacketHandlerFactory().getHandler(new Class[] { first }, new Class[] { second },
				ByteOrder.MSBFirst, idType, factory.createProtocolVersion(""), factory);
	}

	@Test
	public void packetsCarryTheirIdInTheHandlersIdType() throws Exception
	{
		// With UInt32 ids in MSBFirst order, id 1 becomes 00 00 00 01 before the value 07.
		writeAndRead(handler(A32.class, B32.class, RawType.UInt32), A32.class, B32.class,
				"00 00 00 01 07 00 00 00 02 09");
		writeAndRead(handler(A16.class, B16.class, RawType.UInt16), A16.class, B16.class, "00 01 07 00 02 09");
		writeAndRead(handler(A8.class, B8.class, RawType.UInt8), A8.class, B8.class, "01 07 02 09");
		try
		{
			// Signed id types are expected to be refused when the handler is built.
			handler(A32.class, B32.class, RawType.SInt32);
			fail("SInt32 ids were accepted");
		} catch (RuntimeException e)
		{
		}
	}

	@Test
	public void packageHandlerTakesUInt32IdsOnly() throws Exception
	{
		Class[] classes = { A32.class, B32.class };
		// LSBFirst puts the id's low byte first: 01 00 00 00. No protocol version is passed here.
		writeAndRead(new BasicPackageHandler(classes, classes, ByteOrder.LSBFirst, RawType.UInt32, null,
				new BasicSerializerFactory()), A32.class, B32.class, "01 00 00 00 07 02 00 00 00 09");
		try
		{
			// The same classes with UInt16 ids are expected to be refused.
			new BasicPackageHandler(classes, classes, ByteOrder.LSBFirst, RawType.UInt16, null,
					new BasicSerializerFactory());
			fail("UInt16 ids were accepted");
		} catch (RuntimeException e)
		{
		}
	}
}
