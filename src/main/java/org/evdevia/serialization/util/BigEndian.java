/*
 * Converts between Java integers and byte sequences stored most significant byte first, either on
 * streams or in byte arrays. Most stream readers pull one byte at a time through IOUtil.readByte
 * and shift each byte into place. readUInt instead fills a four-byte buffer and passes it to the
 * array decoders. The ba4/ba2 decoders build a 32-bit unsigned value as 65536 times the high
 * 16-bit half plus the low half. All members are static and share no state.
 */
package org.evdevia.serialization.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.util.io.IOUtil;
import org.evdevia.util.lang.Util;

public class BigEndian {
	
	protected BigEndian() {
		/* prevent instantiation */
		super();
	}

	/**
	 * Masking each byte with 0xff stops sign extension, and the first byte becomes the highest.
	 * For example, bytes 80 00 00 01 give 0x80000001, which is a negative int.
	 */
	public static int readInt(InputStream is) throws IOException {
		return 
			(IOUtil.readByte(is) & 0xff) << 24 | 
			(IOUtil.readByte(is) & 0xff) << 16 | 
			(IOUtil.readByte(is) & 0xff) << 8 | 
			(IOUtil.readByte(is) & 0xff);
	}
	
	public static void writeInt(OutputStream os, int value) throws IOException {
		// Each mask-and-shift isolates one byte, highest first, and OutputStream.write keeps only
		// the low 8 bits of its argument.
		os.write((value & 0xff000000) >> 24);
		os.write((value & 0x00ff0000) >> 16);
		os.write((value & 0x0000ff00) >>  8);
		os.write(value & 0x000000ff);
	}
	
	public static short readShort(InputStream is) throws IOException {
		return (short) (((IOUtil.readByte(is) & 0xff) << 8) | (IOUtil.readByte(is) & 0xff)); 
	}

	public static int readUShort(InputStream is) throws IOException {
		return ((IOUtil.readByte(is) & 0xff) << 8) | (IOUtil.readByte(is) & 0xff); 
	}

	public static void writeShort(OutputStream os, short value) throws IOException {
		os.write((value & 0xff00) >> 8);
		os.write(value & 0x00ff);
	}
	
	public static void writeUShort(OutputStream os, int value) throws IOException {
		os.write((value & 0xff00) >> 8);
		os.write(value & 0x00ff);
	}
	

	public static int getInt(byte[] bytes) {
		return 
		(bytes[0] & 0xff) << 24 | 
		(bytes[1] & 0xff) << 16 | 
		(bytes[2] & 0xff) << 8 | 
		(bytes[3] & 0xff);
	}
	
	public static byte[] toBytes(long val) {
		byte[] res = new byte[4];
		res[0] = (byte)((val & 0xff000000l) >> 24);
		res[1] = (byte)((val & 0x00ff0000l) >> 16);
		res[2] = (byte)((val & 0x0000ff00l) >>  8);
		res[3] = (byte)(val & 0x000000ffl);
		return res;
	}
	
	public static void writeTimestamp(OutputStream os) throws IOException {
		writeInt(os, (int)(Util.getUTCnow().getTimeInMillis() / 1000l));
	}

	public static long ba4MSBfToU32(byte b0, byte b1, byte b2, byte b3) {
		// Example: bytes 01 02 03 04 give 65536 * 258 + 772 = 16909060 (0x01020304). The long
		// factor keeps results above Integer.MAX_VALUE positive.
		return (long)65536 * ba2MSBfToU16(b0, b1) + ba2MSBfToU16(b2,b3);
	}
	
	public static long ba4MSBfToU32(byte[] ba) {
		return (long)65536 * ba2MSBfToU16(ba, 0) + ba2MSBfToU16(ba, 2);
	}
	
	public static long ba4MSBfToU32(byte[] ba, int offset) {
		return (long)65536 * ba2MSBfToU16(ba, offset + 0) + ba2MSBfToU16(ba, offset + 2);
	}

	public static int ba2MSBfToU16(byte b0, byte b1) {
		return 256 * Util.byteToU8(b0) + Util.byteToU8(b1);
	}
	
	public static int ba2MSBfToU16(byte[] ba) {
		return 256 * Util.byteToU8(ba[0]) + Util.byteToU8(ba[1]);
	}
	
	public static int ba2MSBfToU16(byte[] ba, int offset) {
		return 256 * Util.byteToU8(ba[0 + offset]) + Util.byteToU8(ba[1 + offset]);
	}

	public static byte[] u16ToByteArrayMSBf(int u) {
		byte[] ba = new byte[2];
		ba[0] = Util.u8ToByte((u & 0xff00) >> 8);
		ba[1] = Util.u8ToByte(u & 0x00ff);
		return ba;
	}
	
	public static byte[] u32ToByteArrayMSBf(long u) {
		byte[] ba = new byte[4];
		// Bits 16..31 become high and bits 0..15 become low. For example, 0x12345678 splits into
		// 0x1234 and 0x5678 and is written as 12 34 56 78.
		int high = (int) ((u & 0xffff0000) >> 16);
		int low = (int) (u & 0x0000ffff);
		byte[] bahigh = u16ToByteArrayMSBf(high);
		byte[] balow = u16ToByteArrayMSBf(low);
		ba[0] = bahigh[0];
		ba[1] = bahigh[1];
		ba[2] = balow[0];
		ba[3] = balow[1];
		return ba;
	}

	public static long readUInt(InputStream is) throws IOException {
		byte[] ba = new byte[4];
		// a single read may return fewer bytes than requested
		int off = 0;
		// If the stream ends early, the loop stops and the bytes not yet read stay zero in the
		// decoded value.
		while (off < 4) {
			int n = is.read(ba, off, 4 - off);
			if (n < 0) break;
			off += n;
		}
		return ba4MSBfToU32(ba);
	}

	
}
