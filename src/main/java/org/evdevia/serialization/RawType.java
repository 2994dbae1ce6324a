package org.evdevia.serialization;

/**
 * Raw serializable types supported.
 * 
 * @see Serialize
 * @see VersionedSerialize
 * @see SerializationFields
 * @see VersionedSerializationFields
 */
public enum RawType
{
	/**
	 * The default, i.e. serialize the object in its pojo serializable
	 * representation.
	 */
	Other,
	/**
	 * Type to support fixed (unsigned) serialized binary values.
	 * 
	 * Since there are no unsigned integer types in java, the values are
	 * represented by the next wider java type.
	 */
	UInt32,
	/**
	 * Unsigned 16 bit value, held in the next wider java type.
	 */
	UInt16,
	/**
	 * Unsigned 8 bit value, held in the next wider java type.
	 */
	UInt8,
	/**
	 * Type to support fixed (signed) serialized binary values.
	 */
	SInt64,
	/**
	 * Signed 32 bit value.
	 */
	SInt32,
	/**
	 * Signed 16 bit value.
	 */
	SInt16,
	/**
	 * Signed 8 bit value.
	 */
	SInt8,
	/**
	 * Type to support serialization of byte arrays.
	 */
	ByteArray,
	/**
	 * Type to support zero terminated strings.
	 */
	ZeroTerminatedString,
	/**
	 * Type to support length prefixed strings.
	 * 
	 * The type of the length prefix is given by
	 * {@link org.evdevia.serialization.annotations.Serialize#lengthIndicatorType()}.
	 */
	LengthPrefixedString;
}
