// Stand-in for Minecraft's level: which side it lives on.
package net.minecraft.world.level;

public record Level(boolean isClientSide) {}
