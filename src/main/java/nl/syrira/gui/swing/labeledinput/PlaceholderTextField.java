/*
 * Swing text field that paints a hint string in the disabled text colour while its text is empty.
 * Setting the hint triggers a repaint so the change shows at once.
 */
package nl.syrira.gui.swing.labeledinput;

import java.awt.Graphics;

import javax.swing.JTextField;

/**
 * Text field that shows a placeholder text while it is empty.
 */
public class PlaceholderTextField extends JTextField {

    private String placeholder;

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (placeholder == null || !getText().isEmpty()) {
            return;
        }
        // Draws on a copy of the Graphics so the colour change does not leak into later painting;
        // the copy is disposed afterwards.
        Graphics g2 = g.create();
        g2.setColor(getDisabledTextColor());
        // The baseline is the top inset plus the font ascent, so the hint sits inside the border.
        g2.drawString(placeholder, getInsets().left,
                getInsets().top + g2.getFontMetrics().getAscent());
        g2.dispose();
    }
}
