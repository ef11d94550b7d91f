package com.jay.flightcontrolmod.event;

import com.jay.flightcontrolmod.common.DoubleTapDetector;
import com.jay.flightcontrolmod.common.FlightConstants;
import com.jay.flightcontrolmod.common.FlightMovement;
import com.jay.flightcontrolmod.network.PacketHandler;
import com.jay.flightcontrolmod.network.packets.ToggleFlightPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.PacketDistributor;

public class ClientForgeEvents {

	public static void register() {
		TickEvent.ClientTickEvent.Post.BUS.addListener(ClientForgeEvents::onClientTick);
		TickEvent.PlayerTickEvent.Pre.BUS.addListener(ClientForgeEvents::onPlayerTick);
	}

	/* -------------------- Client state -------------------- */
	// Store client's perspective of server data (updated by SyncPlayerDataPacket)
	private static boolean isModFlightActive = false;
	private static boolean isGroundLockEnabled = true;
	private static double speedMultiplier = 1.0;

	// Client-side arming flag (visual smoothness). Not authoritative.
	private static boolean groundExitArmedClient = false;

	/**
	 * Fed the jump key once per client tick.
	 */
	private static final DoubleTapDetector DOUBLE_TAP = new DoubleTapDetector(FlightConstants.DOUBLE_TAP_WINDOW_MS);

	// Updates the client's local cache when the server sends an update
	public static void updateClientData(boolean isActive, double newSpeed, boolean newGroundLockState) {
		isModFlightActive = isActive;
		speedMultiplier = newSpeed;
		isGroundLockEnabled = newGroundLockState;

		// Arming from an earlier flight must not carry over into the next one.
		if (!isActive) {
			groundExitArmedClient = false;
		}
	}
	/* -------------------- Event handlers -------------------- */
	
	public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer local = mc.player;
		
		if (local == null) return;
		if (local.isSpectator()) return;

		// Only allow double-tap toggle if vanilla flight is allowed (creative-ish)
		if (local.getAbilities().mayfly) {
			boolean isJumping = mc.options.keyJump.isDown();
			// Wall-clock time keeps the 300 ms window independent of tick rate.
			long currentTime = System.currentTimeMillis();

			if (DOUBLE_TAP.onTick(isJumping, currentTime)) {
				// Toggle local state immediately for responsiveness (server will confirm)
				isModFlightActive = !isModFlightActive;
				groundExitArmedClient = false;

				// Update local ability instantly to reduce input lag
				local.getAbilities().flying = isModFlightActive;

				// Use NoArg for toggle (empty payload)
				PacketHandler.INSTANCE.send(new ToggleFlightPacket(), PacketDistributor.SERVER.noArg());
			}
		}
	}

	public static void onPlayerTick(TickEvent.PlayerTickEvent.Pre event) {
		if (event.side() != LogicalSide.CLIENT) return;
		
		// Ensure we are only dealing with the local player on the client side
		if (!(event.player() instanceof LocalPlayer player)) return;

		if (player.isSpectator()) return;

		// Mirrors the server's ground-exit rule so landing ends flight locally without waiting for
		// a sync.
		if (isModFlightActive) {
			// Prevent falling to ground while flight active
			// NOTE: this does NOT disable flight until an actual liftoff occurs.
			if (!isGroundLockEnabled) {
				if (!player.onGround()) {
					// Arm once we leave ground.
					groundExitArmedClient = true;
				} else if (groundExitArmedClient) {
					// Re-touching ground AFTER having left it disables flight.
					isModFlightActive = false;
					groundExitArmedClient = false;

					// Update local ability instantly to reduce input lag
					player.getAbilities().flying = false;
					// Skips re-enabling flying and the custom movement for this tick.
					return;
				}
			} else {
				groundExitArmedClient = false;
			}

			// Re-asserted every tick because vanilla can clear flying, for instance on touching
			// ground.
			if (!player.getAbilities().flying) {
				player.getAbilities().flying = true;
			}

			// Only apply custom movement to the local player
			if (player == Minecraft.getInstance().player) {
				applyCustomFlightMovement(player);
			}
		} else {
			// Reset arming when flight is not active
			groundExitArmedClient = false;

			// If vanilla creative flight leaks in, disable it
			if (player.isCreative() && player.getAbilities().flying) {
				player.getAbilities().flying = false;
			}
		}
	}

	/* -------------------- Movement -------------------- */
	private static void applyCustomFlightMovement(LocalPlayer player) {
		Minecraft mc = Minecraft.getInstance();

		// Each axis is -1, 0 or 1. When both keys of a pair are held, forward, right and jump win.
		float forward = mc.options.keyUp.isDown() ? 1.0f : mc.options.keyDown.isDown() ? -1.0f : 0.0f;
		float strafe  = mc.options.keyRight.isDown() ? 1.0f : mc.options.keyLeft.isDown() ? -1.0f : 0.0f;
		float vertical= mc.options.keyJump.isDown() ? 1.0f : mc.options.keyShift.isDown() ? -1.0f : 0.0f;

		// look direction from client
		var look = player.getLookAngle();
		var result = FlightMovement.compute(look.x, look.y, look.z, forward, strafe, vertical);

		if (result.shouldDampenXZ()) {
			// No input: stop vertical motion, dampen horizontal
			player.setDeltaMovement(player.getDeltaMovement().multiply(0.5, 0.0, 0.5));
			return;
		}

		Vec3 move = new Vec3(
				result.directionNormalized().x(),
				result.directionNormalized().y(),
				result.directionNormalized().z()
		);

		// Velocity is replaced, not added, so speed stays constant, e.g. 0.69 * 1.5 = 1.035 per
		// tick.
		double finalSpeed = FlightConstants.BASE_FLIGHT_SPEED * speedMultiplier;
		player.setDeltaMovement(move.scale(finalSpeed));
	}
}
