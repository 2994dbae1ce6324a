/*
 * Copies raw byte arrays to and from a stream. Writing sends the whole given array, and reading
 * always produces an array of the fixed length given at construction.
 */
package org.evdevia.serialization.serializers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.Serializer;
import org.evdevia.util.reflect.FieldAccessor;

public class ByteArraySerializer extends AbstractSerializer implements Serializer {

	/**
	 * Length of the array that deserialize returns; serialize ignores it and writes every element
	 * of the array it is given.
	 */
	protected int rawLength = 0;

	public ByteArraySerializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor, int rawLength) {
		super(protocolVersion, byteOrder, fieldAccessor);
		this.rawLength = rawLength;
	}
	
	public void serialize(OutputStream os, Object obj) throws IOException {
		byte [] ba = (byte []) obj;
		os.write(ba);
	}

	public Object deserialize(InputStream is) throws IOException {
		// The returned array is always rawLength long; reads repeat until it is full, and if the
		// stream ends early, the tail stays zero.
		byte [] ba = new byte[this.rawLength];
		int offset = 0;
		int n = 0;
		// The loop also stops when read returns 0. With rawLength 0 the array is empty and no read
		// is made.
		while (offset < rawLength && (n = is.read(ba, offset, rawLength - offset)) > 0)
			offset += n;
		return ba;
	}

	public Class getSerializedType() {
		return byte[].class;
	}

	public RawType rawType() {
		return RawType.ByteArray;
	}

}
