/*
 * Writes and reads a signed 32-bit value in the instance's byte order; subclasses supply only
 * asInt and fromInt to convert their own Java type.
 */
package org.evdevia.serialization.serializers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.util.BigEndian;
import org.evdevia.serialization.util.LittleEndian;
import org.evdevia.util.reflect.FieldAccessor;

public abstract class SInt32Serializer extends AbstractSerializer {

	public SInt32Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		int value = asInt(obj);
		// MSBFirst picks big-endian and every other setting picks little-endian, so 0x01020304 is
		// written as 01 02 03 04 or as 04 03 02 01.
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			BigEndian.writeInt(os, value);
		}
		else {
			LittleEndian.writeInt(os, value);
		}
	}

	protected abstract int asInt(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		int value;
		// Reading must use the same byte order as writing, or the bytes come back reversed, for
		// example 0x01020304 as 0x04030201.
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			value = BigEndian.readInt(is);
		}
		else {
			value = LittleEndian.readInt(is);
		}
		return fromInt(value);
	}

	protected abstract Object fromInt(int value);

	public RawType rawType() {
		return RawType.SInt32;
	}

}
