/*
 * Picks a RawType for a Java numeric class and reports the platform byte order from the
 * sun.cpu.endian system property.
 */
package org.evdevia.serialization.util;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.RawType;

public class Helpers {
	
	public static RawType guessRawType(Class javaType) {
		if (javaType == null) {
			return null;
		}
		else if ((javaType == Long.class) || (javaType == Long.TYPE)) {
			return RawType.UInt32;
		}
		else if ((javaType == Integer.class) || (javaType == Integer.TYPE)) {
			return RawType.SInt32;
		}
		else if ((javaType == Short.class) || (javaType == Short.TYPE)) {
			return RawType.SInt16;
		}
		else if ((javaType == Byte.class) || (javaType == Byte.TYPE)) {
			return RawType.SInt8;
		}
		else {
			return RawType.Other;
		}
	}
	
	public static ByteOrder detectSystemByteOrder() {
		// Any value other than "little" gives MSBFirst, including a property that is absent.
		if ("little".equalsIgnoreCase(System.getProperty("sun.cpu.endian")))
			return ByteOrder.LSBFirst;
		else
			return ByteOrder.MSBFirst;
	}
	
}
