/*
 * Shows a read-only summary of a posterized-block similar search: the source image path, the
 * search folder, the posterization level, the overlap percentage and the number of sections, with
 * a checkbox for keeping the settings as defaults. The constructor lays out the components through
 * initComponents, then fills the value labels from the two files and the
 * SimilarPosterizedBlocksSettings. The wizard calls next or back for the step code to move to, and
 * saveSettings for the checkbox state.
 */
package zalrarix.wizard;

import java.awt.Font;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FinishSimilarPosterizedBlockPanel extends JPanel implements WizardPanel, FinishPanel{

    private SimilarPosterizedBlocksSettings settings;
    private File sourceImage;
    private File searchDir;
    
    /** Creates new form FinishSimilarPosterizedBlockPanel */
    public FinishSimilarPosterizedBlockPanel(File sourceImage, File searchDir, SimilarPosterizedBlocksSettings settings) {
        // initComponents has to run before any label is touched, since it is what creates them.
        initComponents();
        this.sourceImage = sourceImage;
        this.searchDir = searchDir;
        this.settings = settings;
        
        // Null arguments throw NullPointerException here. The fixed-width path labels clip long
        // paths, so the tooltip carries the full absolute path.
        sourceFieldLabel.setText(sourceImage.getAbsolutePath());
        sourceFieldLabel.setToolTipText(sourceImage.getAbsolutePath());
        searchFieldLabel.setText(searchDir.getAbsolutePath());
        searchFieldLabel.setToolTipText(searchDir.getAbsolutePath());
                
        // Each value is shown in its plain string form by concatenating an empty string, with no
        // rounding and no unit, so an overlap of 25 shows as 25.
        levelFieldLabel.setText(settings.getPosterizationLevel() + "");
        overlapFieldLabel.setText(settings.getOverlapPercentage() + "");
        sectionFieldLabel.setText(settings.getSectionsXY() + "");
        
    }
    
    /**
     * Creates all components with fixed captions and two-space placeholders, which give the value
     * labels a text height, then arranges them with the swing-layout GroupLayout.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        sourceLabel = new JLabel();
        searchLabel = new JLabel();
        levelLabel = new JLabel();
        sourceFieldLabel = new JLabel();
        searchFieldLabel = new JLabel();
        levelFieldLabel = new JLabel();
        overlapLabel = new JLabel();
        overlapFieldLabel = new JLabel();
        sectionFieldLabel = new JLabel();
        sectionLabel = new JLabel();
        saveSettingsBox = new JCheckBox();

        // Font style 1 is Font.BOLD, making the step title bold at 14 points.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        titleLabel.setText("5. Confirm your settings");

        sourceLabel.setText("Source image:");

        searchLabel.setText("Search folder:");

        levelLabel.setText("Posterization level:");

        // Right alignment inside the fixed 266-pixel width keeps short paths against the right
        // edge of the value column.
        sourceFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceFieldLabel.setText("  ");
        sourceFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        searchFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        searchFieldLabel.setText("  ");
        searchFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        levelFieldLabel.setText("  ");

        overlapLabel.setText("Overlapping region:");

        overlapFieldLabel.setText("  ");

        sectionFieldLabel.setText("  ");

        sectionLabel.setText("Number of sections:");

        saveSettingsBox.setText("Use these settings as my default");
        // Zero border and margin let the checkbox line up with the caption column.
        saveSettingsBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveSettingsBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each single-value row puts a growable gap between caption and value, with the given
        // number as its preferred width and Short.MAX_VALUE as its maximum, so the value ends at
        // the right edge. The overlap and section rows are also trailing-aligned within the
        // column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(layout.createSequentialGroup()
                        .add(levelLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 243, Short.MAX_VALUE)
                        .add(levelFieldLabel))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(overlapLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 239, Short.MAX_VALUE)
                        .add(overlapFieldLabel))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(sectionLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 238, Short.MAX_VALUE)
                        .add(sectionFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(sourceLabel)
                            .add(searchLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(sourceFieldLabel, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                            .add(searchFieldLabel, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)))
                    .add(saveSettingsBox))
                .addContainerGap())
        );
        // Rows stack with baseline alignment. In the section row the value is listed before the
        // caption, which does not change placement inside a parallel group. The growable 114-pixel
        // gap keeps the checkbox at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sourceLabel)
                    .add(sourceFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(searchLabel)
                    .add(searchFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(levelLabel)
                    .add(levelFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(overlapLabel)
                    .add(overlapFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sectionFieldLabel)
                    .add(sectionLabel))
                .addPreferredGap(LayoutStyle.RELATED, 114, Short.MAX_VALUE)
                .add(saveSettingsBox)
                .addContainerGap())
        );
    }
    
        /**
         * Reads the checkbox at call time; it starts unticked, so this is false unless the user
         * ticks it.
         */
        public boolean saveSettings() {
        return this.saveSettingsBox.isSelected();
    }

        /**
         * Forward from this panel yields the wizard's CLOSE code, backward its SETTINGS code.
         */
        public int next() {
        return SetupWizard.CLOSE;
    }

    public int back() {
        return SetupWizard.SETTINGS;
    }
    // Variables declaration - do not modify                     
    private JLabel levelFieldLabel;
    private JLabel levelLabel;
    private JLabel overlapLabel;
    private JLabel overlapFieldLabel;
    private JCheckBox saveSettingsBox;
    private JLabel searchFieldLabel;
    private JLabel searchLabel;
    private JLabel sectionFieldLabel;
    private JLabel sectionLabel;
    private JLabel sourceFieldLabel;
    private JLabel sourceLabel;
    private JLabel titleLabel;
    // End of variables declaration      
    
}
