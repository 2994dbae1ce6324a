/*
 * Converts between Java integers and byte sequences stored least significant byte first, the
 * reverse of the big-endian helper. Readers either shift bytes from IOUtil.readByte into place
 * lowest first, or fill a buffer and decode it with the ba4/ba2 methods. Those methods compute
 * 65536 times the 16-bit half at offset 2 plus the half at offset 0. Writers emit the lowest byte
 * first. Everything is static and keeps no state.
 */
package org.evdevia.serialization.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evdevia.util.io.IOUtil;
import org.evdevia.util.lang.Util;

public class LittleEndian {
	
	protected LittleEndian() {
		/* prevent instantiation */
		super();
	}
	
	/**
	 * Reads four bytes when the stream has them, and any bytes not reached before end of stream
	 * stay zero. The unsigned result comes back in a long.
	 */
	public static long readUInt(InputStream is) throws IOException {
		byte[] ba = new byte[4];
		// a single read may return fewer bytes than requested
		int off = 0;
		while (off < 4) {
			int n = is.read(ba, off, 4 - off);
			if (n < 0) break;
			off += n;
		}
		return ba4LSBfToU32(ba);
	}
	
	public static long oldReadUInt(InputStream is) throws IOException {
		// The last byte is widened to long before its shift, so a top byte of 0xff gives
		// 4278190080 rather than a negative number.
		return 
			(IOUtil.readByte(is) & 0xff) | 
			(IOUtil.readByte(is) & 0xff) << 8 | 
			(IOUtil.readByte(is) & 0xff) << 16 | 
			((long)(IOUtil.readByte(is) & 0xff)) << 24;
	}

	public static int readInt(InputStream is) throws IOException {
		// Uses the same byte order as readUInt, but the shift into bit 24 can set the sign bit.
		// For example, bytes 01 00 00 80 return 0x80000001, which is negative.
		return 
			(IOUtil.readByte(is) & 0xff) | 
			(IOUtil.readByte(is) & 0xff) << 8 | 
			(IOUtil.readByte(is) & 0xff) << 16 | 
			(IOUtil.readByte(is) & 0xff) << 24;
	}

	public static void writeUInt(OutputStream os, long value) throws IOException {
		// Only the low 32 bits of value reach the stream, lowest byte first, because
		// OutputStream.write keeps just the low 8 bits of each argument.
		os.write((int)(value & 0x000000ff));
		os.write((int)(value & 0x0000ff00) >> 8);
		os.write((int)(value & 0x00ff0000) >> 16);
		os.write((int)(value & 0xff000000) >> 24);
	}
	
	public static void writeInt(OutputStream os, int value) throws IOException {
		os.write(value & 0x000000ff);
		os.write((value & 0x0000ff00) >>  8);
		os.write((value & 0x00ff0000) >> 16);
		os.write((value & 0xff000000) >> 24);
	}

	public static int readUShort(InputStream is) throws IOException {
		return ((IOUtil.readByte(is) & 0xff) | ((IOUtil.readByte(is) & 0xff) << 8)); 
	}
	
	public static short readShort(InputStream is) throws IOException {
		return (short) ((IOUtil.readByte(is) & 0xff) | ((IOUtil.readByte(is) & 0xff) << 8)); 
	}
	
	public static void writeShort(OutputStream os, short value) throws IOException {
		os.write((value & 0x00ff));
		os.write((value & 0xff00) >> 8);
	}

	public static void writeUShort(OutputStream os, int value) throws IOException {
		os.write((value & 0x00ff));
		os.write((value & 0xff00) >> 8);
	}

	public static long getUInt(byte[] bytes) {
		return ba4LSBfToU32(bytes);
	}

	public static long oldGetUInt(byte[] bytes) {
		return 
			(bytes[0] & 0xff) |
			(bytes[1] & 0xff) << 8 |
			(bytes[2] & 0xff) << 16 |
			((long)(bytes[3] & 0xff)) << 24;
	}

	public static int getInt(byte[] bytes) {
		return 
			(bytes[0] & 0xff) |
			(bytes[1] & 0xff) << 8 |
			(bytes[2] & 0xff) << 16 |
			(bytes[3] & 0xff) << 24;
	}
	
	public static byte[] toBytes(long val) {
		byte[] res = new byte[4];
		res[0] = (byte)(val & 0x000000ff);
		res[1] = (byte)((val & 0x0000ff00) >> 8);
		res[2] = (byte)((val & 0x00ff0000) >> 16);
		res[3] = (byte)((val & 0xff000000) >> 24);
		return res;
	}

	public static byte[] toBytes(int val) {
		byte[] res = new byte[4];
		res[0] = (byte)(val & 0x000000ff);
		res[1] = (byte)((val & 0x0000ff00) >> 8);
		res[2] = (byte)((val & 0x00ff0000) >> 16);
		res[3] = (byte)((val & 0xff000000) >> 24);
		return res;
	}

	public static void writeTimestamp(OutputStream os) throws IOException {
		// Writes whole seconds since the epoch, computed as milliseconds divided by 1000, as four
		// bytes.
		writeUInt(os, Util.getUTCnow().getTimeInMillis() / 1000l);
	}
	
	public static long ba4LSBfToU32(byte b0, byte b1, byte b2, byte b3) {
		// Example: b0..b3 = 04 03 02 01 give 65536 * 258 + 772 = 16909060, which is 0x01020304.
		return (long)65536 * ba2LSBfToU16(b2, b3) + ba2LSBfToU16(b0,b1);
	}
	
	public static long ba4LSBfToU32(byte[] ba) {
		return (long)65536 * ba2LSBfToU16(ba, 2) + ba2LSBfToU16(ba, 0);
	}
	
	public static long ba4LSBfToU32(byte[] ba, int offset) {
		return (long)65536 * ba2LSBfToU16(ba, offset + 2) + ba2LSBfToU16(ba, offset + 0);
	}
	
	public static int ba2LSBfToU16(byte b0, byte b1) {
		return 256 * Util.byteToU8(b1) + Util.byteToU8(b0);
	}
	
	public static int ba2LSBfToU16(byte[] ba) {
		return 256 * Util.byteToU8(ba[1]) + Util.byteToU8(ba[0]);
	}

	public static int ba2LSBfToU16(byte[] ba, int offset) {
		return 256 * Util.byteToU8(ba[1 + offset]) + Util.byteToU8(ba[0 + offset]);
	}
	
	public static byte[] u32ToByteArrayLSBf(long u) {
		byte[] ba = new byte[4];
		// For example, 0x12345678 splits into high 0x1234 and low 0x5678, and the low half goes
		// first, giving 78 56 34 12.
		int high = (int) ((u & 0xffff0000) >> 16);
		int low = (int) (u & 0x0000ffff);
		byte[] bahigh = u16ToByteArrayLSBf(high);
		byte[] balow = u16ToByteArrayLSBf(low);
		ba[0] = balow[0];
		ba[1] = balow[1];
		ba[2] = bahigh[0];
		ba[3] = bahigh[1];
		return ba;
	}
	
	public static byte[] u16ToByteArrayLSBf(int u) {
		byte[] ba = new byte[2];
		ba[0] = Util.u8ToByte(u & 0x00ff);
		ba[1] = Util.u8ToByte((u & 0xff00) >> 8);
		return ba;
	}
	
	public static byte[] s32ToByteArrayLSBf(long u) {
		byte[] ba = new byte[4];
		// Keeps the low 32 bits, so a negative input such as -2 yields fe ff ff ff, its
		// two's-complement form.
		ba[0] = (byte)(u & 0x000000ffl);
		ba[1] = (byte)((u & 0x0000ff00l) >> 8);
		ba[2] = (byte)((u & 0x00ff0000l) >> 16);
		ba[3] = (byte)((u & 0xff000000l) >> 24);
		return ba;
	}

	public static byte[] s16ToByteArrayLSBf(short u) {
		byte[] ba = new byte[2];
		ba[0] = (byte)(u & 0x00ff);
		ba[1] = (byte)((u & 0xff00) >> 8);
		return ba;
	}

}
