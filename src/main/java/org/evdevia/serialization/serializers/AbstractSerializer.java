/*
 * Holds the settings that every concrete serializer here shares: protocol version, byte order and
 * field accessor. The constructor sets them and the setters can replace them. Subclasses read the
 * byte order through getByteOrder() on each serialize or deserialize call, so a change made with
 * setByteOrder applies to the next call.
 */
package org.evdevia.serialization.serializers;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.Serializer;
import org.evdevia.util.reflect.FieldAccessor;

public abstract class AbstractSerializer implements Serializer {

	protected ProtocolVersion protocolVersion;
	protected ByteOrder byteOrder;
	/**
	 * May be null: LengthPrefixedStringSerializer builds its prefix serializers with a null
	 * accessor.
	 */
	protected FieldAccessor fieldAccessor;

	public AbstractSerializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		this.protocolVersion = protocolVersion;
		this.byteOrder = byteOrder;
		this.fieldAccessor = fieldAccessor;
	}

	public ByteOrder getByteOrder() {
		return byteOrder;
	}
	public void setByteOrder(ByteOrder byteOrder) {
		this.byteOrder = byteOrder;
	}
	public ProtocolVersion getProtocolVersion() {
		return protocolVersion;
	}
	public void setProtocolVersion(ProtocolVersion protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
	public FieldAccessor getFieldAccessor() {
		return fieldAccessor;
	}
	public void setFieldAccessor(FieldAccessor fieldAccessor) {
		this.fieldAccessor = fieldAccessor;
	}
}
