package org.evdevia.serialization.pojohandlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.Hex;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.Serializer;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.junit.Test;

public class BasicSerializerFactoryTest
{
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
		BasicPOJOSerializer serializer = (BasicPOJOSerializer) new BasicSerializerFactory()
				.getPojoSerializer(Numbers.class, null, ByteOrder.MSBFirst);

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
		assertArrayEquals(new RawType[] { RawType.UInt32, RawType.SInt32, RawType.UInt16, RawType.SInt16,
				RawType.UInt8, RawType.SInt8, RawType.UInt32, RawType.SInt32, RawType.SInt16, RawType.SInt8 },
				rawTypes.toArray());
	}
}
