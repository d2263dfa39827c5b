/*
 * Shows a read-only summary of a similar-image search: the source image path, the search folder,
 * the weighting ratios, the section count and the overlap, plus a checkbox for keeping these
 * settings as defaults. The constructor builds and lays out the labels through initComponents. It
 * then fills the value labels from the two files and the SimilarImageSettings, choosing a two-part
 * or three-part ratio by mode. The wizard asks next or back for the step code to move to, and
 * reads saveSettings for the checkbox choice.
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

public class FinishSimilarPanel extends JPanel implements WizardPanel, FinishPanel {
    
    private SimilarImageSettings settings;
    private File sourceImage;
    private File searchDir;

    /**
     * Every argument must be non-null, because the File paths and settings getters are called
     * directly; a null throws NullPointerException while the panel is being built.
     */
    public FinishSimilarPanel(File sourceImage, File searchDir, SimilarImageSettings settings) {
        // Runs first because it creates every label, so a setText before it would hit a null
        // field. It also writes the two-part ratio heading that the mode check below may replace.
        initComponents();
        this.sourceImage = sourceImage;
        this.searchDir = searchDir;
        this.settings = settings;
        
        // Both path labels have a fixed width, so a long path is cut short with an ellipsis; the
        // tooltip keeps the full absolute path readable on hover.
        sourceFieldLabel.setText(sourceImage.getAbsolutePath());
        sourceFieldLabel.setToolTipText(sourceImage.getAbsolutePath());
        searchFieldLabel.setText(searchDir.getAbsolutePath());
        searchFieldLabel.setToolTipText(searchDir.getAbsolutePath());
        
        // mode 0 also weighs the skin area
        if (settings.getMode() == ImageProcessor.HSV_HUMAN_MODE) {
            // Swaps in the three-part heading so the caption matches the three values written
            // next.
            ratioLabel.setText("Ratio (color : standard deviation : skin area):");
            // Each ratio is rounded to one decimal: Math.round of the value times 10.0 gives a
            // long, and dividing by 10.0F makes it a float again. For example 0.6667 becomes
            // 6.667, rounds to 7 and shows as 0.7, while 2 shows as 2.0.
            ratioFieldLabel.setText(Math.round(settings.getColorRatio() * 10.0) / 10.0F 
                + " : " + Math.round(settings.getSdRatio() * 10.0) / 10.0F
                + " : " + Math.round(settings.getHumanRatio() * 10.0) / 10.0F );
        } else {
            ratioLabel.setText("Ratio (color : standard deviation):");
            // Same rounding as the three-part case, with only the colour and standard-deviation
            // ratios.
            ratioFieldLabel.setText(Math.round(settings.getColorRatio() * 10.0) / 10.0F 
                + " : " + Math.round(settings.getSdRatio() * 10.0) / 10.0F );
        }
        
        sectionFieldLabel.setText(settings.getSections() + "");
        // The overlap gets a percent suffix, so 25 shows as 25 %.
        overlFieldLabel.setText(settings.getOverlap() + " %");
    }
    
    
    /**
     * Creates the components, sets fixed captions and placeholders, and lays them out with
     * GroupLayout; the constructor writes the real values afterwards.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        sourceLabel = new JLabel();
        searchLabel = new JLabel();
        ratioLabel = new JLabel();
        sectionLabel = new JLabel();
        overlapLabel = new JLabel();
        sourceFieldLabel = new JLabel();
        searchFieldLabel = new JLabel();
        ratioFieldLabel = new JLabel();
        sectionFieldLabel = new JLabel();
        overlFieldLabel = new JLabel();
        saveSettingsBox = new JCheckBox();

        // Font style 1 is Font.BOLD, so the step title is bold at 14 points.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        titleLabel.setText("5. Confirm your settings");

        sourceLabel.setText("Source image:");

        searchLabel.setText("Search folder:");

        ratioLabel.setText("Ratio (color : standard deviation):");

        sectionLabel.setText("Number of sections:");

        overlapLabel.setText("Overlapping region:");

        sourceFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceFieldLabel.setText("  ");
        sourceFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        searchFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        searchFieldLabel.setText("  ");
        searchFieldLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        // A two-space placeholder, instead of an empty string, gives each value label a text
        // height before its real value arrives.
        ratioFieldLabel.setText("  ");

        sectionFieldLabel.setText("  ");

        overlFieldLabel.setText("  ");

        saveSettingsBox.setText("Use these settings as my default");
        // The empty border and zero margin remove the checkbox padding so its box lines up with
        // the captions at the left edge.
        saveSettingsBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveSettingsBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each row is a caption, a stretchable gap and a value. The gap's preferred width is the
        // given number and its maximum is Short.MAX_VALUE, so extra width pushes the value to the
        // right edge. The path labels are held at 266 pixels by using PREFERRED_SIZE as both
        // minimum and maximum.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(layout.createSequentialGroup()
                        .add(ratioLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 171, Short.MAX_VALUE)
                        .add(ratioFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(sectionLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 238, Short.MAX_VALUE)
                        .add(sectionFieldLabel))
                    .add(layout.createSequentialGroup()
                        .add(overlapLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 239, Short.MAX_VALUE)
                        .add(overlFieldLabel))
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
        // Rows stack top to bottom with caption and value baseline-aligned. The growable 114-pixel
        // gap before the checkbox keeps it at the bottom as the panel grows taller.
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
                    .add(ratioLabel)
                    .add(ratioFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sectionLabel)
                    .add(sectionFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(overlapLabel)
                    .add(overlFieldLabel))
                .addPreferredGap(LayoutStyle.RELATED, 114, Short.MAX_VALUE)
                .add(saveSettingsBox)
                .addContainerGap())
        );
    }


    
    /**
     * Reads the checkbox when called, so the answer is whatever the user left ticked when the
     * wizard asks; a JCheckBox starts unticked, so the default is false.
     */
    public boolean saveSettings() {
        return this.saveSettingsBox.isSelected();
    }

        /**
         * Returns the wizard's CLOSE code instead of another step, while back returns its SETTINGS
         * code.
         */
        public int next() {
        return SetupWizard.CLOSE;
    }

    public int back() {
        return SetupWizard.SETTINGS;
    }


    private JLabel overlFieldLabel;
    private JLabel overlapLabel;
    private JLabel ratioFieldLabel;
    private JLabel ratioLabel;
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
