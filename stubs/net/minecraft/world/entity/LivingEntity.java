/* Stand-in for Minecraft's living entity: mobs and players. */
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
