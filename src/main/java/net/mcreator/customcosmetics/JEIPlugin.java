/*
 * Registers a JEI plugin whose global GUI handler reports the whole screen as an extra area while
 * a cosmetics or trim selector screen is open, so JEI keeps its overlay off those screens. On any
 * other screen it reports no area.
 */
package net.mcreator.customcosmetics;

import java.util.Collection;
import java.util.Collections;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.mcreator.customcosmetics.client.gui.CosmeticsSelectorScreen;
import net.mcreator.customcosmetics.client.gui.TrimSelectorScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class JEIPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // The plugin id customcosmetics:plugin identifies this plugin to JEI.
        return ResourceLocation.fromNamespaceAndPath("customcosmetics", "plugin");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGlobalGuiHandler(new IGlobalGuiHandler() {
            @Override
            public Collection<Rect2i> getGuiExtraAreas() {
                // Read on each call, so the answer follows whichever screen is currently showing.
                Screen screen = Minecraft.getInstance().screen;
                if (screen instanceof CosmeticsSelectorScreen || screen instanceof TrimSelectorScreen) {
                    return Collections.singletonList(
                            new Rect2i(0, 0, screen.width, screen.height)
                    );
                }
                return Collections.emptyList();
            }
        });
    }
}
