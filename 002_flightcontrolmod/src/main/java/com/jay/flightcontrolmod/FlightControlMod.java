package com.jay.flightcontrolmod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(FlightControlMod.MODID)
public class FlightControlMod {

    public static final String MODID = "flightcontrolmod";

    public FlightControlMod() {
        // Registering the class, not an instance, subscribes only its static handlers.
        MinecraftForge.EVENT_BUS.register(PlayerFlightHandler.class);
    }
}
