/*
 * Connects the mod's server side to Forge events. It registers three commands that change the
 * caller's settings through ServerFlightManager, syncs state on login and clears it on logout. It
 * also runs a ground-exit check on every player tick: with ground lock off, one airborne tick arms
 * a per-player flag, and the next grounded tick turns flight off.
 */
package com.jay.flightcontrolmod.event;

import com.jay.flightcontrolmod.common.FlightConstants;
import com.jay.flightcontrolmod.common.data.FlightDataStore;
import com.jay.flightcontrolmod.core.ServerFlightManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerForgeEvents {

	private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

	public static void register() {
		RegisterCommandsEvent.BUS.addListener(ServerForgeEvents::onRegisterCommands);
		PlayerEvent.PlayerLoggedInEvent.BUS.addListener(ServerForgeEvents::onPlayerLogin);
		PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(ServerForgeEvents::onPlayerLogout);
		TickEvent.PlayerTickEvent.Post.BUS.addListener(ServerForgeEvents::onPlayerTick);
	}

	public static void onRegisterCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

		// Brigadier rejects multipliers outside the configured min and max before executes runs.
		dispatcher.register(Commands.literal("flightspeed")
				.then(Commands.argument("multiplier",
								DoubleArgumentType.doubleArg(
										FlightConstants.SPEED_MULTIPLIER_MIN,
										FlightConstants.SPEED_MULTIPLIER_MAX
								)
						)
						.executes(ctx -> {
							// Fails the command when it is run from a non-player source such as
							// the console.
							ServerPlayer player = ctx.getSource().getPlayerOrException();
							double multiplier = DoubleArgumentType.getDouble(ctx, "multiplier");
							ServerFlightManager.setSpeedMultiplier(player, multiplier);
							ctx.getSource().sendSuccess(
									() -> Component.literal("Flight speed multiplier set to " + multiplier), true
							);
							return 1;
						}))
		);

		// true keeps flight on through landings; false enables the landing auto-off in
		// onPlayerTick.
		dispatcher.register(Commands.literal("flightgroundlock")
				.then(Commands.argument("enabled", BoolArgumentType.bool())
						.executes(ctx -> {
							ServerPlayer player = ctx.getSource().getPlayerOrException();
							boolean isEnabled = BoolArgumentType.getBool(ctx, "enabled");
							ServerFlightManager.setGroundLock(player, isEnabled);
							ctx.getSource().sendSuccess(
									() -> Component.literal("Flight ground lock set to " + isEnabled), true
							);
							return 1;
						}))
		);

		dispatcher.register(Commands.literal("flightreset")
				.executes(ctx -> {
					ServerPlayer player = ctx.getSource().getPlayerOrException();
					ServerFlightManager.resetData(player);
					ctx.getSource().sendSuccess(
							() -> Component.literal("Flight settings have been reset to default."), true
					);
					return 1;
				})
		);
	}

	/* -------------------- Login / logout -------------------- */
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Sends the stored state so the client cache matches the server from the start.
			ServerFlightManager.syncDataToClient(player);
		}
	}

	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		ServerFlightManager.playerLoggedOut(event.getEntity().getUUID());
	}
	/* -------------------- Ticks -------------------- */
	public static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
		// PlayerTickEvent fires on both logical sides; only the server copy runs this check.
		if (event.player().level().isClientSide()) return;

		if (!(event.player() instanceof ServerPlayer player)) return;
		if (player.isSpectator()) return;

		UUID uuid = player.getUUID();
		// Inactive flight clears the flag, so a later activation starts unarmed.
		if (!ServerFlightManager.isModFlightActive(uuid)) {
			STORE.setGroundExitArmed(uuid, false);
			return;
		}

		// Clearing the flag here means that switching the lock off while standing does not end
		// flight at once.
		if (STORE.isGroundLockEnabled(uuid)) {
			STORE.setGroundExitArmed(uuid, false);
			return;
		}

		// ground-lock OFF:
		// - Arm after we lift off (any airborne moment counts).
		// - Auto-disable when we touch ground AFTER being airborne at least once.
		// A single airborne tick arms. A player who activates on the ground must lift off before
		// landing ends flight.
		if (!player.onGround()) {
			STORE.setGroundExitArmed(uuid, true);
		} else if (STORE.isGroundExitArmed(uuid)) {
			// Flight is active at this point, so toggleFlight takes the disable branch, which
			// restores mayfly and syncs the client.
			ServerFlightManager.toggleFlight(player);
			STORE.setGroundExitArmed(uuid, false);
		}
	}
}
