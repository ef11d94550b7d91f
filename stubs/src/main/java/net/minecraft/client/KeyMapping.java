// Stand-in for Minecraft's key mapping: whether the key is held.
package net.minecraft.client;

public class KeyMapping {
	private boolean down;

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}
