// Stand-in for Minecraft's player: game mode, abilities, position, motion, look and ground.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
	private final UUID uuid;
	private final Level level;
	private final Abilities abilities = new Abilities();
	public String gameMode = "creative";
	public Vec3 position = Vec3.ZERO;
	public Vec3 look = new Vec3(0, 0, 1);
	public boolean onGround = true;
	private Vec3 deltaMovement = Vec3.ZERO;

	/**
	 * Builds its own Level from a side flag, whereas Minecraft's Player is given its Level.
	 */
	protected Player(UUID uuid, boolean clientSide) {
		this.uuid = uuid;
		this.level = new Level(clientSide);
	}

	public UUID getUUID() {
		return uuid;
	}

	public Level level() {
		return level;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isSpectator() {
		return gameMode.equals("spectator");
	}

	public boolean isCreative() {
		return gameMode.equals("creative");
	}

	public boolean onGround() {
		return onGround;
	}

	public Vec3 getLookAngle() {
		return look;
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}
}
