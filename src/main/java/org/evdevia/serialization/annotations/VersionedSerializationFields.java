package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation allows for generating multiple Serializer implementations for
 * a POJO class - each with a different version.
 * 
 * @see Serialize
 * @see VersionedSerialize
 * @see MultiVersionedSerialize
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Documented
public @interface VersionedSerializationFields {
	// Protocol version key for which this field list applies.
	String protocolVersion();

	// Fields serialized, in list order, under that version.
	SerializationFields fields();
}
