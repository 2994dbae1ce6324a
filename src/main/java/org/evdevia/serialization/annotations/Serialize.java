package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.RawType;

/**
 * Serialization helpers for POJO attribute level.
 * 
 * <p>
 * This is the serialization information for a method of a class whose value
 * is serialized.
 * </p>
 * <p>
 * The value type must support the serializer defined here, else the
 * serialization fails; for instance defining a UInt8 for a String will be an
 * error at runtime.
 * </p>
 * <p>
 * Example:
 * <i>@Serialize(RawType.UInt32)</i> on a method returning a long value.
 * </p>
 * 
 * @see VersionedSerialize
 * @see MultiVersionedSerialize
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
@Documented
public @interface Serialize {
	/**
	 * Raw type used to serialize the value.
	 * 
	 * @see RawType
	 */
	RawType value() default RawType.Other;

	/**
	 * Byteorder to use for binary values. Shall be set for every numerical or
	 * otherwise binary value where byte order shall be distinguished.
	 */
	ByteOrder byteOrder() default ByteOrder.Default;

	/**
	 * For stringform serialization, indicates which encoding to use
	 */
	String charsetName() default "UTF-8";

	/**
	 * The length indicator type is used for length prefixed data (in fact
	 * length prefixed strings).
	 */
	RawType lengthIndicatorType() default RawType.UInt16;

	/**
	 * Byte length of a fixed length type, such as ByteArray. Zero for
	 * non-existent or variable length field.
	 */
	int rawLength() default 0;
}
