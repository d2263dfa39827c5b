/*
 * Shows two spinners, the number of sections and the overlap percentage, in a GridBagLayout and
 * loads them from Preferences. The one-argument constructor delegates with a default heading. The
 * two-argument constructor must store the heading before calling initComponents, which copies
 * titleStr into the title label. setPreferences is public, so a caller can reload stored values
 * later. The getters read the spinners directly.
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ChooseSectionsPanel extends JPanel { 
    private JLabel explanationLabel;
    private JLabel fieldLabel;
    private JLabel fieldLabel2;
    private JSpinner overlapSpinner;
    private JSpinner sectionsSpinner;
    private JLabel title;
    /**
     * Read once by initComponents; changing it afterwards does not update the label.
     */
    private String titleStr;

    public ChooseSectionsPanel(Preferences preferences) {
        this(preferences, "4b. Advanced settings");
    }

    /** Creates new form ChooseSectionsPanel 
     * @param preferences*/
    public ChooseSectionsPanel(Preferences preferences, String title) {
        titleStr = title;
        initComponents();
        setPreferences(preferences);
    }
    /**
     * Neither spinner has a listener, so the two values are set independently and the order of
     * these calls does not matter.
     */
    public void setPreferences(Preferences preferences) {
        overlapSpinner.setValue(preferences.getOverlap());
        sectionsSpinner.setValue(preferences.getSection());
    }
    public int getSections() {
        // Both getters cast to Integer, which relies on each model being built from int arguments.
        return (Integer)sectionsSpinner.getValue();
    }
    public int getOverlap() {
        return (Integer)overlapSpinner.getValue();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() { 
        title = new JLabel();
        explanationLabel = new JLabel();
        fieldLabel = new JLabel();
        // Sections start at 5 within 1..100. Overlap starts at 0 within 0..100, matching a
        // percentage of one section.
        sectionsSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 100, 1));
        fieldLabel2 = new JLabel();
        overlapSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));

        setLayout(new GridBagLayout());

        title.setFont(new Font("Lucida Grande", 1, 14));
        title.setText(titleStr);

        // Row 0 holds the heading. Its small weights give it a share of spare width and height,
        // and ipady 10 adds 10 pixels to its height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        add(title, gridBagConstraints);

        explanationLabel.setText("<html>The number of sections represents the number of partitions on each side of the image.  For example, if the number of sections is 3, the image is divided into 9 rectangles. The overlapping region represents the area which each section resembles the one next to it.</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // gridwidth 2 lets the explanation span both the label column and the spinner column, and
        // ipadx 300 adds 300 pixels to its width.
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        add(explanationLabel, gridBagConstraints);

        fieldLabel.setText("Number of sections:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(fieldLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(sectionsSpinner, gridBagConstraints);

        fieldLabel2.setText("Overlapping region (% of a section):");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Both row 3 cells carry weighty 1.0, so that row takes all extra height. Together with
        // the north anchors, this keeps rows 0 to 3 packed toward the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(fieldLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(overlapSpinner, gridBagConstraints);
    }
}
