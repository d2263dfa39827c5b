package zalrarix;

import zalrarix.wizard.SetupWizard;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The main frame for the IFSS application.
 *
 */
public class MainFrame extends javax.swing.JFrame implements ResultsListener {

    private static Preferences preferences;
    private static String PREFERENCES_FILE_NAME = "preferences.dat";

    /** Constructor. */
    public MainFrame() {

        initComponents();

        // This runs after initComponents, so it replaces the EXIT_ON_CLOSE set there. Closing the
        // window then does nothing by itself, and the app exits only through the confirmation in
        // formWindowClosing.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Read in the application preferences
        // Use a FileInputStream, closed when the try ends
        try (FileInputStream fis = new FileInputStream(PREFERENCES_FILE_NAME)) {
            // Create an ObjectInputStream to get objects from save file
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Read in the preferences object
            this.preferences = (Preferences) ois.readObject();
            // Closing the ObjectInputStream also closes the underlying FileInputStream.
            ois.close();
        } catch (FileNotFoundException ex) {
            // No preferences file found, so need to create empty preferences object
            MainFrame.setPreferences(new Preferences());
        } catch (IOException | ClassNotFoundException ex) {
            // On a read or deserialization failure the error is printed, and empty preferences
            // are used. The file is left as it is until preferences are next saved.
            ex.printStackTrace();
            MainFrame.preferences = new Preferences();
        }

        // The wizard opens modally before the constructor returns. Preferences must already be
        // loaded here because the wizard is built from them.
        showNewWizard();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
        private void initComponents() {

                mainTabbedPane = new JTabbedPaneWithCloseIcons();
                newSearchButton = new JButton();
                mainMenuBar = new JMenuBar();
                fileMenu = new JMenu();
                setupWizardItem = new JMenuItem();
                separator1 = new JSeparator();
                closeTabMenuItem = new JMenuItem();
                closeAllMenuItem = new JMenuItem();
                editMenu = new JMenu();
                preferenceItem = new JMenuItem();
                helpMenu = new JMenu();
                aboutItem = new JMenuItem();

                // This is overridden by DO_NOTHING_ON_CLOSE in the constructor once this method
                // returns.
                setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
                setTitle("Image Similarity");
                setExtendedState(JFrame.MAXIMIZED_BOTH);
                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                                formWindowClosing(evt);
                        }

                });

                newSearchButton.setText("Start New Search");
                newSearchButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                newSearchButtonActionPerformed(evt);
                        }

                });

                fileMenu.setText("Search");

                setupWizardItem.setText("Start New Search with Wizard");
                setupWizardItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                setupWizardItemActionPerformed(evt);
                        }

                });

                fileMenu.add(setupWizardItem);

                fileMenu.add(separator1);

                closeTabMenuItem.setText("Remove This Search");
                // This starts disabled because no search tab exists yet. updateCloseMenus turns it
                // on once a tab is added.
                closeTabMenuItem.setEnabled(false);
                closeTabMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                closeTabMenuItemActionPerformed(evt);
                        }

                });

                fileMenu.add(closeTabMenuItem);

                closeAllMenuItem.setText("Remove All Searches");
                closeAllMenuItem.setEnabled(false);
                closeAllMenuItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                closeAllMenuItemActionPerformed(evt);
                        }

                });

                fileMenu.add(closeAllMenuItem);

                mainMenuBar.add(fileMenu);

                editMenu.setText("Edit");

                preferenceItem.setText("Preferences");
                preferenceItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                preferenceItemActionPerformed(evt);
                        }

                });

                editMenu.add(preferenceItem);

                mainMenuBar.add(editMenu);

                helpMenu.setText("Help");

                aboutItem.setText("About");
                aboutItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                aboutItemActionPerformed(evt);
                        }

                });

                helpMenu.add(aboutItem);

                mainMenuBar.add(helpMenu);

                setJMenuBar(mainMenuBar);

                GroupLayout layout = new GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(
                        layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 770, Short.MAX_VALUE)
                                        .add(newSearchButton))
                                .addContainerGap())
                );
                layout.setVerticalGroup(
                        layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(newSearchButton)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE))
                );
                pack();
        }

    /**
     * Confirms user closes application.
     */
    private void formWindowClosing(WindowEvent evt) {

        Object[] options = {"Yes", "No"};
        // showOptionDialog returns the index of the chosen button. Index 0 ("Yes") equals
        // YES_OPTION, while closing the dialog returns CLOSED_OPTION and keeps the app open.
        int n = JOptionPane.showOptionDialog(this, "Exit IFSS?",
            "Confirm exit",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null, // don't use a custom Icon
            options, // the titles of buttons
            options[1]); // default to "No"

        if (n == JOptionPane.YES_OPTION) {
            // The application ends here, since the window's own close operation does nothing.
            System.exit(0);
        }
    }

    /**
     * Displays wizard to create new search.
     */
    private void newSearchButtonActionPerformed(ActionEvent evt) {
        showNewWizard();
    }

    /**
     * Displays program about information.
     */
    private void aboutItemActionPerformed(ActionEvent evt) {
        AboutDialog dialog = new AboutDialog(this, true);
        // This uses a fixed screen position rather than centring on the frame, and the wizard and
        // preference dialogs do the same.
        dialog.setLocation(370, 100);
        dialog.setVisible(true);
    }

    /**
     * Displays wizard to create new search.
     */
    private void setupWizardItemActionPerformed(ActionEvent evt) {
        showNewWizard();
    }

    /**
     * Displays search wizard and creates new search.
     */
    private void showNewWizard() {

        // Open the wizard dialog
        SetupWizard setupWizard = new SetupWizard(this, true, preferences);
        // The wizard is modal, so setVisible blocks until the user finishes or cancels. Only then
        // are the return status and the chosen settings read.
        setupWizard.setLocation(370, 100);
        setupWizard.setVisible(true);
        int returnStatus = setupWizard.getReturnStatus();

        // Perform requested actions
        if (returnStatus == SetupWizard.OK_OPTION) {

            // Get image to be match file and set name
            ProcessedImage chosenImage = new ProcessedImage(setupWizard.getSourceImage());
            // The source file name becomes the tab title, so two searches on the same image give
            // tabs with the same title.
            String imageName = setupWizard.getSourceImage().getName();

            // Save settings for recall and reuse later
            boolean saveSettings = setupWizard.saveSettings();

            // Perform the search for the selected mode
            if (setupWizard.getMode() == ImageProcessor.SIMILAR_IMAGE) {
                ProgressPanel similarImageProgress = new ProgressPanel(this, chosenImage,
                        imageName, setupWizard.getSearchImages(),
                        setupWizard.getSimilarSettings());
                mainTabbedPane.addTab(imageName, similarImageProgress);
                mainTabbedPane.setSelectedComponent(similarImageProgress);
                // The settings, source image and folder are recorded whether or not saveSettings
                // is true, and saveSettings is passed so Preferences can decide what to keep.
                preferences.updatePreferences(setupWizard.getSimilarSettings(),
                        setupWizard.getSourceImage(),
                        setupWizard.getSearchFolder(), saveSettings);
            } else if (setupWizard.getMode() == ImageProcessor.WITHIN_IMAGE) {
                ProcessedImage searchImage = new ProcessedImage(setupWizard.getSearchImage());
                ProgressPanel findInProgress = new ProgressPanel(this, chosenImage,
                        imageName, searchImage,
                        setupWizard.getWithinSettings());
                mainTabbedPane.addTab(imageName, findInProgress);
                mainTabbedPane.setSelectedComponent(findInProgress);
                preferences.updatePreferences(setupWizard.getWithinSettings(),
                        setupWizard.getSourceImage(),
                        setupWizard.getSearchFolder(), saveSettings);
            } else if (setupWizard.getMode() == ImageProcessor.SIMILAR_POSTERIZED_IMAGE) {
                ProgressPanel similarPosterizedImageProgress = new ProgressPanel(this, chosenImage,
                        imageName, setupWizard.getSearchImages(),
                        setupWizard.getSimilarPosterizedSettings());
                mainTabbedPane.addTab(imageName, similarPosterizedImageProgress);
                mainTabbedPane.setSelectedComponent(similarPosterizedImageProgress);
                preferences.updatePreferences(setupWizard.getSimilarPosterizedSettings(),
                        setupWizard.getSourceImage(),
                        setupWizard.getSearchFolder(), saveSettings);
            } else if (setupWizard.getMode() == ImageProcessor.SIMILAR_POSTERIZED_BLOCK_IMAGE) {
                ProgressPanel similarPBProgress = new ProgressPanel(this, chosenImage,
                        imageName, setupWizard.getSearchImages(),
                        setupWizard.getSimilarPBSettings());
                mainTabbedPane.addTab(imageName, similarPBProgress);
                mainTabbedPane.setSelectedComponent(similarPBProgress);
                preferences.updatePreferences(setupWizard.getSimilarPBSettings(),
                        setupWizard.getSourceImage(),
                        setupWizard.getSearchFolder(), saveSettings);
            } else {
                ProgressPanel findInDirProgress = new ProgressPanel(this, chosenImage,
                        imageName, setupWizard.getSearchImages(),
                        setupWizard.getWithinSettings());
                mainTabbedPane.addTab(imageName, findInDirProgress);
                mainTabbedPane.setSelectedComponent(findInDirProgress);
                preferences.updatePreferences(setupWizard.getWithinSettings(),
                        setupWizard.getSourceImage(),
                        setupWizard.getSearchFolder(), saveSettings);
            }

            // Store the updated preferences
            MainFrame.setPreferences(preferences);

            // Update the close menu items
            updateCloseMenus();
        }
    }

    /**
     * Displays the results of a search in the main tabbed pane.
     *
     * @param progressPanel Progress panel for this search.
     * @param resultsPanel Results panel to be displayed in main tabbed pane
     * @param titleText Title for the tab
     */
    public void displayResults(ProgressPanel progressPanel, ShowResultsPanel resultsPanel, String titleText) {
        final ProgressPanel progress = progressPanel;
        final ShowResultsPanel results = resultsPanel;
        final String title = titleText;

        // This may be called from a search worker thread, so the tab swap is queued onto the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            // Move new ShowResultsPanel onto EDT to access GUI elements.
            public void run() {
                // A search whose progress tab was removed has been discarded, so its results are
                // not shown.
                if (mainTabbedPane.indexOfComponent(progress) == -1) {
                    return;
                }
                // The progress tab is removed and the results are added at the end. The search's
                // tab therefore moves to the last position rather than staying where it was.
                mainTabbedPane.remove(progress);
                mainTabbedPane.add(title, results);
                mainTabbedPane.setSelectedComponent(results);
            }
        });
    }

    /**
     * Displays preferences dialog.
     */
    private void preferenceItemActionPerformed(ActionEvent evt) {
        // The dialog edits the shared preferences object directly and has no owner frame.
        PreferenceDialog dialog = new PreferenceDialog(preferences, null, true);
        dialog.setLocation(370, 100);
        dialog.setVisible(true);
    }

    /**
     * Closes all tab panels.
     */
    private void closeAllMenuItemActionPerformed(ActionEvent evt) {
        // This also discards any searches still in progress along with their tabs.
        mainTabbedPane.removeAll();
        updateCloseMenus();
    }

    /**
     * Closes specific tab panel.
     */
    private void closeTabMenuItemActionPerformed(ActionEvent evt) {
        // The item is enabled only while at least one tab exists, so a tab is always selected
        // here.
        mainTabbedPane.remove(mainTabbedPane.getSelectedComponent());
        updateCloseMenus();
    }

    /**
     * Gets a file from the user.
     *
     * @param currentDir Current directory used in GUI.
     * @return File opened by user via the GUI.
     */
    public File openFile(File currentDir) {
        JFileChooser fileDialog = new JFileChooser();

        // Add a file filter to show only image file choices.
        ImageFilter iFilter = new ImageFilter();
        fileDialog.addChoosableFileFilter(iFilter);
        // Hiding "All Files" leaves the image filter as the only choice.
        fileDialog.setAcceptAllFileFilterUsed(false);
        fileDialog.setFileFilter(iFilter);

        // Set the starting directory
        fileDialog.setCurrentDirectory(currentDir);

        // Show the dialog
        File chosenFile = null;
        int returnValue = fileDialog.showDialog(this, "Choose Source Image...");

        // Store if user chose selection
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            chosenFile = fileDialog.getSelectedFile();
        }
        // This returns null when the user cancels or closes the dialog.
        return chosenFile;
    }

    /**
     * Updates the status of the close menu items depending on if any of the
     * tab panels are open.
     */
    public void updateCloseMenus() {
        int numberOfTabs = mainTabbedPane.getTabCount();

        if (numberOfTabs == 0) {
            closeTabMenuItem.setEnabled(false);
            closeAllMenuItem.setEnabled(false);
        } else {
            closeTabMenuItem.setEnabled(true);
            closeAllMenuItem.setEnabled(true);
        }
    }

    /**
     * Stores new application preferences.
     *
     * @param newPreferences New Preference object to be stored.
     */
    public static void setPreferences(Preferences newPreferences) {

        MainFrame.preferences = newPreferences;

        // Save new preferences to disk
        // The relative file name resolves against the working directory, so preferences follow
        // the directory the app was started from. The stream is closed when the try ends.
        try (FileOutputStream fos = new FileOutputStream(PREFERENCES_FILE_NAME)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(preferences);
            oos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @return the currently set preferences
     */
    public static Preferences getPreferences() {
        return MainFrame.preferences;
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is created on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
        private JMenuItem aboutItem;
        private JMenuItem closeAllMenuItem;
        private JMenuItem closeTabMenuItem;
        private JMenu editMenu;
        private JMenu fileMenu;
        private JMenu helpMenu;
        private JMenuBar mainMenuBar;
        private JTabbedPaneWithCloseIcons mainTabbedPane;
        private JButton newSearchButton;
        private JMenuItem preferenceItem;
        private JSeparator separator1;
        private JMenuItem setupWizardItem;
        // End of variables declaration
}
