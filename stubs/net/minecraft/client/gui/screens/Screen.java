/* Stand-in for Minecraft's screen base class: buttons, the frame and the left mouse button. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = minecraft.font;
    public int width;
    public int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: sizes the screen and builds its widgets anew. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }

    /**
     * Minecraft has each widget draw itself here, but this stub only records each button's label
     * and unposed bounds in white.
     */
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        for (Button b : buttons) {
            ctx.drawn.add(new GuiGraphicsExtractor.Drawn("button", b.getMessage().getString(),
                    b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight(), 0xFFFFFFFF));
        }
    }

    /** The left button presses the button under the pointer. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() != 0) return false;
        for (Button b : List.copyOf(buttons)) {
            // This stub makes no active or visible check, unlike Minecraft's widgets, which ignore
            // clicks while inactive or hidden.
            if (click.x() >= b.getX() && click.x() < b.getX() + b.getWidth()
                    && click.y() >= b.getY() && click.y() < b.getY() + b.getHeight()) {
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent click, double dx, double dy) {
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
