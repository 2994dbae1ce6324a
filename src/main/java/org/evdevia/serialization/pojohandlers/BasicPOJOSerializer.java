/*
 * Serializes an object by running a list of child serializers over its fields in a fixed order. It
 * deserializes by creating a fresh instance and filling the same fields in that order. Each child
 * brings its own FieldAccessor, which serialize uses to read a field value and deserialize uses to
 * set it, so the vector order is the wire order and both sides must share it. Reflection errors
 * from accessors or instantiation are wrapped in RuntimeException naming the field and class,
 * while IOException from the streams passes through unchanged.
 */
package org.evdevia.serialization.pojohandlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.Serializer;
import org.evdevia.serialization.serializers.AbstractSerializer;
import org.evdevia.util.reflect.FieldAccessor;

/**
 * A basic abstraction of POJO serialization.
 * 
 * @see Serializer
 * @see Serialize
 * @see SerializationFields
 */
public class BasicPOJOSerializer extends AbstractSerializer
{
	/**
	 * Shared with callers through getChildWorkers and setChildWorkers; its order fixes the byte
	 * layout, and an empty vector writes nothing and reads back a bare new instance.
	 */
	protected Vector<Serializer> childWorkers;
	protected Class pojoClass;
	protected static Log log = LogFactory.getLog(BasicPOJOSerializer.class);

	/**
	 * Construct the serializer for the given POJO class; the child workers
	 * serialize the fields of the POJO in the order of the vector.
	 */
	public BasicPOJOSerializer(ProtocolVersion protocolVersion,
			ByteOrder byteOrder, FieldAccessor fieldAccessor, Class pojoClass,
			Vector<Serializer> childWorkers)
	{
		super(protocolVersion, byteOrder, fieldAccessor);
		this.pojoClass = pojoClass;
		this.childWorkers = childWorkers;
	}

	public Class getSupportedClass()
	{
		return pojoClass;
	}

	/**
	 * Each child gets the value its own accessor reads from pojo, so a field that has no child
	 * worker is simply not written.
	 */
	public void serialize(OutputStream os, Object pojo) throws IOException
	{
		for (Serializer childWorker : childWorkers)
		{
			try
			{
				childWorker.serialize(os, childWorker.getFieldAccessor()
						.getValueOf(pojo));
			} catch (IllegalArgumentException e)
			{
				throw new RuntimeException("BasicPOJOSerializer.serialize(): "
						+ "Problem serialzing field "
						+ childWorker.getFieldAccessor().getName()
						+ " of class " + getSupportedClass().getName(), e);
			} catch (IllegalAccessException e)
			{
				throw new RuntimeException("BasicPOJOSerializer.serialize(): "
						+ "Problem serialzing field "
						+ childWorker.getFieldAccessor().getName()
						+ " of class " + getSupportedClass().getName(), e);
			} catch (InvocationTargetException e)
			{
				throw new RuntimeException("BasicPOJOSerializer.serialize(): "
						+ "Problem serialzing field "
						+ childWorker.getFieldAccessor().getName()
						+ " of class " + getSupportedClass().getName(), e);
			}
		}
	}

	public Object deserialize(InputStream is) throws IOException
	{
		Object pojo;
		try
		{
			// Class.newInstance needs an accessible no-argument constructor; without one the
			// exception is wrapped below and no bytes are read.
			pojo = pojoClass.newInstance();
		} catch (InstantiationException e1)
		{
			throw new RuntimeException("BasicPOJOSerializer.deserialize(): "
					+ "Problem deserialzing object of class "
					+ getSupportedClass().getName(), e1);
		} catch (IllegalAccessException e1)
		{
			throw new RuntimeException("BasicPOJOSerializer.deserialize(): "
					+ "Problem deserialzing object of class "
					+ getSupportedClass().getName(), e1);
		}
		for (Serializer childWorker : childWorkers)
		{
			// The child consumes its bytes before the value is set, so a failing setter leaves the
			// stream positioned after that field.
			Object subObject = childWorker.deserialize(is);
			try
			{
				childWorker.getFieldAccessor().setValueOn(pojo, subObject);
			} catch (IllegalArgumentException e)
			{
				throw new RuntimeException(
						"BasicPOJOSerializer.deserialize(): "
								+ "Problem deserialzing field "
								+ childWorker.getFieldAccessor().getName()
								+ " of class " + getSupportedClass().getName(),
						e);
			} catch (IllegalAccessException e)
			{
				throw new RuntimeException(
						"BasicPOJOSerializer.deserialize(): "
								+ "Problem deserialzing field "
								+ childWorker.getFieldAccessor().getName()
								+ " of class " + getSupportedClass().getName(),
						e);
			} catch (InvocationTargetException e)
			{
				throw new RuntimeException(
						"BasicPOJOSerializer.deserialize(): "
								+ "Problem deserialzing field "
								+ childWorker.getFieldAccessor().getName()
								+ " of class " + getSupportedClass().getName(),
						e);
			}
		}
		return pojo;
	}

	public Class getSerializedType()
	{
		return pojoClass;
	}

	/**
	 * Reports RawType.Other, the default for whole POJOs rather than a fixed-width raw value.
	 */
	public RawType rawType()
	{
		return RawType.Other;
	}

	/**
	 * Returns the stored vector itself, so changes to it change what later serialize and
	 * deserialize calls do.
	 */
	public Vector<Serializer> getChildWorkers()
	{
		return childWorkers;
	}

	public void setChildWorkers(Vector<Serializer> childWorkers)
	{
		this.childWorkers = childWorkers;
	}

	/**
	 * Same instantiation as the start of deserialize, without reading any fields.
	 */
	public Object newInstance()
	{
		try
		{
			return pojoClass.newInstance();
		} catch (InstantiationException e)
		{
			throw new RuntimeException(
					"BasicPOJOSerializer.newInstance(): "
							+ "Problem instantiating object of class "
							+ this.pojoClass.getName(), e);
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(
					"BasicPOJOSerializer.newInstance(): "
							+ "Problem instantiating object of class "
							+ this.pojoClass.getName(), e);
		}
	}		
}
