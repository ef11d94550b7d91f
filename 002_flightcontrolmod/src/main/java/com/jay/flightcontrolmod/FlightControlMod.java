/*
 * Forge constructs this mod entry point at load time; it registers packet handling and server
 * event handlers on both sides, and client event handlers on the client only.
 */
package com.jay.flightcontrolmod;

import com.jay.flightcontrolmod.event.ClientForgeEvents;
import com.jay.flightcontrolmod.event.ServerForgeEvents;
import com.jay.flightcontrolmod.network.PacketHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(FlightControlMod.MODID)
public class FlightControlMod {

    public static final String MODID = "flightcontrolmod";

    public FlightControlMod() {
        PacketHandler.register();
        ServerForgeEvents.register();
        // The client handlers are registered only where a client runs.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientForgeEvents.register();
        }
    }
}
