/*
 * Hooks the client's block-breaking and attack calls to label the player's current activity,
 * passing that label to MoneyTrackerClient.recordActionContext. Both injections run at the head of
 * the hooked method, before the game handles the action. Block labels come from block tags, and
 * attacks on non-player living entities are labelled Hunter.
 */
package com.soldatia.moneytracker.mixin;

import com.soldatia.moneytracker.MoneyTrackerClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public abstract class PlayerActionContextMixin {
    @Inject(method = "startDestroyBlock", at = @At("HEAD"))
    private void moneytracker$recordBlockAction(
            BlockPos pos,
            Direction face,
            CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = Minecraft.getInstance();
        // With no world loaded, the block state cannot be looked up, so nothing is recorded.
        if (client.level == null) {
            return;
        }

        BlockState state = client.level.getBlockState(pos);
        // The tags are checked in this order, so a block in several tags gets the first matching
        // label. A block in none of them records nothing.
        if (state.is(BlockTags.LOGS)) {
            MoneyTrackerClient.recordActionContext("Woodcutter");
        } else if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            MoneyTrackerClient.recordActionContext("Miner");
        } else if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            MoneyTrackerClient.recordActionContext("Digger");
        }
    }

    @Inject(method = "attack", at = @At("HEAD"))
    private void moneytracker$recordEntityAttack(Player player, Entity target, CallbackInfo ci) {
        // Players and non-living entities, such as item frames or boats, record no label.
        if (target instanceof LivingEntity && !(target instanceof Player)) {
            MoneyTrackerClient.recordActionContext("Hunter");
        }
    }
}
