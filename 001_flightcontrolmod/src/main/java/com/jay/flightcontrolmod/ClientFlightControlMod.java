/*
 * Runs the client side of mod flight: at the end of each tick a jump double-tap toggles flight
 * locally and notifies the server, and at the start of each tick the player's velocity is replaced
 * by either a glide vector or a look-based flight vector. Both tick handlers share the static
 * state here, which setModFlightActive and updateClientData let other code overwrite with server
 * values. Ground lock, instant stop and the speed multiplier only take effect while mod flight is
 * on.
 */
package com.jay.flightcontrolmod;

import com.jay.flightcontrolmod.common.DoubleTapDetector;
import com.jay.flightcontrolmod.common.FlightConstants;
import com.jay.flightcontrolmod.common.FlightMovement;
import com.jay.flightcontrolmod.common.GlideController;
import com.jay.flightcontrolmod.common.math.Vec3d;
import com.jay.flightcontrolmod.network.ModPackets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;

@Environment(EnvType.CLIENT)
public class ClientFlightControlMod implements ClientModInitializer {

	/**
	 * Client copy of the flight state; it is flipped locally on a double-tap and overwritten by
	 * setModFlightActive.
	 */
	private static boolean isModFlightActive = false;
	private static boolean isGroundLockEnabled = true;
	private static double speedMultiplier = 1.0;

	private static boolean isInstantStopEnabled = false;
	/**
	 * Set on any airborne tick while ground lock is off, so that a later grounded tick ends
	 * flight.
	 */
	private static boolean groundExitArmedClient = false;

	/**
	 * Its onTick result decides each toggle, using wall-clock milliseconds and the configured tap
	 * window.
	 */
	private static final DoubleTapDetector DOUBLE_TAP = new DoubleTapDetector(FlightConstants.DOUBLE_TAP_WINDOW_MS);
	/**
	 * Holds decaying velocity between idle ticks; it is cleared on every toggle and whenever
	 * flight is off.
	 */
	private static final GlideController GLIDE = new GlideController();

	@Override
	public void onInitializeClient() {
		ModPackets.registerS2CPackets();
		ClientTickEvents.START_CLIENT_TICK.register(this::onPlayerStartTick);
		ClientTickEvents.END_CLIENT_TICK.register(this::onClientEndTick);
	}

	public static void setModFlightActive(boolean isActive) {
		ClientFlightControlMod.isModFlightActive = isActive;
	}

	public static void updateClientData(double newSpeed, boolean newGroundLockState, boolean newInstantStop) {
		// A glide started under the other stop mode, or before flight was on, must not carry over,
		// so it is cleared here.
		if (!isModFlightActive || newInstantStop != isInstantStopEnabled) {
			GLIDE.reset();
		}
		ClientFlightControlMod.speedMultiplier = newSpeed;
		ClientFlightControlMod.isGroundLockEnabled = newGroundLockState;
		ClientFlightControlMod.isInstantStopEnabled = newInstantStop;
	}

	public static void updateClientData(double newSpeed, boolean newGroundLockState) {
		updateClientData(newSpeed, newGroundLockState, false);
	}

	private void onPlayerStartTick(Minecraft client) {
		if (client.player == null) return;
		LocalPlayer player = client.player;
		if (player.isSpectator()) return;

		if (isModFlightActive) {
			if (!isGroundLockEnabled) {
				// Ground lock off: landing after having left the ground ends mod flight
				// Arming only once airborne means engaging flight while standing does not end it
				// on the very next tick.
				if (!player.onGround()) {
					groundExitArmedClient = true;
				} else if (groundExitArmedClient) {
					// Grounded after leaving the ground: disengage mod flight
					isModFlightActive = false;
					groundExitArmedClient = false;
					player.getAbilities().flying = false;
					return;
				}
			} else {
				groundExitArmedClient = false;
			}

			// Flying is forced back on each tick, so anything that cleared it is undone before
			// movement is applied.
			if (!player.getAbilities().flying) {
				player.getAbilities().flying = true;
			}

			applyCustomFlightMovement(player);
		} else {
			groundExitArmedClient = false;
			GLIDE.reset();
			// Only creative players lose the flying flag here, so turning mod flight off also ends
			// their vanilla creative flight.
			if (player.isCreative() && player.getAbilities().flying) {
				player.getAbilities().flying = false;
			}
		}
	}

	private void onClientEndTick(Minecraft client) {
		if (client.player == null) return;
		if (client.player.isSpectator()) return;

		// Toggling needs mayfly; the client flips its own state at once and then sends the toggle
		// packet.
		if (client.player.getAbilities().mayfly) {
			boolean isJumping = client.options.keyJump.isDown();
			long currentTime = System.currentTimeMillis();

			if (DOUBLE_TAP.onTick(isJumping, currentTime)) {
				isModFlightActive = !isModFlightActive;
				groundExitArmedClient = false;
				GLIDE.reset();
				client.player.getAbilities().flying = isModFlightActive;
				ModPackets.sendToggleFlightC2S();
			}
		}
	}

	private void applyCustomFlightMovement(LocalPlayer player) {
		Input input = player.input.keyPresses;

		// Opposing keys resolve by priority: forward beats backward, right beats left and jump
		// beats shift, so holding both keys of a pair gives +1, not 0.
		float forward = input.forward() ? 1.0F : (input.backward() ? -1.0F : 0.0F);
		float strafe = input.right() ? 1.0F : (input.left() ? -1.0F : 0.0F);
		float vertical = input.jump() ? 1.0F : (input.shift() ? -1.0F : 0.0F);
		boolean hasInput = (forward != 0 || strafe != 0 || vertical != 0);

		Vec3 current = player.getDeltaMovement();
		// Glide is checked first; a non-null result means no key is held, and it sets the velocity
		// directly, skipping look-based movement.
		Vec3d glide = GLIDE.onTick(
			hasInput,
			isInstantStopEnabled,
			current.x,
			current.y,
			current.z,
			player.onGround()
		);
		if (glide != null) {
			player.setDeltaMovement(new Vec3(glide.x(), glide.y(), glide.z()));
			return;
		}

		Vec3 look = player.getLookAngle();
		FlightMovement.MovementResult result = FlightMovement.compute(
			look.x,
			look.y,
			look.z,
			forward,
			strafe,
			vertical
		);
		Vec3 move = new Vec3(
			result.directionNormalized().x(),
			result.directionNormalized().y(),
			result.directionNormalized().z()
		);

		// Speed per tick is the base speed times the multiplier, e.g. 0.69 * 2.0 = 1.38 blocks per
		// tick along the normalized direction.
		double finalSpeed = FlightConstants.BASE_FLIGHT_SPEED * speedMultiplier;
		player.setDeltaMovement(move.scale(finalSpeed));
	}
}
