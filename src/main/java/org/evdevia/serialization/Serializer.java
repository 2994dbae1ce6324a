package org.evdevia.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.util.reflect.FieldAccessor;

/**
 * Interface for custom implementation of serializers; all serialization logic
 * is done through this interface. There are predefined basic serializers for
 * basic generic or basic POJO data types; more complex types (data structures)
 * can easily be defined on top of them.
 * <p>
 * The whole serialization process of a document is done by some kind of
 * composite serializer.
 * 
 * @see BasicPOJOSerializer
 * @see PacketHandler
 */
public interface Serializer
{
	/**
	 * Write the given object to the stream in this serializer's byte order and protocol version.
	 */
	public void serialize(OutputStream os, Object o) throws IOException;

	/**
	 * Read one value from the stream; it is the inverse of serialize.
	 */
	public Object deserialize(InputStream is) throws IOException;

	public ProtocolVersion getProtocolVersion();

	public ByteOrder getByteOrder();

	/**
	 * Java type of the values this serializer reads and writes.
	 */
	public Class getSerializedType();

	/**
	 * Accessor of the POJO field this serializer handles; packet id serializers are built with
	 * null here.
	 */
	public FieldAccessor getFieldAccessor();

	/**
	 * Raw wire type this serializer produces.
	 */
	public RawType rawType();
}
