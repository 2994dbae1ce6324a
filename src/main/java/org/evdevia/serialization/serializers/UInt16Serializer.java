/*
 * Writes and reads an unsigned 16-bit value in the instance's byte order, carried as an int so the
 * full 0 to 65535 range stays positive. Subclasses convert through asInteger and fromInt.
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

public abstract class UInt16Serializer extends AbstractSerializer {

	public UInt16Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		int value = asInteger(obj);
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			// Only MSBFirst selects the BigEndian helper; any other byte order uses LittleEndian.
			os.write(BigEndian.u16ToByteArrayMSBf(value));
		}
		else {
			os.write(LittleEndian.u16ToByteArrayLSBf(value));
		}
	}

	protected abstract int asInteger(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		int value;
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			// The value read is kept in an int, so 65535 stays 65535 instead of becoming -1 as it
			// would in a short.
			value = BigEndian.readUShort(is);
		}
		else {
			value = LittleEndian.readUShort(is);
		}
		return fromInt(value);
	}

	protected abstract Object fromInt(int value);

	public RawType rawType() {
		return RawType.UInt16;
	}

}
