/*
 * Base for settings tabs. It holds the title and tooltip translation keys and offers static Swing
 * helpers that other panels share: a copy and paste context menu for text fields, and a read-only
 * centred text pane that blends into its parent. It also encrypts a value with a configurer's
 * crypto and marks the result with a prefix.
 */
package nl.syrira.gui.swing.settings;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import nl.chess.syrira.pvm.service.config.PasswordDecryptingPropertyPlaceholderConfigurer;
import nl.syrira.core.i18n.ITranslator;

public abstract class AbstractSettingsTab implements SettingsTab{

    private String titleKey;
    private String tooltipKey;

    /**
     * Returns encrypted: followed by the configurer's ciphertext of value.
     */
    protected String encryptInput(
            PasswordDecryptingPropertyPlaceholderConfigurer configurer, final String value) {
        String cryptedPassword = configurer.getCrypto().encrypt(value);
        return "encrypted:" + cryptedPassword;
    }

    /**
     * Reuses the field's own copy and paste actions, looked up in its ActionMap by their standard
     * Swing action names. Password fields get paste only, so masked text cannot be copied out
     * through this menu. Item labels start in English and are replaced by translations when a
     * translator is given, with English as the fallback for missing keys.
     */
    public static void addCopyAndPastePopupMenu(JTextField textField, ITranslator translator) {
        JPopupMenu popupMenu = new JPopupMenu();

        ActionMap actionMap = textField.getActionMap();

        Action copyAction = actionMap.get("copy-to-clipboard");
        Action pasteAction = actionMap.get("paste-from-clipboard");

        if (!(textField instanceof JPasswordField)) {
            JMenuItem item = popupMenu.add(copyAction);
            item.setText("Copy");
            if (translator != null) {
                item.setText(translator.getTextOrDefault("textfieldPopup.copy.text", "Copy"));
            }
        }
        JMenuItem item = popupMenu.add(pasteAction);
        item.setText("Paste");
        if (translator != null) {
            item.setText(translator.getTextOrDefault("textfieldPopup.paste.text", "Paste"));
        }
        textField.setComponentPopupMenu(popupMenu);

    }

    @Override
    public String getTitleKey() {
        return titleKey;
    }

    @Override
    public String getTooltipKey() {
        return tooltipKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public void setTooltipKey(String tooltipKey) {
        this.tooltipKey = tooltipKey;
    }

    /**
     * Centre alignment is set on the document's default style, so all text added later is centred.
     * Font and background are copied from the parent so the pane reads like a label.
     */
    public static JTextPane createBlendedTextPaneForPanel(JPanel parentPanel) {
        // Set up the styled document with centered text
        StyledDocument document = new DefaultStyledDocument();
        Style style = document.getStyle("default");
        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);

        // Create JTextPane with the styled document
        JTextPane pane = new JTextPane(document);
        pane.setEditable(false); // Make non-editable
        pane.setFont(parentPanel.getFont());
        pane.setBackground(parentPanel.getBackground());
        return pane;
    }
}
