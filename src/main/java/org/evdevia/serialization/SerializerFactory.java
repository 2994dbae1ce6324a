package org.evdevia.serialization;

import org.evdevia.util.reflect.FieldAccessor;

public interface SerializerFactory
{
	/**
	 * Get a serializer for the given POJO class, protocol version and byte
	 * order.
	 */
	Serializer getPojoSerializer(Class pojoClass,
			ProtocolVersion protocolVersion, ByteOrder byteOrder);

	/**
	 * Get a serializer for one POJO field, chosen by the field's annotations and the requested
	 * version.
	 */
	Serializer getFieldSerializer(FieldAccessor fieldAccessor,
			ProtocolVersion requestedVersion,
			ByteOrder byteOrder);
}
