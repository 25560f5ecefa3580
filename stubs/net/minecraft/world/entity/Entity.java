/* Stand-in for Minecraft's entity: anything in the world, living or not. */
package net.minecraft.world.entity;

public class Entity {
}
