/* Stand-in for Minecraft's player actions sent to the server: breaking a block and attacking. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    /** Starts breaking the block at pos; true when the attempt goes ahead. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        return true;
    }

    public void attack(Player player, Entity target) {
    }
}
