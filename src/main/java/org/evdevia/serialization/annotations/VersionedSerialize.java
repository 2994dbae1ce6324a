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
 * @see MultiVersionedSerialize
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
@Documented
public @interface VersionedSerialize {
	// Serialization settings used under the given version.
	Serialize value();

	// Protocol version key for which these settings apply.
	String protocolVersion();
}
