/*
 * Checks that the serializer factory takes field lists and field annotations from the entries
 * tagged with the requested protocol version. The tests also check that a version with no matching
 * entry makes the factory throw SerializationException. Version2 and Version3 are plain
 * NilProtocolVersion subclasses. Annotations name them by the same string that is given to
 * createProtocolVersion.
 */
package org.evdevia.serialization.pojohandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.Hex;
import org.evdevia.serialization.NilProtocolVersion;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.SerializationException;
import org.evdevia.serialization.annotations.MultiVersionedSerializationFields;
import org.evdevia.serialization.annotations.MultiVersionedSerialize;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.evdevia.serialization.annotations.VersionedSerializationFields;
import org.evdevia.serialization.annotations.VersionedSerialize;
import org.evdevia.util.reflect.POJOFieldAccessor;
import org.junit.Test;

public class VersionsTest
{
	/**
	 * The binary names of the nested classes, with $, used as version keys in the annotations.
	 */
	static final String V2 = "org.evdevia.serialization.pojohandlers.VersionsTest$Version2";
	static final String V3 = "org.evdevia.serialization.pojohandlers.VersionsTest$Version3";

	public static class Version2 extends NilProtocolVersion
	{
	}

	public static class Version3 extends NilProtocolVersion
	{
	}

	/**
	 * The empty-named version lists only a; V2 lists a and b.
	 */
	@MultiVersionedSerializationFields({
			@VersionedSerializationFields(protocolVersion = "", fields = @SerializationFields({ "a" })),
			@VersionedSerializationFields(protocolVersion = V2, fields = @SerializationFields({ "a", "b" })) })
	public static class Multi
	{
		protected int a;
		protected short b;

		// a is an MSB UInt16 under the empty-named version and an LSBFirst SInt32 under V2.
		@MultiVersionedSerialize({
				@VersionedSerialize(protocolVersion = "", value = @Serialize(RawType.UInt16)),
				@VersionedSerialize(protocolVersion = V2, value = @Serialize(value = RawType.SInt32, byteOrder = ByteOrder.LSBFirst)) })
		public int getA() { return a; }
		public void setA(int v) { a = v; }
		// b has an entry only for V2.
		@VersionedSerialize(protocolVersion = V2, value = @Serialize(RawType.UInt8))
		public short getB() { return b; }
		public void setB(short v) { b = v; }
	}

	/**
	 * Lists fields only for V2, with b alone.
	 */
	@VersionedSerializationFields(protocolVersion = V2, fields = @SerializationFields({ "b" }))
	public static class Single extends Multi
	{
	}

	@Test
	public void annotationsOfTheRequestedVersionAreUsed() throws Exception
	{
		BasicSerializerFactory factory = new BasicSerializerFactory();
		ProtocolVersion nil = factory.createProtocolVersion("");
		ProtocolVersion v2 = factory.createProtocolVersion(V2);
		Multi m = new Multi();
		m.setA(5);
		m.setB((short) 9);

		// Empty-named version: only a, UInt16 5 as 00 05.
		assertEquals(5, ((Multi) Hex.roundTrip(factory.getPojoSerializer(Multi.class, nil, ByteOrder.MSBFirst), m,
				"00 05")).getA());
		// V2: a as LSBFirst SInt32 05 00 00 00, then b as 09.
		Multi back = (Multi) Hex.roundTrip(factory.getPojoSerializer(Multi.class, v2, ByteOrder.MSBFirst), m,
				"05 00 00 00 09");
		assertEquals(5, back.getA());
		assertEquals(9, back.getB());
		// The Single serializer writes only b from the Multi instance, and the read-back object is
		// a Single.
		assertEquals(9, ((Single) Hex.roundTrip(factory.getPojoSerializer(Single.class, v2, ByteOrder.MSBFirst),
				m, "09")).getB());
	}

	@Test
	public void aVersionTheAnnotationsLackIsRefused() throws Exception
	{
		BasicSerializerFactory factory = new BasicSerializerFactory();
		ProtocolVersion nil = factory.createProtocolVersion("");
		ProtocolVersion v3 = factory.createProtocolVersion(V3);
		try
		{
			// V3 appears in none of Multi's field lists.
			factory.getPojoSerializer(Multi.class, v3, ByteOrder.MSBFirst);
			fail("class list of Multi");
		} catch (SerializationException e)
		{
		}
		try
		{
			// Refused even though its superclass Multi has a field list for the empty-named
			// version.
			factory.getPojoSerializer(Single.class, nil, ByteOrder.MSBFirst);
			fail("class list of Single");
		} catch (SerializationException e)
		{
		}
		try
		{
			// Field a has no entry for V3.
			factory.getFieldSerializer(new POJOFieldAccessor(Multi.class, "a"), v3, ByteOrder.MSBFirst);
			fail("field a");
		} catch (SerializationException e)
		{
		}
		try
		{
			// Field b has no entry for the empty-named version.
			factory.getFieldSerializer(new POJOFieldAccessor(Multi.class, "b"), nil, ByteOrder.MSBFirst);
			fail("field b");
		} catch (SerializationException e)
		{
		}
	}
}
