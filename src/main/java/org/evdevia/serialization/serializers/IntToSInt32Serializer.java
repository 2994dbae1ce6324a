/*
 * Adapts the four-byte signed serializer to Integer objects; the base class handles byte order and
 * stream access, and these hooks only box and unbox.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class IntToSInt32Serializer extends SInt32Serializer {

	public IntToSInt32Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected int asInt(Object obj) {
		// A non-Integer argument fails with ClassCastException before any byte is written.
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
