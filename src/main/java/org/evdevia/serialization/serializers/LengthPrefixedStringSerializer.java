/*
 * Writes a string as its encoded bytes preceded by an unsigned byte count, and reads it back the
 * same way. The constructor picks the 8-, 16- or 32-bit prefix serializer once. Serialize and
 * deserialize then branch on the same lengthPrefixType, so the count is boxed as the Short,
 * Integer or Long that serializer casts to.
 */
package org.evdevia.serialization.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.SerializationException;
import org.evdevia.serialization.Serializer;
import org.evdevia.util.reflect.FieldAccessor;

public class LengthPrefixedStringSerializer extends StringSerializer implements Serializer {

	
	/**
	 * Never null after construction, because any prefix type other than UInt8, UInt16 or UInt32
	 * makes the constructor throw.
	 */
	protected Serializer lengthPrefixSerializer;
	protected RawType lengthPrefixType;
	
	public LengthPrefixedStringSerializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor, String charsetName, RawType lengthPrefixType) throws SerializationException {
		super(protocolVersion, byteOrder, fieldAccessor, charsetName);
		this.lengthPrefixType = lengthPrefixType;
		// default to a 16 bit length prefix
		if (this.lengthPrefixType == null){
			this.lengthPrefixType = RawType.UInt16;
		}
		lengthPrefixSerializer = null;
		if (this.lengthPrefixType == RawType.UInt8){
			lengthPrefixSerializer = new ShortToUInt8Serializer(protocolVersion, byteOrder, null);
		}
		else if (this.lengthPrefixType == RawType.UInt16){
			lengthPrefixSerializer = new IntToUInt16Serializer(protocolVersion, byteOrder, null);				
		}
		else if (this.lengthPrefixType == RawType.UInt32){
			lengthPrefixSerializer = new LongToUInt32Serializer(protocolVersion, byteOrder, null);				
		}
		if (lengthPrefixSerializer == null){
			throw new SerializationException("LengthPrefixedStringSerializer: lengthPrefixType " + lengthPrefixType.toString() + " is not supported.");
		}
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		String s = obj.toString();
		// An unknown charsetName makes getBytes throw UnsupportedEncodingException, which is an
		// IOException, before anything is written.
		byte [] stringBytes = s.getBytes(charsetName);
		// A byte count that does not fit the prefix is refused before anything is written.
		if ((lengthPrefixType == RawType.UInt8 && stringBytes.length > 0xFF) || (lengthPrefixType == RawType.UInt16 && stringBytes.length > 0xFFFF)) {
			throw new IOException("LengthPrefixedStringSerializer: string length " + stringBytes.length + " does not fit a " + lengthPrefixType + " length prefix.");
		}
		// Example: a 300-byte string with a UInt16 prefix is written as Integer 300, giving two
		// prefix bytes followed by the 300 string bytes.
		if (lengthPrefixType == RawType.UInt8){
			lengthPrefixSerializer.serialize(os, new Short((short) stringBytes.length));
		}
		else if (lengthPrefixType == RawType.UInt16){
			lengthPrefixSerializer.serialize(os, new Integer(stringBytes.length));
		}
		else if (lengthPrefixType == RawType.UInt32){
			lengthPrefixSerializer.serialize(os, new Long(stringBytes.length));
		}
		os.write(stringBytes);
	}

	public Object deserialize(InputStream is) throws IOException {
		int stringLength = 0;
		if (lengthPrefixType == RawType.UInt8){
			stringLength = ((Short) lengthPrefixSerializer.deserialize(is)).intValue();
		}
		else if (lengthPrefixType == RawType.UInt16){
			stringLength = ((Integer) lengthPrefixSerializer.deserialize(is)).intValue();
		}
		else if (lengthPrefixType == RawType.UInt32){
			// The count must fit an int because it sizes a byte array, so a UInt32 prefix of
			// 3000000000 is refused.
			long prefix = ((Long) lengthPrefixSerializer.deserialize(is)).longValue();
			if (prefix < 0 || prefix > Integer.MAX_VALUE) {
				throw new IOException("LengthPrefixedStringSerializer: string length " + prefix + " is out of range.");
			}
			stringLength = (int) prefix;
		}
		// If the stream ends early, the string is decoded from whatever bytes arrived.
		byte [] stringBytes = readBytes(is, stringLength);
		String s = "";
		try {
			s = new String(stringBytes, this.charsetName);			
		} catch (UnsupportedEncodingException e) {
			// An unknown charset yields this placeholder text instead of an exception, so the
			// caller still receives a String.
			s = "- (Unsupported Charset " + charsetName + ": " + e.getMessage() + ")"; 
		}
		return s;
	}

	/**
	 * Buffers start at the smaller of length and 4096 and grow only with the bytes actually
	 * received. A length of 0 returns an empty array without reading, and a length of 10000 reads
	 * at most 4096, 4096 and 1808 bytes.
	 */
	private static byte [] readBytes(InputStream is, int length) throws IOException {
		int chunkSize = Math.min(length, 4096);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(chunkSize);
		byte [] buf = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(remaining, buf.length));
			if (n < 0) {
				break;
			}
			baos.write(buf, 0, n);
			remaining -= n;
		}
		return baos.toByteArray();
	}

	public RawType rawType() {
		return RawType.LengthPrefixedString;
	}	

}
