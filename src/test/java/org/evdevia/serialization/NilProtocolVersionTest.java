/*
 * Checks that a NilProtocolVersion treats only instances of exactly its own class as downward
 * compatible.
 */
package org.evdevia.serialization;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NilProtocolVersionTest
{
	@Test
	public void acceptsOnlyInstancesOfItsOwnClass()
	{
		NilProtocolVersion nil = new NilProtocolVersion();
		assertTrue(nil.isDownwardCompatible(new NilProtocolVersion()));
		assertFalse(nil.isDownwardCompatible(null));
		// The anonymous subclass is a different class, so it is refused.
		assertFalse(nil.isDownwardCompatible(new NilProtocolVersion() {}));
	}
}
