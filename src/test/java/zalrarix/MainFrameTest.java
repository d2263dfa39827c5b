/*
 * Drives the whole program through Gui to check the main window's search tabs and menus, how
 * preferences are saved and read back, About, exit and the More Information link. Every test
 * starts the program afresh through MainFrame.main. They also share preferences.dat in the working
 * directory, which is deleted before each test, and MainFrame's static preferences, which some
 * tests set before the start. Each test ends by disposing of every window, so the next test's
 * window lookups find only windows it opened itself.
 */
package zalrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zalrarix.Gui.*;

import zalrarix.wizard.SetupWizard;
import zalrarix.wizard.WithinImageSettings;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window: its search tabs and menus, Preferences, About, exit and More Information.
 */
class MainFrameTest {

    @BeforeEach
    void freshPreferences() {
        // The file sits in the working directory. Deleting it means a start never reads settings
        // saved by an earlier test.
        new File("preferences.dat").delete();
    }

    @AfterEach
    void close() {
        // closeAll disposes of all windows five times over, each pass on the event thread.
        closeAll();
    }

    /**
     * Tabs are opened by the button, by the menu item and by the first start, and removed by both
     * menus and by a tab's close icon. Both remove items must be disabled whenever no tab is left.
     */
    @Test
    void searchTabsCloseByIconAndMenusAndFollowTheTabCount() {
        search(WITHIN_IMAGE, null, CROP, SCENE);
        MainFrame frame = window(MainFrame.class);
        JTabbedPane tabs = find(frame, JTabbedPane.class);
        // The menu items are found while their menu is closed: Gui.all walks a JMenu's menu
        // components, and this predicate does not ask for isShowing.
        JMenuItem removeThis = find(frame.getJMenuBar(), JMenuItem.class, m -> "Remove This Search".equals(m.getText()));
        JMenuItem removeAll = find(frame.getJMenuBar(), JMenuItem.class, m -> "Remove All Searches".equals(m.getText()));
        click(frame, "Start New Search");
        choose(window(SetupWizard.class), CROP, WITHIN_IMAGE, null, SCENE);
        finish(window(SetupWizard.class));
        menu(frame, "Start New Search with Wizard");
        choose(window(SetupWizard.class), CROP, WITHIN_IMAGE, null, OTHER);
        finish(window(SetupWizard.class));
        // This wait is needed because finish returns as soon as the frame holds any results panel.
        // After the first search, that is already true when the later searches are finished.
        await("three result tabs", () -> Gui.all(tabs, ShowResultsPanel.class, p -> true).size() == 3);

        menu(frame, "Remove This Search");
        await("two tabs", () -> tabs.getTabCount() == 2);
        menu(frame, "Remove All Searches");
        await("no tabs", () -> tabs.getTabCount() == 0);
        assertFalse(onEdt(() -> removeThis.isEnabled() || removeAll.isEnabled()));

        click(frame, "Start New Search");
        choose(window(SetupWizard.class), CROP, WITHIN_IMAGE, null, SCENE);
        finish(window(SetupWizard.class));
        assertTrue(onEdt(() -> removeThis.isEnabled() && removeAll.isEnabled()));
        // The close icon is the JButton inside the tab component at index 0. Its click is queued
        // rather than run inside onEdt, so the tab is removed the same way a user's click would
        // remove it.
        JButton closeIcon = onEdt(() -> find((Container) tabs.getTabComponentAt(0), JButton.class));
        EventQueue.invokeLater(closeIcon::doClick);
        await("no tabs", () -> tabs.getTabCount() == 0);
        assertFalse(onEdt(() -> removeThis.isEnabled() || removeAll.isEnabled()));
    }

    /**
     * The search is built, added as a tab and removed through the menu, all in one event-thread
     * task, so its tab is gone before the search can end. The test then checks that its end adds
     * no tab.
     */
    @Test
    void aSearchWhoseTabWasRemovedStaysGone() throws Exception {
        SetupWizard wizard = start();
        click(wizard, "Cancel");
        MainFrame frame = window(MainFrame.class);
        JTabbedPane tabs = find(frame, JTabbedPane.class);
        ProgressPanel search = onEdt(() -> {
            ProgressPanel progress = new ProgressPanel(frame, new ProcessedImage(CROP), "crop.png",
                    new ProcessedImage(SCENE), new WithinImageSettings(1, 100, 0, 2, 50, 50, 5, 1, 50));
            tabs.addTab("crop.png", progress);
            frame.updateCloseMenus();
            find(frame.getJMenuBar(), JMenuItem.class, m -> "Remove This Search".equals(m.getText())).doClick();
            return progress;
        });
        await("the search to end", () -> find(search, JProgressBar.class, b -> "Organizing results..".equals(b.getString())));
        // After the progress bar shows its last text, the test waits two seconds so any late
        // delivery of results would have reached the frame before the count is read.
        Thread.sleep(2000);

        assertEquals(0, (int) onEdt(tabs::getTabCount));
    }

    @Test
    void preferencesAreSeededSavedAndReadBackAtTheNextStart() {
        Preferences stored = new Preferences();
        stored.setHSV(false);
        stored.setSelectAll(false);
        stored.setColorRatio(70);
        PreferenceDialog dialog = openPreferences(stored);
        onEdt(() -> {
            // With HSV turned off, the mode combo box, whose first item is "HSV Human Mode", must
            // show "RGB".
            assertEquals("RGB", find(dialog, JComboBox.class, c -> "HSV Human Mode".equals(c.getItemAt(0))).getSelectedItem());
            assertFalse(find(dialog, JCheckBox.class, c -> c.getText().startsWith("Select all")).isSelected());
            assertEquals(70, find(dialog, JSlider.class, s -> true).getValue());
            // This spinner is the one whose model maximum is 7. Setting it to 3 is read back at
            // the next start as the posterization level.
            find(dialog, JSpinner.class, s -> ((SpinnerNumberModel) s.getModel()).getMaximum().equals(7)).setValue(3);
            return null;
        });
        click(dialog, "Save Settings");
        await("dialog to close", () -> !dialog.isShowing());
        // All windows are closed before the second start, so the values asserted below are those
        // the program holds after it starts again.
        closeAll();

        click(start(), "Cancel");
        Preferences read = MainFrame.getPreferences();
        assertEquals(Preferences.RGB, read.getPreferenceChoice());
        assertFalse(read.isSelectAll());
        assertEquals(70, read.getColorRatio());
        assertEquals(3, read.getPosterizationLevel());
    }

    @Test
    void aPreferencesFileThatCannotBeReadGivesEmptyPreferences() throws Exception {
        // The preferences are cleared and the file holds plain text. The test expects the start to
        // fall back to fresh preferences, which it checks through the gap default.
        MainFrame.setPreferences(null);
        Files.writeString(new File("preferences.dat").toPath(), "not preferences");
        click(start(), "Cancel");

        assertEquals(Preferences.GAP_DEFAULT, MainFrame.getPreferences().getGap());
    }

    @Test
    void preferencesCanBeSetBackToTheirDefaults() throws Exception {
        Preferences stored = new Preferences();
        stored.setColorRatio(70);
        stored.setThreshold(0);
        PreferenceDialog dialog = openPreferences(stored);
        onEdt(() -> {
            // The stored values differ from their defaults, so only the dialog's changes can bring
            // them back. "Medium" in the threshold combo, whose first item is "High", must be
            // saved as THRESHOLD_DEFAULT.
            find(dialog, JSlider.class, s -> true).setValue(Preferences.COLOR_RATIO_DEFAULT);
            find(dialog, JComboBox.class, c -> "High".equals(c.getItemAt(0))).setSelectedItem("Medium");
            return null;
        });
        click(dialog, "Save Settings");
        await("dialog to close", () -> !dialog.isShowing());

        // The file is deserialized directly, so the test checks what was written rather than what
        // the program holds in memory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("preferences.dat"))) {
            Preferences saved = (Preferences) in.readObject();
            assertEquals(Preferences.COLOR_RATIO_DEFAULT, saved.getColorRatio());
            assertEquals(Preferences.THRESHOLD_DEFAULT, saved.getThreshold());
        }
    }

    /** Starts with the stored preferences, cancels the wizard and opens Edit > Preferences. */
    private static PreferenceDialog openPreferences(Preferences stored) {
        MainFrame.setPreferences(stored);
        click(start(), "Cancel");
        menu(window(MainFrame.class), "Preferences");
        return window(PreferenceDialog.class);
    }

    @Test
    void aboutOpensAndCloses() {
        click(start(), "Cancel");
        menu(window(MainFrame.class), "About");
        AboutDialog about = window(AboutDialog.class);
        click(about, "OK");
        await("about to close", () -> !about.isShowing());
    }

    @Test
    void closingTheWindowAsksFirstAndNoKeepsItOpen() {
        click(start(), "Cancel");
        MainFrame frame = window(MainFrame.class);
        // The closing event is queued, not run through onEdt. If the question appears as a modal
        // dialog, it would block the event thread, and an invokeAndWait would never return to let
        // answer press No.
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));

        assertEquals("Exit IFSS?", answer("No"));
        assertTrue(onEdt(frame::isShowing));
    }

    @Test
    void moreInformationOpensThePageInTheBrowser() throws Exception {
        File opened = new File("opened-urls.txt");
        opened.delete();
        SetupWizard wizard = start();
        click(wizard, "Next >");
        click(wizard, "Browse");
        choose(CROP);
        click(wizard, "Next >");
        click(wizard, "More Information");

        // The file is deleted first, so only this run can satisfy the wait. It must then hold
        // exactly the expected address followed by a newline.
        await("the browser stand-in", () -> opened.exists() && Files.readString(opened.toPath()).equals("http://www.google.com\n"));
    }
}
