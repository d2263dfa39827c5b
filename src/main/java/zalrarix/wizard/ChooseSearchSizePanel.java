/*
 * Collects how many rescaled searches to run and the percentage range they cover, using three
 * spinners loaded from Preferences. The constructor builds the controls, attaches change listeners
 * to the max and min spinners, and only then loads the preferences. Because the listeners are
 * already in place, loaded values also pass through the rule that min stays strictly below max.
 * Each listener fixes a violation by moving the other spinner. The getters read the spinners
 * directly.
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ChooseSearchSizePanel extends JPanel { 

    private JLabel explanationLabel2;
    private JLabel fieldLabel;
    private JLabel fieldLabel2;
    private JLabel fieldLabel3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSpinner maxSpinner;
    private JSpinner minSpinner;
    private JSpinner searchSpinner;
    /**
     * These three fields only supply the starting spinner values in initComponents. Later changes
     * are held in the spinners, not in these fields.
     */
    private int numberOfSearches = 1;
    private int maxPercentage = 100;
    private int minPercentage = 0;

    /** Creates new form ChooseSearchSizePanel 
     * @param preferences */
    public ChooseSearchSizePanel(Preferences preferences) {
        initComponents();
        maxSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				maxSpinnerStateChanged(evt);
			}
        });
        minSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				minSpinnerStateChanged(evt);
			}        	
        });
        setPreferences(preferences);
    }

    private void initComponents() { 
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        explanationLabel2 = new JLabel();
        fieldLabel = new JLabel();
        fieldLabel2 = new JLabel();
        fieldLabel3 = new JLabel();
        // Each model starts at the value its matching field holds. The bounds fit the min < max
        // rule: max can fall to 1, leaving min at 0, and min can rise to 99, leaving max at 100. A
        // correction made with the arrows therefore never leaves the other model's range.
        searchSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        maxSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 200, 1));
        minSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
        jLabel3 = new JLabel();

        jLabel1.setFont(new Font("Lucida Grande", 1, 14));
        jLabel1.setText("4a. Advanced Settings");

        jLabel2.setText("<html>The number of searches represents the number of times the source is being rescaled to look for a match.</html>");

        explanationLabel2.setFont(new Font("Lucida Grande", 0, 11));
        explanationLabel2.setForeground(new Color(102, 102, 102));
        explanationLabel2.setText("<html>For example, if the number of searches is 4, the sizes of the source that are being looked for are 25%, 50%, 75% and 100% of the source's original size, in which 0% is the lower boundary (minimum) and 100% is the upper boundary (maximum).</html>");
        explanationLabel2.setVerticalAlignment(SwingConstants.TOP);

        fieldLabel.setText("Number of searches:");

        fieldLabel2.setText("Maximum size (% of source image):");

        fieldLabel3.setText("Minimum size (% of source image):");

        searchSpinner.setMaximumSize(new Dimension(25, 24));
        searchSpinner.setMinimumSize(new Dimension(25, 24));
        searchSpinner.setPreferredSize(new Dimension(25, 24));
        searchSpinner.setValue(numberOfSearches);

        maxSpinner.setMaximumSize(new Dimension(25, 24));
        maxSpinner.setMinimumSize(new Dimension(25, 24));
        maxSpinner.setPreferredSize(new Dimension(25, 24));
        maxSpinner.setValue(maxPercentage);

        minSpinner.setMaximumSize(new Dimension(25, 24));
        minSpinner.setMinimumSize(new Dimension(25, 24));
        minSpinner.setPreferredSize(new Dimension(25, 24));
        minSpinner.setValue(minPercentage);

        jLabel3.setFont(new Font("Lucida Grande", 0, 11));
        jLabel3.setForeground(new Color(102, 102, 102));
        jLabel3.setText("(only used if number of searches > 1)");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The non-resizable parallel group lines up the three spinners in one right-hand column at
        // a shared width. A stretchable gap (139 preferred) separates that column from the field
        // labels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(GroupLayout.TRAILING, jLabel2, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)
                    .add(jLabel1)
                    .add(explanationLabel2, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(fieldLabel)
                            .add(fieldLabel2)
                            .add(fieldLabel3))
                        .addPreferredGap(LayoutStyle.RELATED, 139, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(minSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(maxSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(searchSpinner, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fieldLabel)
                    .add(searchSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fieldLabel2)
                    .add(maxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fieldLabel3)
                    .add(minSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    /**
     * Values are set in the order searches, max, min, and each change fires its spinner's
     * listener. Example with stored max 50 and min 80: setting max to 50 leaves min at 0. Setting
     * min to 80 then finds max 50 <= 80 and raises max to 81. So the loaded max is not kept when
     * min is not below it.
     */
    private void setPreferences(Preferences p) {
        searchSpinner.setValue(p.getNumberOfSearches());
        maxSpinner.setValue(p.getMaxPercentage());
        minSpinner.setValue(p.getMinPercentage());
        // Asks Swing to lay out the panel again after the values change.
        this.revalidate();
    }
    
    /**
     * Runs on every max change, including changes made by the min listener. Example: lowering max
     * to 30 while min is 30 moves min to 29. That change fires minSpinnerStateChanged, which sees
     * 30 > 29 and stops, so the two listeners never loop.
     */
    private void maxSpinnerStateChanged(ChangeEvent evt) {
        if ((Integer)minSpinner.getValue() >= (Integer)maxSpinner.getValue()) { 
            minSpinner.setValue(new Integer((Integer)maxSpinner.getValue()-1));
        }
    }
    
    /**
     * Mirrors the max rule. Raising min to 60 while max is 60 pushes max to 61. The resulting max
     * event finds 60 < 61 and leaves min alone.
     */
    private void minSpinnerStateChanged(ChangeEvent evt) {
        if ((Integer)maxSpinner.getValue() <= (Integer)minSpinner.getValue()) { 
            maxSpinner.setValue(new Integer((Integer)minSpinner.getValue()+1));
        }
    }
    
    public int getNumberOfSearches() {
        // All three getters cast to Integer. This relies on the models being built from int values
        // and on the listeners storing Integer objects.
        return (Integer)searchSpinner.getValue();
    }
    
    public int getMaximum() {
        return (Integer)maxSpinner.getValue();
    }
    
    public int getMinimmum() {
        return (Integer)minSpinner.getValue();
    }
}
