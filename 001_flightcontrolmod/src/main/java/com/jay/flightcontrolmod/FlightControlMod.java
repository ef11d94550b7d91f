/*
 * Server-side entry point that registers server events and client-to-server packet handlers.
 */
package com.jay.flightcontrolmod;

import com.jay.flightcontrolmod.event.ServerModEvents;
import com.jay.flightcontrolmod.network.ModPackets;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlightControlMod implements ModInitializer {
	public static final String MODID = "flightcontrolmod";
	public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

	@Override
	public void onInitialize() {
		ServerModEvents.register();
		ModPackets.registerC2SPackets();
	}
}
