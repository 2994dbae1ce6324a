package org.evdevia.serialization;

/**
 * Indication of the byte order, to be used with all multi-byte data types.
 */
public enum ByteOrder
{
	/**
	 * Most significant byte first.
	 * 
	 * Such as 0x89 0xab 0xcd 0xef for 0x89abcdef.
	 */
	MSBFirst,
	/**
	 * Least significant byte first.
	 * 
	 * Such as 0xef 0xcd 0xab 0x89 for 0x89abcdef.
	 */
	LSBFirst,
	/**
	 * Default byte order.
	 */
	Default,
	/**
	 * Inverse of the default byte order.
	 */
	Inverse;
}
