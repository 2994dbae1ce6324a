/*
 * Writes and reads a single signed byte. Byte order does not apply, so subclasses supply only
 * asByte and fromByte to convert their Java type.
 */
package org.evdevia.serialization.serializers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.util.reflect.FieldAccessor;

public abstract class SInt8Serializer extends AbstractSerializer {

	public SInt8Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		byte [] value = new byte[1];
		value[0] = asByte(obj);
		os.write(value);
	}
	
	protected abstract byte asByte(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		byte [] value = new byte[1];
		// Reads one byte into the array, and the value keeps Java's signed byte range, so 0xFF
		// comes back as -1.
		is.read(value, 0, 1);
		return fromByte(value[0]);
	}
	
	protected abstract Object fromByte(byte value);

	public RawType rawType() {
		return RawType.SInt8;
	}

}
