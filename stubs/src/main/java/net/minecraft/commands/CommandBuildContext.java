// Stand-in for Minecraft's command build context, which the mod receives and does not use.
package net.minecraft.commands;

public class CommandBuildContext {}
