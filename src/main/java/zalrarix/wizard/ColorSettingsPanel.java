/*
 * Lets the user choose RGB or HSV comparison, plus a human-mode option under HSV, and converts
 * between that choice and a single integer mode. The two radio buttons share a ButtonGroup, so
 * selecting one deselects the other. An item listener on the HSV button enables the human-mode box
 * only while HSV is selected. setPreferences turns a stored mode into button states, and getMode
 * turns the states back into a mode.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.Preferences;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ColorSettingsPanel extends JPanel { 

    private JLabel explanationLabel1;
    private JRadioButton hsvButton;
    private JCheckBox humanModeBox;
    private ButtonGroup modeGroup;
    private JRadioButton rgbButton;
    private JLabel titleLabel;

    /** Creates new form ColorSettingsPanel */
    public ColorSettingsPanel() {
        // Leaves both radio buttons unselected. getMode then returns 1, because RGB is not
        // selected and the human box is unchecked.
        initComponents();
    }
    
    public ColorSettingsPanel(Preferences preferences) {
        this();
        setPreferences(preferences);
        // Asks Swing to lay out the panel again after the selections change.
        revalidate();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() { 
        modeGroup = new ButtonGroup();
        titleLabel = new JLabel();
        explanationLabel1 = new JLabel();
        rgbButton = new JRadioButton();
        hsvButton = new JRadioButton();
        humanModeBox = new JCheckBox();

        setLayout(new GridBagLayout());

        titleLabel.setFont(new Font("Lucida Grande", 1, 14));
        titleLabel.setText("4a. Advanced settings");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(titleLabel, gridBagConstraints);

        explanationLabel1.setText("<html>Choose whether to use RGB or HSV when comparing images. If you choose HSV, you can turn on the \"human mode\", which also looks at skin areas and colors in images, when comparing images with human faces.</html>");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 11;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(explanationLabel1, gridBagConstraints);

        // Adding both buttons to modeGroup makes the choice exclusive. This is also what gives the
        // HSV listener a deselect event when RGB is clicked.
        modeGroup.add(rgbButton);
        rgbButton.setText("RGB");
        rgbButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rgbButton.setMargin(new Insets(0, 0, 0, 0));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(rgbButton, gridBagConstraints);

        modeGroup.add(hsvButton);
        hsvButton.setText("HSV");
        hsvButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        hsvButton.setMargin(new Insets(0, 0, 0, 0));
        // Fires on both selection and deselection of HSV. Deselection comes from the ButtonGroup
        // when RGB is chosen, which disables the human box.
        hsvButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				hsvButtonItemStateChanged(evt);
			}
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(hsvButton, gridBagConstraints);

        humanModeBox.setText("Human mode");
        humanModeBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        humanModeBox.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(humanModeBox, gridBagConstraints);
    }
    
    // Mode values: 0 = human mode (HSV), 1 = HSV, 2 = RGB
    public void setPreferences(Preferences preferences) {
        // Only 2 selects RGB. Every other value, including values outside 0..2, selects HSV, and
        // of those only 0 also checks the human box. Example: 1 selects HSV and leaves the box as
        // it was; 0 selects HSV and checks the box.
        if (preferences.getPreferenceChoice() == Preferences.RGB) {
            rgbButton.setSelected(true);
            // HSV was never selected, so no deselect event disables the human box.
            humanModeBox.setEnabled(false);
        } else {
            // When this changes HSV's state, it fires the item listener, which enables the human
            // box.
            hsvButton.setSelected(true);
            if (preferences.getPreferenceChoice() == Preferences.HSV_HUMAN_MODE) {
                humanModeBox.setSelected(true);
            }
        }
    }
    
    private void hsvButtonItemStateChanged(ItemEvent evt) {
        if (hsvButton.isSelected()) {
            humanModeBox.setEnabled(true);
        } else {
            humanModeBox.setEnabled(false);
        }
    } 


    public int getMode() {
        // RGB is checked first, so a checked human box is ignored when RGB is selected and the
        // result is 2, not 0. Under HSV, the box decides between 0 and 1.
        if (rgbButton.isSelected()) {
            return ImageProcessor.RGB_MODE;
        } else if (humanModeBox.isSelected()) {
            return ImageProcessor.HSV_HUMAN_MODE;
        } else {
            return ImageProcessor.HSV_NORMAL_MODE;
        }
    }
}
