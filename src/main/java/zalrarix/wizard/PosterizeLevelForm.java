/*
 * Edits the posterization level with a spinner limited to 1 through 7 and shows the largest number
 * of colours that level allows. The value can be seeded from a Preferences object and read back
 * with getLevel. The panel is not a WizardPanel and has no navigation of its own. The colour count
 * is recomputed whenever the spinner changes, as two to the power of three times (eight minus the
 * level).
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PosterizeLevelForm extends JPanel {
    
    public PosterizeLevelForm() {
        initComponents();
    }
    
    /**
     * Calls the default constructor first so the spinner exists before setPreferences writes to
     * it.
     */
    public PosterizeLevelForm(Preferences preferences) {
        this();
        setPreferences(preferences);
    }
    
    public void setPreferences(Preferences preferences) {
        // Setting a different value fires the spinner's change listener, so colorsLabel is updated
        // to match.
        posterizationLevelSpinner.setValue(preferences.getPosterizationLevel());    
    }
    
    public int getLevel() {
        // The model was built from int arguments, so its values are Integer and the cast holds.
        return (Integer) posterizationLevelSpinner.getValue();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        title = new JLabel();
        explanationLabel = new JLabel();
        fieldLabel = new JLabel();
        // Starts at 3, ranges from 1 to 7, and moves in steps of 1.
        posterizationLevelSpinner = new JSpinner(new SpinnerNumberModel(3, 
            1, 7, 1));
        colorsLabel = new JLabel();

        title.setFont(new Font("Lucida Grande", 1, 14));
        title.setText("4. Advanced settings");

        explanationLabel.setText("<html>The posterization level determines the extent to which the number of colors in the images are reduced. The higher the level, the less colors in the images.</html>");

        fieldLabel.setText("Posterization Level:");

        posterizationLevelSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                posterizationLevelSpinnerStateChanged(evt);
            }
        });

        colorsLabel.setFont(new Font("Lucida Grande", 0, 11));
        colorsLabel.setForeground(new Color(102, 102, 102));
        // Computed here because the change listener fires only on later changes. At the starting
        // level 3 the exponent is 3 × 5 = 15, giving 32768. Level 1 gives 2^21 = 2097152 and level
        // 7 gives 2^3 = 8, all within int range.
        colorsLabel.setText("Maximum Number of Colors: " + 
            (int) Math.pow(2, 3 * (8 - (Integer) posterizationLevelSpinner.getValue())));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(colorsLabel)
                    .add(explanationLabel, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(fieldLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 212, Short.MAX_VALUE)
                        .add(posterizationLevelSpinner, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                    .add(title, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(title, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fieldLabel)
                    .add(posterizationLevelSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colorsLabel)
                .addContainerGap(41, Short.MAX_VALUE))
        );
    }
    
    private void posterizationLevelSpinnerStateChanged(ChangeEvent evt) {
        // Uses the same formula as the initial text; for example, level 5 gives 2^(3×3) = 512.
        colorsLabel.setText("Maximum Number of Colors: " + 
            (int) Math.pow(2, 3 * (8 - (Integer) posterizationLevelSpinner.getValue())));
    }
    
    
    // Variables declaration
    private JLabel colorsLabel;
    private JSpinner posterizationLevelSpinner;
    private JLabel fieldLabel;
    private JLabel explanationLabel;
    private JLabel title;
    // End of variables declaration
    
}
