/*
 * Builds a one-row Swing panel with a translated label, a 10-pixel gap and a combo box whose
 * options are read from numbered translation keys. Each option is a pair of display text (left)
 * and stored value (right). The renderer shows the left side, while getSelectedValue and
 * setSelectedValue work with the right side. The public constructor runs createGui after the
 * private one to fill in the label, tooltips, sizes and options.
 */
package nl.syrira.gui.swing.labeledinput;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

import nl.syrira.client.service.certificate.Model;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.images.ImageLoader;

import org.apache.commons.lang3.tuple.Pair;

public class JLabeledCombobox extends JPanel {

	private final JLabel label = new JLabel();

	private final JComboBox<Pair<String, String>> combobox = new JComboBox<>();

	private Model model;
	
	private String selectedValue;

	private JLabeledCombobox (Model model) {
		this.model = model;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// Configure combo box
		DefaultFormatter f = new DefaultFormatter();
		f.setCommitsOnValidEdit(true);
		f.setOverwriteMode(Boolean.FALSE);
		combobox.setAlignmentX(Component.LEFT_ALIGNMENT);

		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		setBorder(BorderFactory.createEmptyBorder(8, 5, 8, 5));

		// Add the label and the combo box to the container component (this)
		add(label);
		add(Box.createRigidArea(new Dimension(10, 0)));
		add(combobox);

		label.setLabelFor(combobox);

		// Set the default render
		combobox.setRenderer(renderer());
	}

	public JLabeledCombobox (Model model, ITranslator translator, int labelWidth, String propertyKey) {
		this(model);
		createGui(translator, labelWidth, propertyKey);
	}
	/**
	 * The callers here always pass labelWidth, so the label gets a fixed width with its preferred
	 * height.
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
	
	private void createGui(ITranslator translator, int labelWidth, String propertyKey) {
		String translationKey = this.model.getLabelText();
		// Set the label and their tooltips
		label.setText(translator.getText(translationKey));

		if (this.model.getIconPath() != null) {
			ImageIcon image = ImageLoader.getImage(this.model.getIconPath());
			label.setIcon(image);
		}
		label.setToolTipText(getTooltipText(translator));
		combobox.setToolTipText(getTooltipText(translator));

		// Use a temp textfield to obtain size
		JTextField textfield = new JTextField();
		textfield.setColumns(this.model.getColumns());
		
		Dimension size = getLabelSize(label, labelWidth);
		label.setMaximumSize(size);
		// The combo box takes the preferred width of a hidden text field with the model's column
		// count, and a fixed height of 22 pixels.
		combobox.setPreferredSize(new Dimension(textfield.getPreferredSize().width, 22));
		combobox.setMaximumSize(new Dimension(textfield.getPreferredSize().width, 22));

		addComboSelection(translator, propertyKey);

		// Dummy rigid area to reserve space to make all rows of the same length
		add(Box.createRigidArea(new Dimension(combobox.getWidth() + label.getWidth(), 0)));
	}
	

	private void addComboSelection(ITranslator translator, String propertyKey){
		int counter = 1;
		while (true) {
			// Options are read from propertyKey.1, propertyKey.2 and so on, and the first missing
			// key ends the list, so any entries after a gap are never read. For the key "k",
			// option 1 pairs the translation of "k.1.text" (shown) with the translation of "k.1"
			// (value).
			String option = String.format("%s.%d", propertyKey, counter);
			String value = String.format("%s.%d.text", propertyKey, counter);
			// Only the value key is checked for a translation; the .text key is looked up without
			// a check.
			if(translator.isTranslationAvailable(option)){
				combobox.addItem(Pair.of(translator.getText(value), translator.getText(option)));
			}else{
				break;
			}
			counter++;
		}
	}

	private ListCellRenderer renderer(){
		return new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The super call keeps the selection colours and borders, and only the text is
				// replaced with the pair's left side.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				@SuppressWarnings("unchecked")
				Pair<String, String> element = (Pair<String, String>) value;
				setText(element.getLeft());
				return this;
			}
		};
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

	public String getSelectedValue() {
		// Returns the translated option-key value of the selected entry, not the text the user
		// sees.
		return combobox.getItemAt(combobox.getSelectedIndex()).getRight();
	}

	public void setSelectedValue(String selectedValue) {
		int size = combobox.getModel().getSize();
		Pair<String, String> element;
		// Each non-matching entry before a match resets the selection to index 0. So a value that
		// is not found leaves the first option selected, and an empty list leaves the selection
		// unchanged. For example, with values a and b and the input b, index 0 is set and then
		// index 1.
		for(int i = 0; i < size; i++){
			element = combobox.getItemAt(i);
			if(element.getRight().equals(selectedValue)){
				combobox.setSelectedIndex(i);
				break;
			}else{
				combobox.setSelectedIndex(0);
			}
		}
	}

}
