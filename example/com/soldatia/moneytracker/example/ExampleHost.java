/*
 * Runs the mod without the game by doing the loader's and the game's part. The constructor reads
 * fabric.mod.json and applies each client mixin listed in the mixin configs it names. It then sets
 * a client level, creates the Mod Menu entry point and runs the client initializer. command turns
 * one typed line into a game event (a chat or action-bar message, a boss bar, a block break, an
 * attack, or a screen opened or clicked), or returns a rendered frame. State is shared through the
 * Minecraft singleton (gui, level, screen, server) and through the last pointer position, which
 * drags and render read.
 */
package com.soldatia.moneytracker.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldatia.moneytracker.mixin.BossBarHudAccessor;
import com.soldatia.moneytracker.mixin.PlayerActionContextMixin;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Example host: the game can't run here, so this does the game's and the loader's part. It starts
 * the mod from fabric.mod.json, applies the mixins it lists, and turns typed lines into game
 * events and frames (see the README for the commands).
 */
public final class ExampleHost {
    /**
     * Each name the break command accepts, mapped to a state carrying the block tags handlers can
     * check; wheat carries no tag at all.
     */
    private static final Map<String, BlockState> BLOCKS = Map.of(
            "log", new BlockState(Set.of(BlockTags.LOGS)),
            "stone", new BlockState(Set.of(BlockTags.MINEABLE_WITH_PICKAXE)),
            "dirt", new BlockState(Set.of(BlockTags.MINEABLE_WITH_SHOVEL)),
            "wheat", new BlockState(Set.of()));
    /**
     * zombie is a LivingEntity, player a Player and item a plain Entity, so attack can hand
     * handlers each kind of target.
     */
    private static final Map<String, Entity> ENTITIES = Map.of(
            "zombie", new LivingEntity(), "player", new Player(), "item", new Entity());

    /**
     * The same instance the mod reaches through Minecraft.getInstance(), so what is set here (gui,
     * level, screen, server) is what the mod sees.
     */
    private final Minecraft mc = Minecraft.getInstance();
    private final List<Method> injectors = new ArrayList<>();
    private final MultiPlayerGameMode gameMode = new MixedGameMode();
    /**
     * The attacker passed to every attack command.
     */
    private final Player player = new Player();
    private final ModMenuApi modMenu;
    /**
     * Last pointer position given to click, drag or release; both start at 0 and are only updated
     * by those commands.
     */
    private double pointerX, pointerY;

    /**
     * Mixins are applied first, so mc.gui already holds the mixed overlay when the mod later casts
     * it to the accessor; the level is set before the entry points are created.
     */
    public ExampleHost() throws Exception {
        JsonObject mod = read("fabric.mod.json");
        // Each entry names a mixin config resource; only its client array is applied, and an
        // unknown mixin name stops startup with IllegalStateException.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            for (JsonElement name : read(config.getAsString()).getAsJsonArray("client")) applyMixin(name.getAsString());
        }
        mc.level = new ClientLevel();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        modMenu = (ModMenuApi) create(entrypoints, "modmenu");
        ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
    }

    /**
     * Reads a resource from the classpath root and parses it as one JSON object; a missing
     * resource gives a null stream and the reader's constructor throws NullPointerException.
     */
    private static JsonObject read(String resource) throws Exception {
        try (var in = new InputStreamReader(ExampleHost.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * Only the first class listed under key is used, built through its public or private
     * no-argument constructor.
     */
    private static Object create(JsonObject entrypoints, String key) throws Exception {
        return Class.forName(entrypoints.getAsJsonArray(key).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    /** What the loader's mixin transformer would do to the two classes these mixins target. */
    private void applyMixin(String name) {
        switch (name) {
            // Replacing the gui with one built on MixedBossOverlay is what attaches the accessor;
            // later casts of getBossOverlay() to BossBarHudAccessor depend on it.
            case "BossBarHudAccessor" -> mc.gui = new Gui(new MixedBossOverlay());
            case "PlayerActionContextMixin" -> {
                // Only methods carrying @Inject are kept; setAccessible lets them be invoked even
                // if they are private.
                for (Method m : PlayerActionContextMixin.class.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Inject.class)) {
                        m.setAccessible(true);
                        injectors.add(m);
                    }
                }
            }
            default -> throw new IllegalStateException("the example host can't apply mixin " + name);
        }
    }

    /** The boss overlay with BossBarHudAccessor merged in: each accessor reads the field it names. */
    private static final class MixedBossOverlay extends BossHealthOverlay implements BossBarHudAccessor {
        @Override
        @SuppressWarnings("unchecked")
        public Map<UUID, LerpingBossEvent> moneytracker$getBossBars() {
            try {
                String field = BossBarHudAccessor.class.getMethod("moneytracker$getBossBars").getAnnotation(Accessor.class).value();
                Field f = BossHealthOverlay.class.getDeclaredField(field);
                f.setAccessible(true);
                return (Map<UUID, LerpingBossEvent>) f.get(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The game mode with each @Inject handler run at the head of the method it names. */
    private final class MixedGameMode extends MultiPlayerGameMode {
        /**
         * An empty anonymous subclass gives the mixin's handlers an instance to be invoked on.
         */
        private final PlayerActionContextMixin merged = new PlayerActionContextMixin() {};

        @Override
        public boolean startDestroyBlock(BlockPos pos, Direction face) {
            // Handlers run first with (pos, face, callback info), then the real method; the
            // callback info is built as not cancellable and its state is not read afterwards.
            inject("startDestroyBlock", pos, face, new CallbackInfoReturnable<Boolean>("startDestroyBlock", false));
            return super.startDestroyBlock(pos, face);
        }

        @Override
        public void attack(Player player, Entity target) {
            inject("attack", player, target, new CallbackInfo("attack", false));
            super.attack(player, target);
        }

        private void inject(String method, Object... args) {
            try {
                for (Method m : injectors) {
                    if (List.of(m.getAnnotation(Inject.class).method()).contains(method)) m.invoke(merged, args);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs one typed command; returns what it prints (a frame for render), or an empty string. */
    public String command(String line) {
        // Splits into the command word and the rest, so text keeps its inner spaces: "message You
        // sold 2 Apples" gives "message" and "You sold 2 Apples".
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        // Read once per command; after applyMixin this is the MixedBossOverlay.
        BossHealthOverlay overlay = mc.gui.getBossOverlay();
        switch (words[0]) {
            // join with no name goes back to singleplayer by clearing the server.
            case "join" -> mc.setCurrentServer(arg.isEmpty() ? null : new ServerData(arg));
            // Both go through the GAME event; the flag is true only for actionbar, which is how
            // the mod tells action-bar text apart.
            case "message", "actionbar" -> ClientReceiveMessageEvents.GAME.invoker()
                    .onReceiveGameMessage(Component.literal(arg), words[0].equals("actionbar"));
            case "bossbar" -> {
                // bossbar alone clears every bar; with text it adds a bar with that title under a
                // fresh random UUID.
                if (arg.isEmpty()) overlay.reset();
                else overlay.add(new LerpingBossEvent(UUID.randomUUID(), Component.literal(arg)));
            }
            case "break" -> {
                if (!BLOCKS.containsKey(arg)) return "break takes log, stone, dirt or wheat";
                // Every break places its block at one fixed position, replacing the last one, then
                // starts destroying it from the top face.
                BlockPos pos = new BlockPos(0, 64, 0);
                mc.level.setBlock(pos, BLOCKS.get(arg));
                gameMode.startDestroyBlock(pos, Direction.UP);
            }
            case "attack" -> {
                if (!ENTITIES.containsKey(arg)) return "attack takes zombie, player or item";
                gameMode.attack(player, ENTITIES.get(arg));
            }
            // Opens the mod's settings screen with the current screen, possibly null, as its
            // parent.
            case "modmenu" -> mc.setScreen(modMenu.getModConfigScreenFactory().create(mc.screen));
            case "click", "drag", "release" -> {
                // Expects two numbers, as in "click 12 12".
                return mouse(words[0], arg.split("\\s+"));
            }
            case "render" -> {
                return render();
            }
            default -> {
                return "unknown command: " + line;
            }
        }
        return "";
    }

    private String mouse(String action, String[] xy) {
        // Mouse commands need an open screen; without one the pointer position is left unchanged.
        if (mc.screen == null) return "no screen is open";
        double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
        switch (action) {
            case "click" -> mc.screen.mouseClicked(event, false);
            // Deltas are measured from the last pointer: after "click 12 12", "drag 52 32" passes
            // 40 and 20.
            case "drag" -> mc.screen.mouseDragged(event, x - pointerX, y - pointerY);
            default -> mc.screen.mouseReleased(event);
        }
        // Stored after dispatch, so the next drag measures from this point.
        pointerX = x;
        pointerY = y;
        return "";
    }

    /** One frame: the HUD through the registered callbacks, then the open screen. */
    private String render() {
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
        // HUD callbacks draw first, then the open screen on top at the pointer position cut to
        // whole numbers.
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, DeltaTracker.ZERO);
        if (mc.screen != null) mc.screen.extractRenderState(ctx, (int) pointerX, (int) pointerY, 0);
        // The frame is the extractor's drawn list, one item per line.
        return ctx.drawn.stream().map(Object::toString).collect(Collectors.joining("\n"));
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; blank lines are skipped and empty results print nothing.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String out = host.command(line);
            if (!out.isEmpty()) System.out.println(out);
        }
    }
}
