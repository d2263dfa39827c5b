/*
 * Pages through four settings pages for the search within an image (search sizes, gap and
 * threshold, comparison mode, number of results) and assembles a WithinImageSettings from them.
 * modeGeneral, the comparison method chosen earlier in the wizard, only decides where back() leads
 * from the first page. next() and back() follow the same protocol as the other settings panels.
 * They answer SETTINGS while paging internally, FINISH after the last page, and an earlier wizard
 * step before the first.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Wizard settings steps for searching within an image.
 */
public class SettingsWithinImagePanel extends javax.swing.JPanel implements WizardPanel {

    private int step;
    /**
     * Slot order matters: getSettings casts each slot to its own page type.
     */
    private JPanel[] panels = new JPanel[4];
    private int modeGeneral;

    /** Creates the panel showing its first settings step. */
    public SettingsWithinImagePanel(int modeGeneral, Preferences preferences) {
        // initComponents sets the horizontal BoxLayout before the first page is added.
        initComponents();
        this.modeGeneral = modeGeneral;
        panels[0] = new ChooseSearchSizePanel(preferences);
        panels[1] = new ChooseGapThresholdPanel(preferences);
        panels[2] = new ChooseComparisonModePanel(preferences);
        // The results page is the only one built without preferences.
        panels[3] = new ChooseNumberOfResultsPanel();
        add(panels[0]);
        revalidate();
        repaint();
    }

    public WithinImageSettings getSettings() {
        int numberOfSearches = ((ChooseSearchSizePanel)panels[0]).getNumberOfSearches();
        int maxPercentage = ((ChooseSearchSizePanel)panels[0]).getMaximum();
        int minPercentage = ((ChooseSearchSizePanel)panels[0]).getMinimmum();
        int mode = ((ChooseComparisonModePanel)panels[2]).getMode();
        int edgeRatio = ((ChooseComparisonModePanel)panels[2]).getEdgeRatio();
        int colorRatio = ((ChooseComparisonModePanel)panels[2]).getColorRatio();
        int threshold = ((ChooseGapThresholdPanel)panels[1]).getThreshold();
        int results = ((ChooseNumberOfResultsPanel)panels[3]).getNumberOfResults();
        int gap = ((ChooseGapThresholdPanel)panels[1]).getGap();
        // Gap and threshold both come from page 1 but are passed in the order gap, threshold; the
        // constructor takes its nine values in exactly this order.
        WithinImageSettings settings = new WithinImageSettings(numberOfSearches, maxPercentage, minPercentage, mode, edgeRatio, colorRatio, gap, threshold, results);
        return settings;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public int back() {
        if (step == 0) {
            // scanning a single image skips the image list step
            if (modeGeneral == ImageProcessor.WITHIN_IMAGE) {
                return SetupWizard.SEARCH_IMAGES;
            } else {
                return SetupWizard.LIST_IMAGES;
            }
        } else {
            remove(panels[step]);
            step--;
            add(panels[step]);
            repaint();
            revalidate();
            return SetupWizard.SETTINGS;
        }
    }

    public int next() {
        if (step == panels.length - 1) {
            return SetupWizard.FINISH;
        } else {
            remove(panels[step]);
            step++;
            add(panels[step]);
            repaint();
            revalidate();
            return SetupWizard.SETTINGS;
        }
    }
}
