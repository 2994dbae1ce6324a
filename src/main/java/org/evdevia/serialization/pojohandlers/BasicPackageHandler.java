/*
 * Maps packet classes to numeric ids taken from their PacketId annotation, and writes or reads
 * objects as a UInt32 id followed by the object's POJO serialization. The constructor fills three
 * maps once from the input and output class lists, using one serializer per class from the
 * SerializerFactory. readObject then maps id to serializer, and writeObject maps the runtime class
 * to id and serializer. Only RawType.UInt32 ids are accepted; any other type makes the constructor
 * throw before any class is registered.
 */
package org.evdevia.serialization.pojohandlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.NilProtocolVersion;
import org.evdevia.serialization.PacketHandler;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.Serializer;
import org.evdevia.serialization.SerializerFactory;
import org.evdevia.serialization.annotations.PacketId;
import org.evdevia.serialization.serializers.LongToUInt32Serializer;

public class BasicPackageHandler implements PacketHandler
{
	protected Class[] inputClazzes;
	protected Class[] outputClazzes;
	protected ByteOrder byteOrder;
	protected RawType packetIdType;
	protected ProtocolVersion protocolVersion;
	protected Serializer packetIdSerializer;
	/**
	 * Keys are Long, matching the boxed value that readObject casts the id serializer's result to.
	 */
	protected HashMap<Long, Serializer> serializersByPacketId;
	protected HashMap<Class, Serializer> serializersByClass;
	protected HashMap<Class, Long> packetIdsByClass;

	public BasicPackageHandler(Class[] inputClazzes, Class[] outputClazzes,
			ByteOrder byteOrder, RawType packetIdType,
			ProtocolVersion protocolVersion, SerializerFactory serializerFactory)
	{
		this.inputClazzes = inputClazzes;
		this.outputClazzes = outputClazzes;
		this.byteOrder = byteOrder;
		this.packetIdType = packetIdType;
		this.protocolVersion = protocolVersion;
		if (this.protocolVersion == null)
			this.protocolVersion = new NilProtocolVersion();

		if (packetIdType == RawType.UInt32)
		{
			packetIdSerializer = new LongToUInt32Serializer(protocolVersion,
					byteOrder, null);
			serializersByPacketId = new HashMap<Long, Serializer>();
			serializersByClass = new HashMap<Class, Serializer>();
			packetIdsByClass = new HashMap<Class, Long>();
			for (Class clazz : inputClazzes)
			{
				// A class without PacketId gets null here, and pidAnn.value() then throws
				// NullPointerException.
				PacketId pidAnn = (PacketId) clazz
						.getAnnotation(PacketId.class);
				Long packetId = pidAnn.value();
				Serializer serializer = serializerFactory.getPojoSerializer(
						clazz, protocolVersion, byteOrder);
				serializersByPacketId.put(packetId, serializer);
				serializersByClass.put(clazz, serializer);
				packetIdsByClass.put(clazz, packetId);
			}
			for (Class clazz : outputClazzes)
			{
				// Classes already registered as input are skipped, so a class in both lists shares
				// one serializer and id.
				if(!serializersByClass.containsKey(clazz))
				{
					PacketId pidAnn = (PacketId) clazz
							.getAnnotation(PacketId.class);
					Long packetId = pidAnn.value();
					Serializer serializer = serializerFactory.getPojoSerializer(
							clazz, protocolVersion, byteOrder);
					serializersByPacketId.put(packetId, serializer);
					serializersByClass.put(clazz, serializer);
					packetIdsByClass.put(clazz, packetId);
				}
			}
			return;
		}
		throw new RuntimeException(
				"BasicPackageHandler() only supports packetIdType RawType.UInt32");
	}

	public Object readObject(InputStream is) throws IOException
	{
		Long packetId = (Long) packetIdSerializer.deserialize(is);
		Serializer pojoSerializer = serializersByPacketId.get(packetId);
		// An id with no registered class ends reading with an IOException after the id bytes are
		// consumed, leaving the object's bytes unread.
		if (pojoSerializer == null)
			throw new IOException("BasicPackageHandler.readObject(): unknown packet id " + packetId);
		return pojoSerializer.deserialize(is);
	}

	public void writeObject(OutputStream os, Object obj) throws IOException
	{
		// Lookup uses the exact runtime class, so a subclass of a registered class finds no id or
		// serializer.
		packetIdSerializer.serialize(os, packetIdsByClass.get(obj.getClass()));
		Serializer pojoSerializer = serializersByClass.get(obj.getClass());
		pojoSerializer.serialize(os, obj);
	}
	
	public ProtocolVersion getPreferredWriteVersion() {
        return protocolVersion;
    }

    /**
     * Only replaces the stored field; serializers built in the constructor keep the version they
     * were given.
     */
    public void setPreferredWriteVersion(ProtocolVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
