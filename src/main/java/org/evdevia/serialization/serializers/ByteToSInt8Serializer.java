/*
 * Adapts the one-byte signed serializer to Byte objects: the base class writes and reads the byte,
 * and these hooks convert it to and from a boxed Byte.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class ByteToSInt8Serializer extends SInt8Serializer {

	public ByteToSInt8Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected byte asByte(Object obj) {
		// A value that is not a Byte fails here with ClassCastException.
		Byte b = (Byte) obj;
		return b.byteValue();
	}

	protected Object fromByte(byte value) {
		return new Byte(value);
	}

	public Class getSerializedType() {
		return Byte.class;
	}

	public Object newInstance() {
		return new Byte((byte) 0);
	}

}
