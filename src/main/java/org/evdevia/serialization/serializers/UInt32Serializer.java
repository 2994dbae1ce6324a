/*
 * Writes and reads an unsigned 32-bit value in the instance's byte order, carried as a long so 0
 * to 4294967295 stays positive. Subclasses convert through asLong and fromLong.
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

public abstract class UInt32Serializer extends AbstractSerializer {

	public UInt32Serializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor) {
		super(protocolVersion, byteOrder, fieldAccessor);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		long value = asLong(obj);
		// MSBFirst selects the BigEndian helper and any other setting selects the LittleEndian
		// one; deserialize must see the same setting to get the value back.
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			os.write(BigEndian.u32ToByteArrayMSBf(value));
		}
		else {
			os.write(LittleEndian.u32ToByteArrayLSBf(value));
		}
	}
	
	protected abstract long asLong(Object obj);

	public Object deserialize(InputStream is) throws IOException {
		long value;
		if (this.getByteOrder() == ByteOrder.MSBFirst) {
			// A long is needed because values above 2147483647 would turn negative in an int.
			value = BigEndian.readUInt(is);
		}
		else {
			value = LittleEndian.readUInt(is);
		}
		return fromLong(value);
	}
	
	protected abstract Object fromLong(long l);

	public RawType rawType() {
		return RawType.UInt32;
	}

}
