package org.evdevia.serialization;

/**
 * A very basic implementation of the ProtocolVersion interface.
 */
public class NilProtocolVersion implements ProtocolVersion
{

	/**
	 * Any instance of the same runtime class is accepted; null and every other class are rejected.
	 */
	public boolean isDownwardCompatible(ProtocolVersion other)
	{
		if (other == null)
			return false;
		if (other.getClass() == this.getClass())
			// A NilProtocolVersion has no properties, so any other instance
			// of the same class is compatible.
			return true;
		return false;
	}

	/**
	 * The key is a fixed constant, so all instances share it.
	 */
	public String protocolKey()
	{
		return "Nil_0.1";
	}
}
