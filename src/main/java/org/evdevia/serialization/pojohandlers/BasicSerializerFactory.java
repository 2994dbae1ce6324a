/*
 * Builds and caches Serializer objects for annotated POJO classes and their fields, keyed by name
 * and protocol version. A POJO serializer comes from the field names listed in the class's
 * field-list annotation. Each name is resolved to a FieldAccessor and turned into a field
 * serializer, and for a nested POJO type this recurses back into POJO creation with the field's
 * resolved byte order. Field serializers are chosen by pairing the field's raw type, annotated or
 * guessed from the Java type, with its Java type. Both kinds of serializer share one cache map,
 * and protocol versions named in annotations are instantiated once per class name and reused when
 * compared with the requested version.
 */
package org.evdevia.serialization.pojohandlers;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.NilProtocolVersion;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.SerializationException;
import org.evdevia.serialization.Serializer;
import org.evdevia.serialization.SerializerFactory;
import org.evdevia.serialization.annotations.MultiVersionedSerializationFields;
import org.evdevia.serialization.annotations.MultiVersionedSerialize;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.evdevia.serialization.annotations.VersionedSerializationFields;
import org.evdevia.serialization.annotations.VersionedSerialize;
import org.evdevia.serialization.serializers.ByteArraySerializer;
import org.evdevia.serialization.serializers.ByteToSInt8Serializer;
import org.evdevia.serialization.serializers.IntToSInt32Serializer;
import org.evdevia.serialization.serializers.IntToUInt16Serializer;
import org.evdevia.serialization.serializers.LengthPrefixedStringSerializer;
import org.evdevia.serialization.serializers.LongToUInt32Serializer;
import org.evdevia.serialization.serializers.ShortToSInt16Serializer;
import org.evdevia.serialization.serializers.ShortToUInt8Serializer;
import org.evdevia.serialization.serializers.ZeroTerminatedStringSerializer;
import org.evdevia.serialization.util.SerializationHelpers;
import org.evdevia.util.lang.Pair;
import org.evdevia.util.reflect.FieldAccessor;
import org.evdevia.util.reflect.POJOFieldAccessor;

public class BasicSerializerFactory implements SerializerFactory {
	/**
	 * Holds POJO serializers keyed by class name and field serializers keyed by declaring class
	 * name, a dot and field name, each paired with the protocol version; the byte order is not
	 * part of the key.
	 */
	protected HashMap<Pair<String,ProtocolVersion>, Serializer> serializerCache = new HashMap<Pair<String,ProtocolVersion>, Serializer>();
	/**
	 * Protocol version instances by class name, filled by createProtocolVersion so each name is
	 * instantiated only once.
	 */
	protected TreeMap<String, ProtocolVersion> protocolVersionsByClassname = new TreeMap<String, ProtocolVersion>();

	public Serializer getPojoSerializer(Class clazz, ProtocolVersion protocolVersion, ByteOrder byteOrder) {
		Pair<String,ProtocolVersion> hashKey = new Pair<String, ProtocolVersion>(clazz.getName(), protocolVersion);
		// On a miss the serializer is built and stored before being returned; a build that throws
		// stores nothing. Because the byte order is not in the key, a later call for the same
		// class and version gets the serializer built with the first call's order.
		if (!serializerCache.containsKey(hashKey)) {
			serializerCache.put(hashKey, createPojoSerializer(clazz, protocolVersion, byteOrder));
		}
		return serializerCache.get(hashKey);
	}

	public Serializer getFieldSerializer(FieldAccessor fieldAccessor, ProtocolVersion protocolVersion, ByteOrder byteOrder) {
		// For field age of class a.Person under version v the key is ("a.Person.age", v), so each
		// field gets one serializer per version.
		Pair<String,ProtocolVersion> hashKey = new Pair<String, ProtocolVersion>(fieldAccessor.getDeclaringClass().getName()+"."+fieldAccessor.getName(), protocolVersion);
		if (!serializerCache.containsKey(hashKey)) {
			serializerCache.put(hashKey, createFieldSerializer(fieldAccessor, protocolVersion, byteOrder));
		}
		return serializerCache.get(hashKey);
	}

	@SuppressWarnings("unchecked")
	protected Serializer createPojoSerializer(Class pojoClazz, ProtocolVersion protocolVersion, ByteOrder defaultByteOrder) {
		// A top-level POJO has no enclosing field, hence the null parent accessor.
		return createPojoSerializer(pojoClazz, protocolVersion, defaultByteOrder, null);
	}


	@SuppressWarnings("unchecked")
	protected Serializer createPojoSerializer(Class pojoClazz, ProtocolVersion protocolVersion, ByteOrder defaultByteOrder, FieldAccessor parentFieldAccessor) {
		// Determine field list 
		SerializationFields sfAnn = null;
		// 1st look for MultiVersionedSerializationFields
		MultiVersionedSerializationFields mvsfAnn = 
			(MultiVersionedSerializationFields) pojoClazz.getAnnotation(MultiVersionedSerializationFields.class);
		if (mvsfAnn != null) {
			VersionedSerializationFields[] vsfarray = mvsfAnn.value();
			for (VersionedSerializationFields vsfieldset : vsfarray) {
				// Each entry's version string is turned into a cached ProtocolVersion and compared
				// with equals; the first match wins.
				if (createProtocolVersion(vsfieldset.protocolVersion()).equals(protocolVersion)) {
					sfAnn = vsfieldset.fields();
					break;
				}
			}
			if (sfAnn == null)
				throw new SerializationException("BasicSerializerFactory.createFieldHandle(): Class "+pojoClazz.getName()+" has @MultiVersionedSerializationFields annotation but in there is no VersionedSerializationFields for version "+protocolVersion.getClass().getName());
		}
		// 2nd look for VersionedSerializationFields 
		if (sfAnn == null) {
			VersionedSerializationFields vsfAnn = (VersionedSerializationFields)pojoClazz.getAnnotation(VersionedSerializationFields.class);
			if (vsfAnn != null) {
				if (!createProtocolVersion(vsfAnn.protocolVersion()).equals(protocolVersion))
					throw new SerializationException("BasicSerializerFactory.createFieldHandle(): Class "+pojoClazz.getName()+" has @VersionedSerializationFields annotation but it has not the required VersionedSerializationFields version "+protocolVersion.getClass().getName());
				sfAnn = vsfAnn.fields();
			}
		}
		// 3rd look for simple SerializationFields
		if (sfAnn == null) {
			sfAnn = (SerializationFields) pojoClazz.getAnnotation(SerializationFields.class);
		}
		// One of the field list annotations is required
		if (sfAnn == null) {
			throw new SerializationException("BasicSerializerFactory.createFieldHandle(): Class " + pojoClazz.getName()
					+ " has no @SerializationFields annotation.");
		}

		Vector<Serializer> childWorkers = new Vector<Serializer>();
		// Child serializers are added in the order the names appear in the annotation, and
		// BasicPOJOSerializer receives them in that order.
		String[] memberNames = sfAnn.value();
		for (String memberName : memberNames) {
			FieldAccessor fieldAccessor = null;
			try {
				// Checked lookup failures are rethrown as SerializationException naming the member
				// and the class.
				fieldAccessor = new POJOFieldAccessor(pojoClazz, memberName);
			} catch (SecurityException e) {
				throw new SerializationException(
						"BasicSerializerFactory.createFieldHandle(): SecurityException searching field " + memberName
								+ " of Class " + pojoClazz.getName(), e);
			} catch (NoSuchMethodException e) {
				throw new SerializationException(
						"BasicSerializerFactory.createFieldHandle(): NoSuchMethodException searching field "
								+ memberName + " of Class " + pojoClazz.getName(), e);
			}
			
			// Goes through the cache, so a field's serializer is built only once per version even
			// when several POJO serializers are created.
			Serializer fieldSerializer = getFieldSerializer(fieldAccessor, protocolVersion, defaultByteOrder);
			childWorkers.add(fieldSerializer);
		}

		// parentFieldAccessor is null at top level and the enclosing field's accessor for a nested
		// POJO.
		return new BasicPOJOSerializer(protocolVersion, defaultByteOrder, 
			parentFieldAccessor, pojoClazz, childWorkers);
	}

	public ProtocolVersion createProtocolVersion(String protocolVersionKey) {
		// A missing or empty key stands for NilProtocolVersion, so unversioned annotations resolve
		// to that version's instance.
		if (protocolVersionKey == null || protocolVersionKey.length() == 0)
			protocolVersionKey = NilProtocolVersion.class.getName();
		if (protocolVersionsByClassname.containsKey(protocolVersionKey))
			return protocolVersionsByClassname.get(protocolVersionKey);

		// If loading or instantiation fails, a SerializationException names the key and nothing
		// is cached.
		ProtocolVersion protocolVersion = null;
		try {
			@SuppressWarnings("unchecked")
			Class pvClass = Class.forName(protocolVersionKey);
			protocolVersion = (ProtocolVersion) pvClass.newInstance();
		} catch (ClassNotFoundException e) {
			throw new SerializationException("BasicSerializerFactory.createProtocolVersion(): cannot create protocol version " + protocolVersionKey, e);
		} catch (InstantiationException e) {
			throw new SerializationException("BasicSerializerFactory.createProtocolVersion(): cannot create protocol version " + protocolVersionKey, e);
		} catch (IllegalAccessException e) {
			throw new SerializationException("BasicSerializerFactory.createProtocolVersion(): cannot create protocol version " + protocolVersionKey, e);
		}
		protocolVersionsByClassname.put(protocolVersionKey, protocolVersion);

		return protocolVersion;
	}

	@SuppressWarnings("unchecked")
	protected Serializer createFieldSerializer(FieldAccessor fieldAccessor, ProtocolVersion protocolVersion, ByteOrder defaultByteOrder) {
		Serialize serAnn = null;

		// 1st look for MultiVersionedSerialize
		MultiVersionedSerialize mvsAnn = (MultiVersionedSerialize) fieldAccessor
				.getAnnotation(MultiVersionedSerialize.class);
		if (mvsAnn != null) {
			for (VersionedSerialize vsAnn : mvsAnn.value()) {
				if (createProtocolVersion(vsAnn.protocolVersion()).equals(protocolVersion)) {
					serAnn = vsAnn.value();
					break;
				}
			}
			if (serAnn == null)
				throw new SerializationException(
						"BasicSerializerFactory.createFieldHandle(): Field "
								+ fieldAccessor.getName() + " of Class " + fieldAccessor.getDeclaringClass().getName()
								+ " has @MultiVersionedSerialize annotation but in there is no @Serialize for required version "
                                + protocolVersion.getClass().getName());
		}

		// 2nd look for VersionedSerialize
		if (serAnn == null) {
			VersionedSerialize vsAnn = (VersionedSerialize) fieldAccessor.getAnnotation(VersionedSerialize.class);
			if (vsAnn != null) {
				if (createProtocolVersion(vsAnn.protocolVersion()).equals(protocolVersion))
					serAnn = vsAnn.value();
				else
					throw new SerializationException(
						"BasicSerializerFactory.createFieldHandle(): Field "
								+ fieldAccessor.getName() + " of Class " + fieldAccessor.getDeclaringClass().getName()
								+ " has @VersionedSerialize annotation but not with required version "
                                + protocolVersion.getClass().getName());
			}
		}

		// ok, default settings!
		RawType rawType = null;
		ByteOrder parentByteOrder = defaultByteOrder;
		// A null default means no order was passed down, so the running system's order is used.
		if (parentByteOrder == null)
			parentByteOrder = SerializationHelpers.detectSystemByteOrder();
		ByteOrder fieldByteOrder = parentByteOrder;

		// as last resort
		if( serAnn == null )
			serAnn = (Serialize) fieldAccessor.getAnnotation(Serialize.class);
		
		// Override default settings with values from Serialize annotation
		if( serAnn != null ) {
			rawType = serAnn.value();
			// Inverse flips the inherited order: a parent order of MSBFirst gives LSBFirst, and
			// any other parent order gives MSBFirst. Default keeps the parent order, and any other
			// annotated value replaces it.
			if (serAnn.byteOrder() == ByteOrder.Inverse) {
				if (fieldByteOrder == ByteOrder.MSBFirst)
					fieldByteOrder = ByteOrder.LSBFirst;
				else
					fieldByteOrder = ByteOrder.MSBFirst;
			} else if (serAnn.byteOrder() != ByteOrder.Default) {
				fieldByteOrder = serAnn.byteOrder();
			}
		}
		
		if (rawType == null) {
			// Try to guess appropriate rawtype from java type
			rawType = SerializationHelpers.guessRawType(fieldAccessor.getType());
			if (rawType == null) {
				throw new SerializationException(
						"BasicSerializerFactory.createFieldHandle(): Could not guess RawType for field "
								+ fieldAccessor.getName() + " of Class " + fieldAccessor.getDeclaringClass().getName());
			}
		}
		
		// If the field is a POJO we will call ourself with the field class and pass the parentFieldAccessor and the 
		// ByteOrder determined from the Serialize annotation (e.g. LSBFirst or MSBFirst or whatever)
		if( rawType == RawType.Other ) {
			
			// A nested POJO's serializer is built with this field's resolved byte order as its
			// default and this accessor as its parent, then cached under the declaring class,
			// field name and version.
			Pair<String, ProtocolVersion> hashKey = new Pair<String, ProtocolVersion>(fieldAccessor.getDeclaringClass()+"."+fieldAccessor.getName(), protocolVersion);
			Serializer complexFieldSerializer = null;
			if (serializerCache.containsKey(hashKey)) {
				complexFieldSerializer = serializerCache.get(hashKey);
			} else {
				complexFieldSerializer = createPojoSerializer(fieldAccessor.getType(), protocolVersion, fieldByteOrder, fieldAccessor);		
				serializerCache.put(hashKey, complexFieldSerializer);
			}
			return complexFieldSerializer;
			
		}
		
		// Finally create the best Field serializer we can find based on available RawTypes and JavaTypes
		Class fieldType = fieldAccessor.getType();
		// Each raw type is accepted only with matching Java types. Unsigned types map to a wider
		// signed Java type so every value fits: UInt32 to long, UInt16 to int, UInt8 to short.
		if (rawType == RawType.ZeroTerminatedString && fieldType == String.class) {
			// UTF-8 applies only when there is no annotation; with one, the annotation's
			// charsetName is used.
			String charsetName = "UTF-8";
			if( serAnn != null )
				charsetName = serAnn.charsetName();
			return new ZeroTerminatedStringSerializer(protocolVersion, fieldByteOrder, fieldAccessor, charsetName);
			
		} else if (rawType == RawType.LengthPrefixedString && fieldType == String.class) {
			String charsetName = "UTF-8";
			// Without an annotation the length prefix is a UInt16.
			RawType lengthIndicatorType = RawType.UInt16;
			if( serAnn != null ) {
				charsetName = serAnn.charsetName();
				lengthIndicatorType = serAnn.lengthIndicatorType();
			}
			return new LengthPrefixedStringSerializer(protocolVersion, fieldByteOrder, fieldAccessor, charsetName, lengthIndicatorType);
			
		} else if (rawType == RawType.ByteArray) {
			// ByteArray is accepted for any Java field type; without an annotation the length
			// passed is 0.
			int rawLength = 0;
			if( serAnn != null ) 
				rawLength = serAnn.rawLength();
			return new ByteArraySerializer(protocolVersion, fieldByteOrder, fieldAccessor, rawLength);
			
		} else if (rawType == RawType.UInt32 && (fieldType == Long.class || fieldType == long.class) ) {	
			return new LongToUInt32Serializer(protocolVersion, fieldByteOrder, fieldAccessor);
			
		} else if (rawType == RawType.SInt32 && (fieldType == Integer.class || fieldType == int.class) ) {
			return new IntToSInt32Serializer(protocolVersion, fieldByteOrder, fieldAccessor);
					
		} else if (rawType == RawType.UInt16 && (fieldType == Integer.class || fieldType == int.class) ) {
			return new IntToUInt16Serializer(protocolVersion, fieldByteOrder, fieldAccessor);	
			
		} else if (rawType == RawType.SInt16 && (fieldType == Short.class || fieldType == short.class) ) {
			return new ShortToSInt16Serializer(protocolVersion, fieldByteOrder, fieldAccessor);
						
		} else if (rawType == RawType.UInt8 && (fieldType == Short.class || fieldType == short.class) ) {
			return new ShortToUInt8Serializer(protocolVersion, fieldByteOrder, fieldAccessor);
			
		} else if (rawType == RawType.SInt8 && (fieldType == Byte.class || fieldType == byte.class) ) {
			return new ByteToSInt8Serializer(protocolVersion, fieldByteOrder, fieldAccessor);
				
		}

		// Reached when the raw type and Java type form none of the pairs above, for example UInt16
		// on a long field.
		throw new SerializationException("Could not create field serializer for field "
				+ fieldAccessor.getName() + " of Class " + fieldAccessor.getDeclaringClass().getName());
	}

}
