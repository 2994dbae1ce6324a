/*
 * Adapts the unsigned 16-bit serializer to Integer objects, which hold the whole 0 to 65535 range
 * that a Java short could not; the base class does the byte-order work.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class IntToUInt16Serializer extends UInt16Serializer {

	public IntToUInt16Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected int asInteger(Object obj) {
		// LengthPrefixedStringSerializer passes its byte count through here as an Integer when the
		// prefix is UInt16.
		Integer i = (Integer) obj;
		return i.intValue();
	}

	protected Object fromInt(int value) {
		return new Integer(value);
	}

	public Class getSerializedType() {
		return Integer.class;
	}

	public Object newInstance() {
		return new Integer(0);
	}

}
