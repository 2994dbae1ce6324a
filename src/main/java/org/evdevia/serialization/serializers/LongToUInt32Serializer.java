/*
 * Adapts the unsigned 32-bit serializer to Long objects, whose range covers 0 to 4294967295; the
 * base class handles byte order and the stream.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class LongToUInt32Serializer extends UInt32Serializer {

	public LongToUInt32Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected long asLong(Object obj) {
		// LengthPrefixedStringSerializer passes its byte count here as a Long when the prefix is
		// UInt32.
		Long l = (Long) obj;
		return l.longValue();
	}

	protected Object fromLong(long value) {
		return new Long(value);
	}

	public Class getSerializedType() {
		return Long.class;
	}

	public Object newInstance() {
		return new Long(0L);
	}

}
