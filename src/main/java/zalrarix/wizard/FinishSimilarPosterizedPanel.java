/*
 * Shows a read-only summary of a posterized similar-image search: the source image path, the
 * search folder and the posterization level, plus a checkbox for keeping the settings as defaults.
 * The constructor builds the components through initComponents, then fills the value labels from
 * the two files and the SimilarPosterizedImageSettings. The wizard reads the step code to move to
 * from next or back, and the checkbox state from saveSettings.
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

public class FinishSimilarPosterizedPanel extends JPanel implements WizardPanel, FinishPanel {

    private SimilarPosterizedImageSettings settings;
    private File sourceImage;
    private File searchDir;
    
    public FinishSimilarPosterizedPanel(File sourceImage, File searchDir, SimilarPosterizedImageSettings settings) {
        // Creates every component, so it must come before the setText calls that follow.
        initComponents();
        this.sourceImage = sourceImage;
        this.searchDir = searchDir;
        this.settings = settings;
        
        // Long paths are clipped by the fixed-width label, so the tooltip holds the full absolute
        // path. A null file throws NullPointerException here.
        sourceFieldLabel.setText(sourceImage.getAbsolutePath());
        sourceFieldLabel.setToolTipText(sourceImage.getAbsolutePath());
        searchFieldLabel.setText(searchDir.getAbsolutePath());
        searchFieldLabel.setToolTipText(searchDir.getAbsolutePath());
                
        // Concatenating an empty string turns the level into its plain text, unrounded.
        levelFieldLabel.setText(settings.getPosterizationLevel() + "");
        
    }
    
    
    /**
     * Creates the components with captions and two-space placeholders, then lays them out with
     * GroupLayout.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        sourceLabel = new JLabel();
        searchLabel = new JLabel();
        levelLabel = new JLabel();
        sourceFieldLabel = new JLabel();
        searchFieldLabel = new JLabel();
        levelFieldLabel = new JLabel();
        sectionFieldLabel = new JLabel();
        overlFieldLabel = new JLabel();
        saveSettingsBox = new JCheckBox();

        // Font style 1 is Font.BOLD, so the title is bold at 14 points.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        titleLabel.setText("5. Confirm your settings");

        sourceLabel.setText("Source image:");

        searchLabel.setText("Search folder:");

        levelLabel.setText("Posterization Level:");

        // Right alignment inside the fixed 266-pixel width keeps short paths against the right
        // edge of the value column.
        sourceFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceFieldLabel.setText("  ");
        sourceFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        searchFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        searchFieldLabel.setText("  ");
        searchFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        levelFieldLabel.setText("  ");

        sectionFieldLabel.setText("  ");

        overlFieldLabel.setText("  ");

        saveSettingsBox.setText("Use these settings as my default");
        // Zero border and margin let the checkbox line up with the captions.
        saveSettingsBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveSettingsBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The level row puts a stretchable gap of preferred width 240 between caption and value,
        // so the value ends at the right edge. sectionFieldLabel and overlFieldLabel are added as
        // single trailing-aligned components without captions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(layout.createSequentialGroup()
                        .add(levelLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 240, Short.MAX_VALUE)
                        .add(levelFieldLabel))
                    .add(GroupLayout.TRAILING, sectionFieldLabel)
                    .add(GroupLayout.TRAILING, overlFieldLabel)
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
        // Rows stack with baseline-aligned caption and value. The checkbox height is pinned to 18
        // pixels, and the growable 114-pixel gap above it keeps it at the bottom.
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
                .add(sectionFieldLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(overlFieldLabel)
                .addPreferredGap(LayoutStyle.RELATED, 114, Short.MAX_VALUE)
                .add(saveSettingsBox, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }
    
    /**
     * Returns the checkbox state at call time, which is false until the user ticks it.
     */
    public boolean saveSettings() {
        return this.saveSettingsBox.isSelected();
    }

        /**
         * Forward yields the wizard's CLOSE code, and back returns its SETTINGS code.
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
    private JLabel overlFieldLabel;
    private JCheckBox saveSettingsBox;
    private JLabel searchFieldLabel;
    private JLabel searchLabel;
    private JLabel sectionFieldLabel;
    private JLabel sourceFieldLabel;
    private JLabel sourceLabel;
    private JLabel titleLabel;
    // End of variables declaration                   
    
}
