package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for field serializers, that uses a list of
 * {@link VersionedSerialize}.
 * 
 * Refer to them for further documentation.
 * 
 * @see Serialize
 * @see VersionedSerialize
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
@Documented
public @interface MultiVersionedSerialize
{
	// One Serialize setting per protocol version; each entry is a VersionedSerialize.
	VersionedSerialize[] value();
}
