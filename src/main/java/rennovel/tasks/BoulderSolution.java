/*
 * Value object for one boulder move: the boulder and jug NPCs, the tile the move heads towards,
 * and whether it is diagonal or needs an attack. getTargetTile derives from these the tile next to
 * the jug to stand on. equals, hashCode and toString cover the same five fields.
 */
package rennovel.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution
{
	final NPC boulder;
	final NPC jug;
	final WorldPoint towards;
	private final boolean diagonal;
	final boolean needsAttack;

	private static final int[] values;

	static
	{
		values = new int[6];
		values[0] = " ".length();
		values[1] = (0x23 ^ 3) & ~(0x9a ^ 0xba);
		values[2] = 0x98 ^ 0xa3;
		values[3] = 0xf7 ^ 0xb8;
		values[4] = 0x37 ^ 0x56;
		values[5] = 0xba ^ 0x91;
	}

	public BoulderSolution(NPC boulder, NPC jug, WorldPoint towards, boolean diagonal, boolean needsAttack)
	{
		this.boulder = boulder;
		this.jug = jug;
		this.towards = towards;
		this.diagonal = diagonal;
		this.needsAttack = needsAttack;
	}

	/**
	 * Gives the tile one step from the jug, on the side away from the push direction. Diagonal:
	 * jug (10,10) and towards (12,13) give signums of -1 and -1, so the result is (9,9).
	 */
	public WorldPoint getTargetTile()
	{
		if (isDiagonal())
		{
			return this.jug.getWorldLocation().dx((int) Math.signum(this.jug.getWorldX() - this.towards.getWorldX()))
					.dy((int) Math.signum(this.jug.getWorldY() - this.towards.getWorldY()));
		}
		// Otherwise the step is along Y when the jug's row matches neither the boulder's nor the
		// target's row. For example, jug (10,10) with boulder (10,7) and towards (10,12) gives
		// (10,11). Any other case steps along X away from the boulder, and the step is 0 when the
		// X values match.
		if (this.jug.getWorldY() != this.boulder.getWorldY() && this.jug.getWorldY() != this.towards.getWorldY())
		{
			return this.jug.getWorldLocation().dy((int) Math.signum(this.jug.getWorldY() - this.boulder.getWorldY()));
		}
		return this.jug.getWorldLocation().dx((int) Math.signum(this.jug.getWorldX() - this.boulder.getWorldX()));
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this) return values[0] != 0;
		if (!(o instanceof BoulderSolution)) return values[1] != 0;
		BoulderSolution other = (BoulderSolution) o;
		if (this.isDiagonal() != other.isDiagonal()) return values[1] != 0;
		if (this.isNeedsAttack() != other.isNeedsAttack()) return values[1] != 0;
		NPC boulder = this.getBoulder();
		NPC boulderOther = other.getBoulder();
		// NPC and tile fields are compared with null-safe equals, so two solutions that both hold
		// null in a field still match.
		if (boulder == null ? boulderOther != null : !boulder.equals(boulderOther)) return values[1] != 0;
		NPC jug = this.getJug();
		NPC jugOther = other.getJug();
		if (jug == null ? jugOther != null : !jug.equals(jugOther)) return values[1] != 0;
		WorldPoint targetTile = this.getTowards();
		WorldPoint targetTileOther = other.getTowards();
		return targetTile == null ? targetTileOther == null : targetTile.equals(targetTileOther);
	}

	@Override
	public int hashCode()
	{
		// Starts from values[0]. Each field in turn multiplies the running total by values[2] and
		// then adds its part: one of two constants for the booleans, and a fixed constant for a
		// null reference. Equal solutions therefore hash the same.
		int result = values[0];
		result = result * values[2] + (this.isDiagonal() ? values[3] : values[4]);
		result = result * values[2] + (this.isNeedsAttack() ? values[3] : values[4]);
		NPC $boulder = this.getBoulder();
		result = result * values[2] + ($boulder == null ? values[5] : $boulder.hashCode());
		NPC $jug = this.getJug();
		result = result * values[2] + ($jug == null ? values[5] : $jug.hashCode());
		WorldPoint $target = this.getTowards();
		result = result * values[2] + ($target == null ? values[5] : $target.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		return "ClearBoulder.BoulderSolution(boulder=" + getBoulder() + ", jug=" + getJug() + ", towards=" + getTowards()
				+ ", diagonal=" + isDiagonal() + ", needsAttack=" + isNeedsAttack() + ")";
	}

	public NPC getBoulder()
	{
		return this.boulder;
	}

	public NPC getJug()
	{
		return this.jug;
	}

	public WorldPoint getTowards()
	{
		return this.towards;
	}

	public boolean isDiagonal()
	{
		return this.diagonal;
	}

	public boolean isNeedsAttack()
	{
		return this.needsAttack;
	}
}
