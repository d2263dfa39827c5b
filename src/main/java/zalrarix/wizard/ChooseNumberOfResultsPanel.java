/*
 * Shows how many matches a search within an image lists, as one spinner, and reads it back through
 * one getter. The spinner uses the same model as the find dialog: 50 to start, from 1 to 200 in
 * steps of 5.
 */
package zalrarix.wizard;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ChooseNumberOfResultsPanel extends JPanel {

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Holds Integer values because its SpinnerNumberModel is built from int arguments, and
     * getNumberOfResults depends on that for its cast.
     */
    private JSpinner resultsSpinner;

    /** Creates new form ChooseNumberOfResultsPanel */
    public ChooseNumberOfResultsPanel() {
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        resultsSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 200, 5));

        // Font style 1 is Font.BOLD, so the heading is bold at 14 points.
        jLabel1.setFont(new Font("Lucida Grande", 1, 14));
        jLabel1.setText("4d. Advanced Settings");

        jLabel2.setText("<html>The number of results is the largest number of matches listed when the search is finished, the best matches first.</html>");

        jLabel3.setFont(new Font("Lucida Grande", 0, 11));
        jLabel3.setForeground(new Color(102, 102, 102));
        jLabel3.setText("<html>When the source is searched for in every image of a folder, this number counts the matches of all the images together.</html>");

        jLabel4.setText("Number of results to show:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
                        .addPreferredGap(LayoutStyle.RELATED, 200, Short.MAX_VALUE)
                        .add(resultsSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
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
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(resultsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    public int getNumberOfResults() {
        return (Integer) resultsSpinner.getValue();
    }
}
