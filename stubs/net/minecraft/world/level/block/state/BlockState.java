/* Stand-in for Minecraft's block state: the tags its block is in. */
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class BlockState {
    private final Set<TagKey> tags;

    public BlockState(Set<TagKey> tags) {
        this.tags = tags;
    }

    public boolean is(TagKey tag) {
        return tags.contains(tag);
    }
}
