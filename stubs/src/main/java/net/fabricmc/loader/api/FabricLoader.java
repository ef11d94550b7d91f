// Stand-in for Fabric Loader: the config directory under the game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return Main.gameDir.resolve("config");
	}
}
