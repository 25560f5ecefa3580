/* Stand-in for Minecraft's block tags: the ones the mod reads. */
package net.minecraft.tags;

public final class BlockTags {
    public static final TagKey LOGS = new TagKey("minecraft:logs");
    public static final TagKey MINEABLE_WITH_PICKAXE = new TagKey("minecraft:mineable/pickaxe");
    public static final TagKey MINEABLE_WITH_SHOVEL = new TagKey("minecraft:mineable/shovel");

    private BlockTags() {
    }
}
