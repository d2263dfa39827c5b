/*
 * Pages through three settings pages for the similar image comparison (color mode, color ratios,
 * sections) and combines them into a SimilarImageSettings. Before every move, next() and back()
 * copy the mode chosen on page 0 into the ratio page. That way page 1 reflects the current mode
 * whenever it is shown, even after the user goes back and changes it. As with the other settings
 * panels, the answers SETTINGS, FINISH or LIST_IMAGES tell SetupWizard whether to stay on this
 * step or leave it.
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * Wizard settings steps for the similar image comparison.
 */
public class SettingsSimilarImagePanel extends javax.swing.JPanel implements WizardPanel {

    private int step;
    private JPanel[] panels;
    /**
     * Mode last copied from the color page to the ratio page.
     */
    private int mode;
    private ButtonGroup modeGroup;

    /** Creates the panel showing its first settings step. */
    public SettingsSimilarImagePanel(Preferences preferences) {
        step = 0;
        initComponents();
        panels = new JPanel[3];
        panels[0] = new ColorSettingsPanel(preferences);
        panels[1] = new ChooseColorRatioPanel(preferences);
        panels[2] = new ChooseSectionsPanel(preferences, "4c Advanced settings");
        add(panels[step]);
        repaint();
        revalidate();
    }

    public int next() {
        // Done before the range check so the ratio page is updated even when this call hands
        // control back to the wizard.
        mode = ((ColorSettingsPanel) panels[0]).getMode();
        ((ChooseColorRatioPanel) panels[1]).setMode(mode);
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

    public int back() {
        mode = ((ColorSettingsPanel) panels[0]).getMode();
        ((ChooseColorRatioPanel) panels[1]).setMode(mode);
        if (step == 0) {
            return SetupWizard.LIST_IMAGES;
        } else {
            remove(panels[step]);
            step--;
            add(panels[step]);
            repaint();
            revalidate();
            return SetupWizard.SETTINGS;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        modeGroup = new ButtonGroup();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * Collects values from all three pages at call time; the sections page supplies both sections
     * and overlap.
     */
    public SimilarImageSettings getSettings() {
        int mode = ((ColorSettingsPanel) panels[0]).getMode();
        double colorRatio = ((ChooseColorRatioPanel) panels[1]).getColorRatio();
        double sdRatio = ((ChooseColorRatioPanel) panels[1]).getSDRatio();
        double humanRatio = ((ChooseColorRatioPanel) panels[1]).getHumanRatio();
        int section = ((ChooseSectionsPanel) panels[2]).getSections();
        int overlap = ((ChooseSectionsPanel) panels[2]).getOverlap();

        SimilarImageSettings settings = new SimilarImageSettings(mode, colorRatio, sdRatio, humanRatio, section, overlap);
        return settings;
    }
}
