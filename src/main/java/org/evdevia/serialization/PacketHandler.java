package org.evdevia.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Packet handler is responsible for converting objects to packets and
 * vice-versa.
 * <p>
 * A PacketHandler can be thought of as a list of input classes and a list of
 * output classes; the classes in both lists are class level annotated with
 * their PacketId. This way, both sides of the network can use two packet
 * handlers with reversed roles for input/output with the same id mapping.
 * <p>
 * This interface follows a rather simple approach to packet IDs: Each class has
 * exactly one packet type value.
 */
public interface PacketHandler
{
	/**
	 * Read an object, type of which depends on the actual message read.
	 */
	public Object readObject(InputStream is) throws IOException;

	/**
	 * Write one object as a packet: its packet id first, then its serialized fields.
	 */
	public void writeObject(OutputStream os, Object obj) throws IOException;

	/**
	 * Stores the version that later writes should prefer.
	 */
	public void setPreferredWriteVersion(ProtocolVersion version);

	/**
	 * Returns the version stored by setPreferredWriteVersion.
	 */
	public ProtocolVersion getPreferredWriteVersion();
}
