package org.evdevia.serialization.pojohandlers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.PacketHandler;
import org.evdevia.serialization.PacketHandlerFactory;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.SerializerFactory;

/**
 * Factory that always returns a new BasicPacketHandler.
 */
public class BasicPacketHandlerFactory implements PacketHandlerFactory
{
	public PacketHandler getHandler(Class[] inputClazzes,
			Class[] outputClazzes, ByteOrder byteOrder, RawType packetIdType,
			ProtocolVersion protocolVersion, SerializerFactory serializerFactory)
	{
		// Each call builds a new handler, which takes its serializers from serializerFactory;
		// unsupported id types throw a RuntimeException from this constructor.
		return new BasicPacketHandler(
				inputClazzes, outputClazzes, byteOrder, packetIdType,
				protocolVersion, serializerFactory);
	}
}
