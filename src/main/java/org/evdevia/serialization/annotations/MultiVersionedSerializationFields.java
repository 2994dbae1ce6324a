package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a list of {@link VersionedSerializationFields}.
 * 
 * Refer to them for further documentation.
 * 
 * @see Serialize
 * @see VersionedSerializationFields
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Documented
public @interface MultiVersionedSerializationFields
{
	// One field list per protocol version; each entry is a VersionedSerializationFields.
	VersionedSerializationFields[] value();
}
