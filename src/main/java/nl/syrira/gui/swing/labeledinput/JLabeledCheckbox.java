/*
 * Builds a one-row Swing panel, laid out left to right, with a translated label that can carry an
 * icon, a 10-pixel gap and a check box. The private constructor assembles the components, and the
 * public one then fills in the texts from the translator and sizes the row. Filler space at the
 * end makes the row as wide as a text field with the model's column count would make it.
 */
package nl.syrira.gui.swing.labeledinput;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

import nl.syrira.client.service.certificate.Model;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.images.ImageLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JLabeledCheckbox extends JPanel {

	private static final Logger LOGGER = LoggerFactory.getLogger(JLabeledCheckbox.class);

	private JLabel label = new JLabel();

	private JCheckBox checkBox = new JCheckBox();

	private Model model = new Model();

	private JLabeledCheckbox (Model model) {
		this.model = model;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// Configure formatter and check box
		DefaultFormatter f = new DefaultFormatter();
		f.setCommitsOnValidEdit(true);
		f.setOverwriteMode(Boolean.FALSE);
		checkBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		setBorder(BorderFactory.createEmptyBorder(8, 5, 8, 5));

		add(label);
		add(Box.createRigidArea(new Dimension(10, 0)));
		add(checkBox);

		label.setLabelFor(checkBox);
	}

	public JLabeledCheckbox (Model model, ITranslator translator, int labelWidth) {
		this(model);
		createGUI(translator, labelWidth);
	}
		
	/**
	 * A non-null width fixes the label's width and keeps its preferred height, while null falls
	 * back to the full preferred size. The callers here always pass an int, so the width is always
	 * fixed.
	 */
	private static Dimension getLabelSize(JLabel label, Integer labelWidth) {
		Dimension size;
		if (labelWidth != null) {
			size = new Dimension(labelWidth, (int)label.getPreferredSize().getHeight());
		} else {
			size = label.getPreferredSize();
		}
		return size;
	}

	private void createGUI(ITranslator translator, int labelWidth) {
		
		// Set the label and their tooltips
		String translationKey = model.getLabelText();
		label.setText(translator.getText(translationKey));

		if (model.getIconPath() != null) {
			ImageIcon image = ImageLoader.getImage(this.model.getIconPath());
			label.setIcon(image);
		}

		// Both components share one tooltip. It is null, meaning no tooltip, when the model's
		// tooltip key has no translation.
		label.setToolTipText(getTooltipText(translator));
		checkBox.setToolTipText(getTooltipText(translator));

		Dimension size = getLabelSize(label, labelWidth);

		// Setting the minimum and maximum to the same size pins the label, so BoxLayout can
		// neither stretch nor shrink it.
		label.setMaximumSize(size);
		label.setMinimumSize(size);

		// Use a temp textfield to obtain size
		JTextField textfield = new JTextField();
		// The field is never shown. Its preferred width for the model's columns, minus the check
		// box width, gives the filler width; for example, 200 - 20 = 180 pixels.
		textfield.setColumns(this.model.getColumns());
		
		// Dummy rigid area to reserve space to make all rows of the same length
		add(Box.createRigidArea(new Dimension(textfield.getPreferredSize().width - checkBox.getPreferredSize().width, 0)));


	}
	private String getTooltipText(ITranslator translator) {
		String tooltipText = null;
		if (translator.isTranslationAvailable(this.model.getTooltip())) {
			tooltipText = translator.getText(this.model.getTooltip());
		}
		return tooltipText;
	}

	public Model getModel() {
		return this.model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}
}
