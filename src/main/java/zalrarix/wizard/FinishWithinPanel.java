/*
 * Shows a read-only summary of within-image search settings: the source image, the search
 * location, the number of searches, the maximum and minimum percentage, the gap, the mode, the
 * colour-to-edge ratio and the number of results, plus a checkbox for keeping the settings as
 * defaults. The constructor builds the layout through initComponents, turns the settings mode into
 * a readable phrase, and writes each value label from the two files and the WithinImageSettings.
 * The wizard gets its next step code from next or back, and the checkbox choice from saveSettings.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;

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

public class FinishWithinPanel extends JPanel implements WizardPanel, FinishPanel {

    private File sourceImage;
    private File searchLocation;
    private WithinImageSettings settings;

    public FinishWithinPanel(File sourceImage, File searchLocation, WithinImageSettings settings) {
        // Creates every label, so it has to run before any of the setText calls below.
        initComponents();
        
        this.sourceImage = sourceImage;
        this.searchLocation = searchLocation;
        this.settings = settings;
        
        // The mode code maps to a caption: EDGE_MODE gives edge only and COLOR_MODE gives colour
        // only. Any other value, including an unrecognised code, falls through to the combined
        // caption.
        String mode;
        if (settings.getMode() == ImageProcessor.EDGE_MODE) {
            mode = "Edge profile only";
        }
        else if (settings.getMode() == ImageProcessor.COLOR_MODE) {
            mode = "Color only";
        }
        else {
            mode = "Both edge profile and color";
        }
        
        // Every argument must be non-null. The path labels have a fixed width that clips long
        // paths, so the tooltips carry the full absolute paths.
        sourceFieldLabel.setText(sourceImage.getAbsolutePath());
        sourceFieldLabel.setToolTipText(sourceImage.getAbsolutePath());
        searchFieldLabel.setText(searchLocation.getAbsolutePath());
        searchFieldLabel.setToolTipText(searchLocation.getAbsolutePath());
        // Numeric settings are shown in their plain string form by concatenating an empty string,
        // with no rounding or units.
        searchNoFieldLabel.setText(settings.getNumberOfSearches() + "");
        maxFieldLabel.setText(settings.getMaxPercentage() + "");
        minFieldLabel.setText(settings.getMinPercentage() + "");
        gapFieldLabel.setText(settings.getGap() + "");
        modeFieldLabel.setText(mode);
        // The colour ratio comes first and the edge ratio second, both unrounded, matching the
        // caption order colour : edge.
        ratioFieldLabel.setText(settings.getColorRatio() + " : " + settings.getEdgeRatio());
        resultsFieldLabel.setText(settings.getResults() + "");
    }

    /**
     * Creates all components, sets captions and two-space placeholders that give the value labels
     * a text height, and lays them out with GroupLayout; the real values come later from the
     * constructor.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        sourceLabel = new JLabel();
        searchLabel = new JLabel();
        modeLabel = new JLabel();
        searchNoLabel = new JLabel();
        ratioLabel = new JLabel();
        maxLabel = new JLabel();
        minLabel = new JLabel();
        gapLabel = new JLabel();
        resultsLabel = new JLabel();
        sourceFieldLabel = new JLabel();
        searchFieldLabel = new JLabel();
        searchNoFieldLabel = new JLabel();
        maxFieldLabel = new JLabel();
        minFieldLabel = new JLabel();
        gapFieldLabel = new JLabel();
        modeFieldLabel = new JLabel();
        ratioFieldLabel = new JLabel();
        resultsFieldLabel = new JLabel();
        saveSettingsBox = new JCheckBox();

        // Font style 1 is Font.BOLD, so the title is bold at 14 points.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        titleLabel.setText("5. Confirm your settings");

        sourceLabel.setText("Source image:");

        searchLabel.setText("Search location:");

        modeLabel.setText("Mode:");

        searchNoLabel.setText("Number of searches:");

        ratioLabel.setText("Ratio (color : edge):");

        maxLabel.setText("Maximum percentage:");

        minLabel.setText("Minimum percentage:");

        gapLabel.setText("Gap:");

        resultsLabel.setText("Number of results to show:");

        // Right alignment keeps the path, mode and ratio values against the right edge of their
        // column when they are shorter than it.
        sourceFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceFieldLabel.setText("  ");

        searchFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        searchFieldLabel.setText("  ");

        searchNoFieldLabel.setText("  ");

        maxFieldLabel.setText("  ");

        minFieldLabel.setText("  ");

        gapFieldLabel.setText("  ");

        modeFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        modeFieldLabel.setText("  ");

        ratioFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ratioFieldLabel.setText("  ");

        resultsFieldLabel.setText("  ");

        saveSettingsBox.setText("Use these settings as my default");
        // Zero border and margin let the checkbox line up with the captions.
        saveSettingsBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveSettingsBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Source, search and mode captions share one column and their values share another. That
        // value group is non-resizable and trailing-aligned, so it takes the width of its widest
        // member, 212 pixels from the path labels, and modeFieldLabel, whose maximum is
        // Short.MAX_VALUE, stretches to match. The growable 64-pixel gap pushes the value column
        // right. Single-value rows use stretchable gaps of the listed preferred widths, and
        // ratioFieldLabel prefers 217 pixels but may grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(layout.createSequentialGroup()
                        .add(searchNoLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 247, Short.MAX_VALUE)
                        .add(searchNoFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(maxLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 241, Short.MAX_VALUE)
                        .add(maxFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(minLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 245, Short.MAX_VALUE)
                        .add(minFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(gapLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 324, Short.MAX_VALUE)
                        .add(gapFieldLabel))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(sourceLabel)
                            .add(searchLabel)
                            .add(modeLabel))
                        .addPreferredGap(LayoutStyle.RELATED, 64, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(searchFieldLabel, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, modeFieldLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, sourceFieldLabel, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(resultsLabel)
                            .add(ratioLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(ratioFieldLabel, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                            .add(resultsFieldLabel)))
                    .add(saveSettingsBox))
                .addContainerGap())
        );
        // The maximum, minimum, gap, mode and ratio captions form one sequential column and their
        // values form another, so each caption lines up with its value only while both have the
        // same height, not by baseline. This also places mode and ratio below gap, even though
        // they share horizontal columns with source and search. The results row is top-aligned,
        // and a growable 18-pixel gap keeps the checkbox at the bottom.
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
                    .add(searchNoLabel)
                    .add(searchNoFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(maxLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(minLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(gapLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(modeLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ratioLabel))
                    .add(layout.createSequentialGroup()
                        .add(maxFieldLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(minFieldLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(gapFieldLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(modeFieldLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ratioFieldLabel)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(resultsLabel)
                    .add(resultsFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED, 18, Short.MAX_VALUE)
                .add(saveSettingsBox)
                .addContainerGap())
        );
    }

    /**
     * Reads the checkbox at call time; the result is false until the user ticks it.
     */
    public boolean saveSettings() {
        return this.saveSettingsBox.isSelected();
    }

        /**
         * Moving forward yields the wizard's CLOSE code.
         */
        public int next() {
            return SetupWizard.CLOSE;
        }

        /**
         * Moving back yields the wizard's SETTINGS code.
         */
        public int back() {
            return SetupWizard.SETTINGS;
        }

    // Variables declaration - do not modify                     
    private JLabel gapFieldLabel;
    private JLabel gapLabel;
    private JLabel maxFieldLabel;
    private JLabel maxLabel;
    private JLabel minFieldLabel;
    private JLabel minLabel;
    private JLabel modeFieldLabel;
    private JLabel modeLabel;
    private JLabel ratioFieldLabel;
    private JLabel ratioLabel;
    private JLabel resultsFieldLabel;
    private JLabel resultsLabel;
    private JCheckBox saveSettingsBox;
    private JLabel searchFieldLabel;
    private JLabel searchLabel;
    private JLabel searchNoFieldLabel;
    private JLabel searchNoLabel;
    private JLabel sourceFieldLabel;
    private JLabel sourceLabel;
    private JLabel titleLabel;
    // End of variables declaration                   
}
