/*
 * Writes a string as its charset-encoded bytes followed by a single zero byte. Reading takes bytes
 * one at a time until that zero or the end of the stream. The terminator is consumed but is not
 * part of the returned string.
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
import org.evdevia.serialization.Serializer;
import org.evdevia.util.reflect.FieldAccessor;

public class ZeroTerminatedStringSerializer extends StringSerializer implements Serializer {

	public ZeroTerminatedStringSerializer(ProtocolVersion protocolVersion, ByteOrder byteOrder, FieldAccessor fieldAccessor, String charsetName) {
		super(protocolVersion, byteOrder, fieldAccessor, charsetName);
	}

	public void serialize(OutputStream os, Object obj) throws IOException {
		String s = obj.toString();
		os.write(s.getBytes(this.charsetName));
		// The terminator is one zero byte whatever the charset is.
		os.write(0);
	}
	
	public Object deserialize(InputStream is) throws IOException {
		int rc;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte [] ba = new byte[1];
		rc = is.read(ba, 0, 1);
		// Reading stops at the first zero, so an encoded string that contains a zero byte is read
		// back only up to it; the bytes 'h', 'i', 0 yield "hi".
		while ((rc > 0) && (ba[0] != 0)) {
			baos.write(ba);
			rc = is.read(ba, 0, 1);
		}
		String s = "";
		try {
			s = new String(baos.toByteArray(), this.charsetName);
		} catch (UnsupportedEncodingException e) {
			s = "- (Unsupported Charset " + charsetName + ": " + e.getMessage() + ")"; 
		}
		return s;
	}

	public RawType rawType() {
		return RawType.ZeroTerminatedString;
	}	

}
