/*
 * Adapts the signed 16-bit serializer to Short objects; the base class chooses the byte order and
 * does the stream work, and these hooks box and unbox.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.util.reflect.FieldAccessor;

public class ShortToSInt16Serializer extends SInt16Serializer {

	public ShortToSInt16Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	protected short asShort(Object obj) {
		Short s = (Short) obj;
		return s.shortValue();
	}

	protected Object fromShort(short value) {
		return new Short(value);
	}

	public Class getSerializedType() {
		return Short.class;
	}

	/**
	 * The zero Short is the default value this serializer creates.
	 */
	public Object newInstance() {
		return new Short((short) 0);
	}

}
