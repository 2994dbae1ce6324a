/*
 * Builds a PacketHandler from class lists, byte order, id type, version and serializer factory.
 */
package org.evdevia.serialization;

public interface PacketHandlerFactory
{
	public PacketHandler getHandler(Class[] inputClazzes,
			Class[] outputClazzes, ByteOrder byteOrder, RawType packetIdType,
			ProtocolVersion protocolVersion, SerializerFactory serializerFactory);
}
