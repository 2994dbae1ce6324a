package org.evdevia.util.lang;

/**
 * Two values, equal to another pair holding equal values; either value may be null.
 */
public class Pair<A, B>
{
	protected A first;
	protected B second;

	public Pair(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public boolean equals(Object obj)
	{
		// instanceof ignores type parameters, so pairs with equal values are equal whatever their
		// declared types.
		if (!(obj instanceof Pair))
			return false;
		Pair other = (Pair) obj;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

	public int hashCode()
	{
		// Null hashes as 0, matching equals, where null equals only null.
		return 31 * (first == null ? 0 : first.hashCode())
				+ (second == null ? 0 : second.hashCode());
	}
}
