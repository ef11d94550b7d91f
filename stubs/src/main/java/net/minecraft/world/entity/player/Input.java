// Stand-in for Minecraft's set of pressed movement keys.
package net.minecraft.world.entity.player;

public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift) {}
