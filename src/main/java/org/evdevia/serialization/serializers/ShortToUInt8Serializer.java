/*
 * Adapts the unsigned 8-bit serializer to Short objects, which hold 0 to 255 as positive numbers,
 * unlike a Java byte.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class ShortToUInt8Serializer extends UInt8Serializer {

	public ShortToUInt8Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected short asShort(Object obj) {
		// LengthPrefixedStringSerializer passes its byte count here as a Short when the prefix is
		// UInt8.
		Short s = (Short) obj;
		return s.shortValue();
	}

	protected Object fromShort(short value) {
		return new Short(value);
	}

	public Class getSerializedType() {
		return Short.class;
	}

	public Object newInstance() {
		return new Short((short) 0);
	}

}
