/*
 * Repeats the raw-type and byte-order guesses and adds lookup of packet ids from a class's
 * PacketId annotation. Each packetIdAs method reads the annotation value and returns it boxed at
 * the requested width. It returns null when the class has no PacketId annotation.
 */
package org.evdevia.serialization.util;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.annotations.PacketId;

public class SerializationHelpers {
	
	public static RawType guessRawType(Class javaType) {
		if (javaType == null) {
			return null;
		}
		else if ((javaType == Long.class) || (javaType == Long.TYPE)) {
			return RawType.UInt32;
		}
		else if ((javaType == Integer.class) || (javaType == Integer.TYPE)) {
			return RawType.SInt32;
		}
		else if ((javaType == Short.class) || (javaType == Short.TYPE)) {
			return RawType.SInt16;
		}
		else if ((javaType == Byte.class) || (javaType == Byte.TYPE)) {
			return RawType.SInt8;
		}
		else {
			return RawType.Other;
		}
	}
	
	public static ByteOrder detectSystemByteOrder() {
		// Any value other than "little" gives MSBFirst, including a property that is absent.
		if ("little".equalsIgnoreCase(System.getProperty("sun.cpu.endian")))
			return ByteOrder.LSBFirst;
		else
			return ByteOrder.MSBFirst;
	}

	/**
	 * A missing annotation yields null rather than an exception, so callers must check the result
	 * before unboxing it.
	 */
	public static Long packetIdAsLong(Class clazz) {
		PacketId pidAnn = (PacketId) clazz.getAnnotation(PacketId.class);
		if (pidAnn == null) {
			return null;
		}
		else {
			return new Long(pidAnn.value());
		}
	}

	public static Integer packetIdAsInt(Class clazz) {
		PacketId pidAnn = (PacketId) clazz.getAnnotation(PacketId.class);
		if (pidAnn == null) {
			return null;
		}
		else {
			// The cast keeps only the low 32 bits, so larger ids wrap.
			return (int) pidAnn.value();
		}
	}

	public static Short packetIdAsShort(Class clazz) {
		PacketId pidAnn = (PacketId) clazz.getAnnotation(PacketId.class);
		if (pidAnn == null) {
			return null;
		}
		else {
			// The cast keeps only the low 16 bits: 70000 becomes 4464.
			return (short) pidAnn.value();
		}
	}

	/**
	 * The annotation is looked up on the object's runtime class, not on any declared type, and a
	 * null pojo throws NullPointerException.
	 */
	public static Integer packetIdAsInt(Object pojo) {
		return packetIdAsInt(pojo.getClass());
	}
	
}
