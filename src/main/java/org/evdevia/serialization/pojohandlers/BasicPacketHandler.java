/*
 * Converts objects to packets made of an id followed by the object's POJO serialization, with the
 * id written as UInt32, UInt16 or UInt8 as chosen by packetIdType. The constructor picks the
 * matching id serializer, then registers every input class and every output class not already
 * seen, keyed both by id and by class, with serializers from the SerializerFactory. readObject
 * reads an id and dispatches on it. writeObject looks up the id and serializer by the object's
 * runtime class, so the two sides of a connection can use reversed class lists with the same ids.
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
import org.evdevia.serialization.serializers.IntToUInt16Serializer;
import org.evdevia.serialization.serializers.LongToUInt32Serializer;
import org.evdevia.serialization.serializers.ShortToUInt8Serializer;

public class BasicPacketHandler implements PacketHandler
{
	protected Class[] inputClazzes;
	protected Class[] outputClazzes;
	protected ByteOrder byteOrder;
	protected RawType packetIdType;
	protected ProtocolVersion protocolVersion;
	protected Serializer packetIdSerializer;
	/**
	 * Keys are Long, Integer or Short according to packetIdType, the same boxed type the id
	 * serializer yields on read.
	 */
	protected HashMap<Number, Serializer> serializersByPacketId;
	protected HashMap<Class, Serializer> serializersByClass;
	protected HashMap<Class, Number> packetIdsByClass;

	public BasicPacketHandler(Class[] inputClazzes, Class[] outputClazzes,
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

		// Starts null so that the check after the three tests catches any unsupported
		// packetIdType.
		packetIdSerializer = null;
		if (packetIdType == RawType.UInt32)
		{
			packetIdSerializer = new LongToUInt32Serializer(protocolVersion,
					byteOrder, null);
		}
		if (packetIdType == RawType.UInt16)
		{
			packetIdSerializer = new IntToUInt16Serializer(protocolVersion,
					byteOrder, null);
		}
		if (packetIdType == RawType.UInt8)
		{
			packetIdSerializer = new ShortToUInt8Serializer(protocolVersion,
					byteOrder, null);
		}
		// Reached for any id type other than the three above.
		if (packetIdSerializer == null)
			throw new RuntimeException(
					"BasicPacketHandler() only supports packetIdType RawType.UInt32, RawType.UInt16 or RawType.UInt8");

		serializersByPacketId = new HashMap<Number, Serializer>();
		serializersByClass = new HashMap<Class, Serializer>();
		packetIdsByClass = new HashMap<Class, Number>();

		for (Class clazz : inputClazzes)
		{
			PacketId pidAnn = (PacketId) clazz
					.getAnnotation(PacketId.class);
			// The boxed id type has to match what the id serializer returns on read (Long, Integer
			// or Short), since Long 5 and Integer 5 are not equal map keys, so it follows the
			// handler's packetIdType and not the annotation's intType.
			Number packetId=null;
			if(packetIdType == RawType.UInt32)
				packetId = new Long(pidAnn.value());
			// The int and short casts keep only the low bits of the annotation value: 65541 with
			// UInt8 becomes Short 5, the same key as 5.
			if(packetIdType == RawType.UInt16)
				packetId = new Integer((int)pidAnn.value());
			if(packetIdType == RawType.UInt8)
				packetId = new Short((short)pidAnn.value());
			Serializer serializer = serializerFactory.getPojoSerializer(
					clazz, protocolVersion, byteOrder);
			// Duplicate ids keep only the last class.
			serializersByPacketId.put(packetId, serializer);
			serializersByClass.put(clazz, serializer);
			packetIdsByClass.put(clazz, packetId);
		}
		for (Class clazz : outputClazzes)
		{
			// Classes also listed as input were registered already and are skipped, so they keep
			// the first serializer and id.
			if(!serializersByClass.containsKey(clazz))
			{
				PacketId pidAnn = (PacketId) clazz
						.getAnnotation(PacketId.class);
				Number packetId=null; 
				if(packetIdType == RawType.UInt32)
					packetId = new Long(pidAnn.value());
				if(packetIdType == RawType.UInt16)
					packetId = new Integer((int)pidAnn.value());
				if(packetIdType == RawType.UInt8)
					packetId = new Short((short)pidAnn.value());
				Serializer serializer = serializerFactory.getPojoSerializer(
						clazz, protocolVersion, byteOrder);
				serializersByPacketId.put(packetId, serializer);
				serializersByClass.put(clazz, serializer);
				packetIdsByClass.put(clazz, packetId);
			}
		}
	}

	public Object readObject(InputStream is) throws IOException
	{
		Number packetId = (Number) packetIdSerializer.deserialize(is);
		Serializer pojoSerializer = serializersByPacketId.get(packetId);
		// An unknown id raises IOException after the id bytes are consumed, before any object
		// bytes are read.
		if (pojoSerializer == null)
			throw new IOException("BasicPacketHandler.readObject(): unknown packet id " + packetId);
		return pojoSerializer.deserialize(is);
	}

	public void writeObject(OutputStream os, Object obj) throws IOException
	{
		// The exact runtime class must be registered; a subclass of a registered class has no
		// entry in either map.
		packetIdSerializer.serialize(os, packetIdsByClass.get(obj.getClass()));
		Serializer pojoSerializer = serializersByClass.get(obj.getClass());
		pojoSerializer.serialize(os, obj);
	}
	
	public ProtocolVersion getPreferredWriteVersion() {
        return protocolVersion;
    }

    /**
     * Only replaces the stored field; the id and POJO serializers built in the constructor are not
     * rebuilt.
     */
    public void setPreferredWriteVersion(ProtocolVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
