/*
 * Builds one packet handler for two packet classes, writes a Greeting and a Move into one byte
 * buffer, prints the buffer as hex and reads both packets back in the same order. The handler
 * writes each packet's id before its fields, and on reading it uses that id to choose the class to
 * instantiate. It then fills the fields through the getter and setter pairs named in each class's
 * field list. The serializer factory supplies both the protocol version and the per-class
 * serializers the handler uses, so the same factory instance is passed to both calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.evdevia.serialization.ByteOrder;
import org.evdevia.serialization.PacketHandler;
import org.evdevia.serialization.ProtocolVersion;
import org.evdevia.serialization.RawType;
import org.evdevia.serialization.annotations.PacketId;
import org.evdevia.serialization.annotations.SerializationFields;
import org.evdevia.serialization.annotations.Serialize;
import org.evdevia.serialization.pojohandlers.BasicPacketHandlerFactory;
import org.evdevia.serialization.pojohandlers.BasicSerializerFactory;

/**
 * Writes two packets of different classes to a stream, prints the bytes and reads them back.
 */
public class PacketExample
{
	/**
	 * The handler writes this id ahead of the fields and matches it on reading to create a
	 * Greeting again.
	 */
	@PacketId(1)
	@SerializationFields({ "id", "text" })
	public static class Greeting
	{
		protected long id;
		protected String text;

		// The id is written as 4 bytes; 4711 becomes 00 00 12 67 in the handler's MSBFirst order.
		@Serialize(RawType.UInt32)
		public long getId() { return id; }
		public void setId(long id) { this.id = id; }

		// The string's encoded byte count goes into one leading byte, so text longer than 255
		// bytes cannot be written.
		@Serialize(value = RawType.LengthPrefixedString, lengthIndicatorType = RawType.UInt8)
		public String getText() { return text; }
		public void setText(String text) { this.text = text; }
	}

	/**
	 * Position has no packet id, so it only appears nested inside Move. Its unannotated short
	 * getters get a guessed type of SInt16, two bytes each.
	 */
	@SerializationFields({ "x", "y" })
	public static class Position
	{
		protected short x;
		protected short y;

		public short getX() { return x; }
		public void setX(short x) { this.x = x; }

		public short getY() { return y; }
		public void setY(short y) { this.y = y; }
	}

	@PacketId(2)
	@SerializationFields({ "name", "position" })
	public static class Move
	{
		protected String name;
		protected Position position;

		// The name's bytes are followed by a single 00 byte that marks the end on reading.
		@Serialize(RawType.ZeroTerminatedString)
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }

		// The nested Position's fields are written least significant byte first, overriding the
		// handler's order: x = 3 becomes 03 00 and y = -2 becomes fe ff.
		@Serialize(byteOrder = ByteOrder.LSBFirst)
		public Position getPosition() { return position; }
		public void setPosition(Position position) { this.position = position; }
	}

	public static void main(String[] args) throws Exception
	{
		BasicSerializerFactory serializerFactory = new BasicSerializerFactory();
		ProtocolVersion version = serializerFactory.createProtocolVersion("");
		// The same array is passed for both class lists, so either packet can be written and read.
		Class[] classes = { Greeting.class, Move.class };
		PacketHandler handler = new BasicPacketHandlerFactory().getHandler(classes, classes,
				ByteOrder.MSBFirst, RawType.UInt32, version, serializerFactory);

		Greeting greeting = new Greeting();
		greeting.setId(4711);
		greeting.setText("hello");
		Move move = new Move();
		move.setName("knight");
		move.setPosition(new Position());
		move.getPosition().setX((short) 3);
		move.getPosition().setY((short) -2);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Expected Greeting bytes: id 00 00 00 01, then 00 00 12 67, then 05 68 65 6c 6c 6f for
		// the length and "hello".
		handler.writeObject(os, greeting);
		// Expected Move bytes: id 00 00 00 02, then 6b 6e 69 67 68 74 00 for "knight", then 03 00
		// fe ff for the position.
		handler.writeObject(os, move);
		StringBuilder hex = new StringBuilder();
		// %02x prints a negative byte as its unsigned two-digit form, so -2 shows as fe.
		for (byte b : os.toByteArray())
			hex.append(String.format("%02x ", b));
		System.out.println("bytes: " + hex.toString().trim());

		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		// The casts rely on reading in write order; each readObject consumes exactly one packet,
		// id included.
		Greeting greetingRead = (Greeting) handler.readObject(is);
		Move moveRead = (Move) handler.readObject(is);
		System.out.println("Greeting: id=" + greetingRead.getId() + " text=" + greetingRead.getText());
		System.out.println("Move: name=" + moveRead.getName() + " position=("
				+ moveRead.getPosition().getX() + ", " + moveRead.getPosition().getY() + ")");
	}
}
