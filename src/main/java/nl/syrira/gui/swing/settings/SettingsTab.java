/*
 * Describes a settings tab by translation keys for its title and its tooltip.
 */
package nl.syrira.gui.swing.settings;

public interface SettingsTab {

    String getTitleKey();

    String getTooltipKey();
}
