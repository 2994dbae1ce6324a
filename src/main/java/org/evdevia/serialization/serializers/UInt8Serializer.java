/*
 * Writes and reads one unsigned byte, ignoring byte order. Subclasses convert through asShort and
 * fromShort, and a short holds 0 to 255 as positive numbers.
 */
package org.evdevia.serialization.serializers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.util.reflect.FieldAccessor;

public abstract class UInt8Serializer extends AbstractSerializer {
	
	public UInt8Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		short value = asShort(obj);
		// OutputStream.write(int) sends only the low eight bits, so 300 is written as 44.
		os.write(value);
	}
	
	protected abstract short asShort(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		short value;
		// read() returns a byte as 0 to 255, so 0xFF arrives as 255 rather than -1.
		value = (short) is.read();
		return fromShort(value);		
	}
	
	protected abstract Object fromShort(short value);

	public RawType rawType() {
		return RawType.UInt8;
	}

}
