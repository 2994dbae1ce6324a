/*
 * Writes and reads a signed 16-bit value in the byte order configured on the instance. Subclasses
 * supply only the conversion between their Java type and a short, through asShort and fromShort.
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

public abstract class SInt16Serializer extends AbstractSerializer {

	public SInt16Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		short value = asShort(obj);
		// Only MSBFirst selects big-endian; any other ByteOrder value takes the little-endian
		// branch, so 0x1234 goes out as 12 34 or 34 12.
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			BigEndian.writeShort(os, value);
		}
		else {
			LittleEndian.writeShort(os, value);
		}
	}

	protected abstract short asShort(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		short value;
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			value = BigEndian.readShort(is);
		}
		else {
			value = LittleEndian.readShort(is);
		}
		return fromShort(value);
	}

	protected abstract Object fromShort(short value);

	public RawType rawType() {
		return RawType.SInt16;
	}

}
