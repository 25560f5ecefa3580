/*
 * Gives Mod Menu the MoneyTrackerConfigScreen constructor as the factory for opening the mod's
 * config screen.
 */
package com.soldatia.moneytracker;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class MoneyTrackerModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MoneyTrackerConfigScreen::new;
    }
}
