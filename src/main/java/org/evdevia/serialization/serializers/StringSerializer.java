/*
 * Base class for the string serializers here: it stores the charset name they use to encode and
 * decode, and reports String as the serialized type.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.Serializer;
import org.evdevia.util.reflect.FieldAccessor;

public abstract class StringSerializer extends AbstractSerializer implements Serializer {

	/**
	 * Stored unchecked; an unknown name shows up only when a subclass encodes or decodes.
	 */
	protected String charsetName;

	public StringSerializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor, String charsetName) {
		super(protocolVersion, byteOrder, fieldAccessor);
		this.charsetName = charsetName;
	}	

	public Class getSerializedType() {
		return String.class;
	}	

}
