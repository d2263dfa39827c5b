/*
 * Walks the setup wizard through its refusals, Back, Cancel and stored settings by clicking
 * buttons and answering message dialogs through the Gui helpers. Each test begins with
 * preferences.dat deleted. Some tests then install a Preferences object with
 * MainFrame.setPreferences before start, so the wizard opens with known values. The last test
 * reads preferences.dat back with ObjectInputStream to check that settings ticked as default are
 * both held in memory and written to disk.
 */
package zalrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zalrarix.Gui.*;

import zalrarix.wizard.ChooseColorRatioPanel;
import zalrarix.wizard.ChooseSearchSizePanel;
import zalrarix.wizard.ListImagesPanel;
import zalrarix.wizard.SetupWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The search wizard's refusals, Back, Cancel and its default settings.
 */
class WizardTest {

    @BeforeEach
    void freshPreferences() {
        // Removing the saved file lets each test begin without settings stored by an earlier one.
        new File("preferences.dat").delete();
    }

    @AfterEach
    void close() {
        // Runs even when a test fails, so no wizard or frame stays open for the next test.
        closeAll();
    }

    @Test
    void wizardRefusesMissingChoicesAndGoesBack() {
        SetupWizard wizard = start();
        // Each pair of Next clicks tries to advance without the choice the step needs, and answer
        // presses OK on the resulting message and returns its text.
        click(wizard, "Next >");
        click(wizard, "Next >");
        assertEquals("Please choose a valid image.", answer("OK"));
        click(wizard, "Browse");
        choose(CROP);
        click(wizard, "Next >");
        click(wizard, "Next >");
        assertEquals("Please choose the method to compare images.", answer("OK"));
        // Choosing the method alone is not enough: the same message repeats until a comparison
        // option such as original images is picked.
        click(wizard, SIMILAR);
        click(wizard, "Next >");
        click(wizard, "Next >");
        assertEquals("Please choose the method to compare images.", answer("OK"));
        click(wizard, "Use original images");
        click(wizard, "Next >");
        click(wizard, "Next >");
        assertEquals("Please choose the search directory.", answer("OK"));
        click(wizard, "Browse");
        choose(DIR);
        click(wizard, "Next >");
        // Selecting all and then clearing the selection leaves no image chosen, which must be
        // refused.
        click(wizard, "Select all");
        onEdt(() -> {
            find(find(wizard, ListImagesPanel.class), JList.class).clearSelection();
            return null;
        });
        click(wizard, "Next >");
        assertEquals("Please select an image.", answer("OK"));

        // Back keeps earlier choices: one step back shows the folder path, and four steps back
        // show the source path in the first text field.
        click(wizard, "< Back");
        assertEquals(DIR.getAbsolutePath(), onEdt(() -> find(wizard, JTextField.class).getText()));
        click(wizard, "< Back");
        click(wizard, "< Back");
        click(wizard, "< Back");
        assertEquals(CROP.getAbsolutePath(), onEdt(() -> find(wizard, JTextField.class).getText()));
    }

    @Test
    void cancelClosesTheWizardWithoutASearch() {
        SetupWizard wizard = start();
        click(wizard, "Next >");
        // Cancelling after one step must add no results tab to the main frame.
        click(wizard, "Cancel");

        MainFrame frame = window(MainFrame.class);
        assertEquals(0, (int) onEdt(() -> find(frame, JTabbedPane.class).getTabCount()));
    }

    @Test
    void withinImageSettingsStepsAreNotCutOff() {
        SetupWizard wizard = start();
        choose(wizard, CROP, WITHIN_IMAGE, null, SCENE);

        // A negative x would put the size panel partly outside its container, so x >= 0 shows it
        // is not cut off.
        assertTrue(onEdt(() -> find(wizard, ChooseSearchSizePanel.class).getX()) >= 0);
    }

    @Test
    void ratioStepShowsTheStoredRatiosOfTheChosenModeAndKeepsTypedOnes() {
        // Known RGB ratios are stored first so that the ratio step's values can be told apart from
        // built-in defaults.
        Preferences stored = new Preferences();
        stored.setRGBColorRatio(0.8);
        stored.setRGBSDRatio(0.3);
        MainFrame.setPreferences(stored);
        SetupWizard wizard = start();
        choose(wizard, SOURCE, SIMILAR, "Use original images", DIR);
        click(wizard, "Next >");
        click(wizard, "RGB");
        click(wizard, "Next >");
        ChooseColorRatioPanel ratios = showing(ChooseColorRatioPanel.class);
        assertEquals(0.8, (double) onEdt(ratios::getColorRatio));
        assertEquals(0.3, (double) onEdt(ratios::getSDRatio));

        // Setting 0.6 and then going forward and back checks that the step keeps the typed value
        // instead of reloading the stored 0.8.
        onEdt(() -> {
            find(ratios, JSpinner.class).setValue(0.6);
            return null;
        });
        click(wizard, "Next >");
        click(wizard, "< Back");
        // The lambda returns null while the panel is hidden, so await keeps waiting until the
        // ratio step is showing again.
        assertEquals(0.6, (double) await("the ratio step", () -> ratios.isShowing() ? ratios.getColorRatio() : null));
    }

    @Test
    void settingsTickedAsDefaultBecomeThePreferences() throws Exception {
        Preferences stored = new Preferences();
        // A stored gap of 9 must appear in the first spinner on the step after the within-image
        // choices.
        stored.setGap(9);
        MainFrame.setPreferences(stored);
        SetupWizard wizard = start();
        choose(wizard, CROP, WITHIN_IMAGE, null, SCENE);
        click(wizard, "Next >");
        onEdt(() -> {
            JSpinner gap = find(wizard, JSpinner.class);
            assertEquals(9, gap.getValue());
            gap.setValue(7);
            return null;
        });
        // The default box is ticked while finishing, so the changed gap of 7 becomes the new
        // preferences.
        finish(wizard, "Use these settings as my default");

        assertEquals(7, MainFrame.getPreferences().getGap());
        // Reading the file back shows that the preferences are saved to disk as well as held by
        // MainFrame.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("preferences.dat"))) {
            assertEquals(7, ((Preferences) in.readObject()).getGap());
        }
    }
}
