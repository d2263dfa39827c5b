/*
 * Presents the two settings pages of the posterized block comparison one at a time inside this
 * panel and turns their inputs into a SimilarPosterizedBlocksSettings. SetupWizard drives it
 * through next() and back() while this panel is its SETTINGS step. Each call swaps the shown page
 * and answers SETTINGS, or at either end answers FINISH or LIST_IMAGES so the wizard itself moves
 * on. getSettings reads the level from page 0 and sections and overlap from page 1, so the pages
 * must stay in those slots.
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Wizard settings steps for the posterized block comparison.
 */
public class SettingsPosterizedBlockImagePanel extends javax.swing.JPanel implements WizardPanel {

    /**
     * Index into panels of the page now shown, kept between 0 and 1.
     */
    private int step;
    private JPanel[] panels;

    /** Creates the panel showing its first settings step. */
    public SettingsPosterizedBlockImagePanel(Preferences preferences) {
        step = 0;
        initComponents();
        panels = new JPanel[2];
        panels[0] = new PosterizeLevelForm(preferences);
        panels[1] = new ChooseSectionsPanel(preferences);
        add(panels[step]);
        repaint();
        revalidate();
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

    public int back() {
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

    public SimilarPosterizedBlocksSettings getSettings() {
        int level = ((PosterizeLevelForm) panels[0]).getLevel();
        int overlap = ((ChooseSectionsPanel) panels[1]).getOverlap();
        int sections = ((ChooseSectionsPanel) panels[1]).getSections();
        SimilarPosterizedBlocksSettings settings = new SimilarPosterizedBlocksSettings(level, sections, overlap);
        return settings;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }
}
