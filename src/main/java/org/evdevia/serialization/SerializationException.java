package org.evdevia.serialization;

/**
 * Unchecked exception for classes and fields that can not be serialized as their annotations say.
 */
public class SerializationException extends RuntimeException
{
	/**
	 * The factories throw this for annotations they cannot turn into a serializer.
	 */
	public SerializationException(String message)
	{
		super(message);
	}

	public SerializationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
