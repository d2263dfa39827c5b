/*
 * Wraps the single posterize-level page of the posterized image comparison in the same paging
 * protocol as the other settings panels and builds a SimilarPosterizedImageSettings from it. With
 * only one page, step stays 0, so next() always answers FINISH, back() always answers LIST_IMAGES,
 * and the swapping branches never run.
 */
package zalrarix.wizard;

import zalrarix.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Wizard settings steps for the posterized image comparison.
 */
public class SettingsPosterizedImagePanel extends javax.swing.JPanel implements WizardPanel {

    private PosterizeLevelForm posterizeLevelForm = new PosterizeLevelForm();
    private JPanel[] panels = new JPanel[1];
    private int step;

    /** Creates the panel showing its first settings step. */
    public SettingsPosterizedImagePanel(Preferences preferences) {
        initComponents();
        // The form is built without preferences and receives them here, before it is added and
        // shown.
        posterizeLevelForm.setPreferences(preferences);
        panels[0] = posterizeLevelForm;
        add(panels[0]);
        revalidate();
        repaint();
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

    public SimilarPosterizedImageSettings getSettings() {
        // Reads the field directly; it is the same object stored in panels[0].
        return new SimilarPosterizedImageSettings(posterizeLevelForm.getLevel());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }
}
