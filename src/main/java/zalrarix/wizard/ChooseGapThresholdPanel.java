/*
 * Shows the gap and threshold settings as a spinner and a three-choice combo box, loads them from
 * Preferences, and reads them back through two getters. The constructor must run initComponents
 * before copying the stored values, because the controls do not exist until then. The threshold is
 * passed as a list index, not as text, and both directions use the same numbering: index 0 is
 * "High", 1 is "Medium" and 2 is "Low".
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import java.awt.Color;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ChooseGapThresholdPanel extends JPanel {
	
    /**
     * Holds Integer values because its SpinnerNumberModel is built from int arguments, and getGap
     * depends on that for its cast.
     */
    private JSpinner gapSpinner;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JComboBox thresholdBox;

    /** Creates new form ChooseGapThresholdPanel */
    public ChooseGapThresholdPanel(Preferences p) {
        initComponents();
        gapSpinner.setValue(p.getGap());
        // The stored threshold must be a valid index into the three entries. JComboBox throws
        // IllegalArgumentException for an index outside -1..2, and -1 leaves nothing selected.
        thresholdBox.setSelectedIndex(p.getThreshold());
    }

    private void initComponents() { 
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        // Starts at 5 and steps by 1 between 1 and 100. The constructor then replaces the 5 with
        // the stored gap.
        gapSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 100, 1));
        thresholdBox = new JComboBox();

        // Font style 1 is Font.BOLD, so the heading is bold at 14 points.
        jLabel1.setFont(new Font("Lucida Grande", 1, 14));
        jLabel1.setText("4b. Advanced Settings");

        jLabel2.setText("<html>The gap represents the number of pixels the program skips when moving through frames of the search image to look for the source. <br><br> The threshold level represents the amount of irrelevant results to be thrown away determined by the differences of the colors in the images.</html>");

        jLabel3.setFont(new Font("Lucida Grande", 0, 11));
        jLabel3.setForeground(new Color(102, 102, 102));
        jLabel3.setText("<html>In other words, the smaller the gap, the higher the threshold, the more detailed the search will be (and thus slower).</html>");

        jLabel4.setText("Gap (in pixels):");

        jLabel5.setText("Threshold level:");

        thresholdBox.setModel(new DefaultComboBoxModel(
                new String[]{"High", "Medium", "Low"}
                ));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels fill the left of one column. Each control row uses a stretchable gap (254 or
        // 193 preferred) to push the fixed-width spinner (50) or combo box (107) to the right
        // edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3, 0, 0, Short.MAX_VALUE)
                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                        .add(jLabel1))
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED, 254, Short.MAX_VALUE)
                        .add(gapSpinner, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED, 193, Short.MAX_VALUE)
                        .add(thresholdBox, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows stack from top to bottom, with each label and its control aligned on the baseline.
        // The final container gap can grow to any height, so extra space collects below the
        // controls.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(gapSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(thresholdBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    public int getGap() {
        return (Integer)gapSpinner.getValue();
    }
    
    public int getThreshold() {
        // Returns -1 if nothing is selected, otherwise 0 for High through 2 for Low. These are the
        // same indexes the constructor accepts.
        return thresholdBox.getSelectedIndex();
    }
}
