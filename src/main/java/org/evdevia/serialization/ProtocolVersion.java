package org.evdevia.serialization;

/**
 * A protocol version is mainly usefull to be a key in serializer and packet
 * handler factories, i.e. having different versions of serializers.
 * 
 * @see MultiVersionedSerializationFields
 * @see VersionedSerialize
 * @see PacketHandler
 * @see PacketHandlerFactory
 */
public interface ProtocolVersion
{
	/**
	 * Compare the two protocol versions. The receiver (i.e. this) should
	 * indicate, whether the given other version is compatible to the protocol
	 * version that is represented by this class, such that a serialized message
	 * created with the other version will be accepted by this version.
	 */
	public boolean isDownwardCompatible(ProtocolVersion other);

	/**
	 * Provide a supposedly static string identifying the _concrete_
	 * implementation of this class and the version key.
	 */
	public String protocolKey();
}
