package org.evdevia.serialization.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.evdevia.serialization.RawType;

/**
 * Add this annotation to classes, whose instances may be written into a message
 * stream and must therefore be identified with an ID.
 * 
 * @see PacketHandler
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Documented
public @interface PacketId
{
	// Packet id written in front of every instance of the annotated class.
	long value();

	long version() default 0;

	// Width meant for the id; BasicPacketHandler writes every id with its own packetIdType.
	RawType intType() default RawType.UInt32;
}
