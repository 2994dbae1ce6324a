package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for class level serialization of POJOs, i.e. short syntax
 * instead of a {@link Serialize} annotation at every attribute.
 * <p>
 * Use the {@link Serialize} annotation for fully flexible serialization; this
 * annotation only holds a list of attributes and it is serialized in the order
 * of that list.
 * 
 * @see Serialize
 * @see MultiVersionedSerializationFields
 * @see VersionedSerializationFields
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Documented
public @interface SerializationFields {
	/**
	 * List of field names of attributes of the class.
	 */
	String[] value();
}
