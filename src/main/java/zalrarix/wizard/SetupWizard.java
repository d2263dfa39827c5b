/*
 * Runs a modal step-by-step dialog that collects a source image, a comparison method, search
 * images or a folder, and method-specific settings, then exposes them through getters once it
 * closes. Each step is a JPanel implementing WizardPanel, stored in panels at the index of its
 * step constant. The Next and Back handlers ask the current panel which step comes next and swap
 * that panel into contentPanel. updateSettings runs before each forward move: it validates the
 * current page and builds the later pages (search chooser, image list, settings, finish) from the
 * choices made so far, so each page appears only after the inputs it depends on exist. Callers
 * read getReturnStatus and then the getter matching getMode.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.Preferences;
import zalrarix.ProcessedImage;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SetupWizard extends JDialog {

    /**
     * Current wizard step; it is both a step constant and the index of the shown panel.
     */
    private int step;
    /**
     * Slots INTRO through HOW_TO_SEARCH_SIMILAR are filled in the constructor; the other four stay
     * null until updateSettings creates them.
     */
    private JPanel[] panels = new JPanel[8];
    /**
     * Chosen comparison method; it starts at HowToSearchPanel.NONE, which updateSettings refuses
     * when leaving HOW_TO_SEARCH.
     */
    private int mode = HowToSearchPanel.NONE;
    private File sourceImage;
    /**
     * File picked on the search step: an image in WITHIN_IMAGE mode, a directory otherwise.
     */
    private File searchImages;
    /**
     * Directory the current image list was built from, set only in modes other than WITHIN_IMAGE.
     */
    private File searchFolder;
    /**
     * Images selected on the list step; stays null until that step is left, and that panel is
     * never built in WITHIN_IMAGE mode.
     */
    private Vector<ProcessedImage> searchImagesVector;
    /**
     * Step constants double as indices into panels and as the values WizardPanel next() and back()
     * return; CLOSE has no panel and makes the Next handler close the dialog with OK_OPTION.
     */
    public static final int INTRO = 0;
    public static final int SOURCE_IMAGE = 1;
    public static final int HOW_TO_SEARCH = 2;
    public static final int HOW_TO_SEARCH_SIMILAR = 3;
    public static final int SEARCH_IMAGES = 4;
    public static final int LIST_IMAGES = 5;
    public static final int SETTINGS = 6;
    public static final int FINISH = 7;
    public static final int CLOSE = 8;
    /**
     * Maps each step to the row highlighted in stepsList, since several steps share one row:
     * HOW_TO_SEARCH (2) and HOW_TO_SEARCH_SIMILAR (3) both select row 1, and SETTINGS (6) selects
     * row 3, "4. Advanced settings".
     */
    private static final int[] LIST_INDICES = {0, 0, 1, 1, 2, 2, 3, 4};
    public static int OK_OPTION = 0;
    public static int CANCEL_OPTION = 1;
    /**
     * Starts as CANCEL_OPTION, so any close other than through a CLOSE answer reports cancel.
     */
    private int returnStatus = CANCEL_OPTION;
    private Preferences preferences;

    public SetupWizard(Frame parent, boolean modal, Preferences preferences) {
        super(parent, modal);
        initComponents();
        this.preferences = preferences;
        step = INTRO;
        panels[INTRO] = new IntroPanel();
        panels[SOURCE_IMAGE] = new ChooseFilePanel(SOURCE_IMAGE, HOW_TO_SEARCH, "1. Choose source image", "Choose the image that you want to look for.", preferences.getSourceFile(), true);
        panels[HOW_TO_SEARCH] = new HowToSearchPanel();
        panels[HOW_TO_SEARCH_SIMILAR] = new HowToSearchSimilarPanel();


        // Only the intro page is shown at first; the back button stays disabled until Next is
        // pressed.
        contentPanel.add(panels[step]);
        validate();
        repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        stepPane = new JScrollPane();
        stepsList = new JList<>();
        contentPanel = new JPanel();
        buttonsPanel = new JPanel();
        cancelButton = new JButton();
        nextButton = new JButton();
        backButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Setup Search Wizard");
        setModal(true);
        setName("setupWizard");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        mainPanel.setLayout(new BorderLayout(10, 5));

        stepsList.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        stepsList.setModel(new AbstractListModel() {
            String[] strings = { "1. Choose source image", "2. How to search", "3. Choose search images", "4. Advanced settings", "5. Finish" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        stepsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list is disabled and unfocusable so it only shows progress; updateList sets its
        // selection.
        stepsList.setEnabled(false);
        stepsList.setFixedCellHeight(30);
        stepsList.setFocusable(false);
        stepPane.setViewportView(stepsList);

        mainPanel.add(stepPane, BorderLayout.WEST);

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        mainPanel.add(contentPanel, BorderLayout.CENTER);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        nextButton.setText("Next >");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        backButton.setText("< Back");
        backButton.setEnabled(false);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        GroupLayout buttonsPanelLayout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(buttonsPanelLayout);
        buttonsPanelLayout.setHorizontalGroup(
            buttonsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, buttonsPanelLayout.createSequentialGroup()
                .add(373, 373, 373)
                .add(backButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(nextButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)
                .addContainerGap())
        );
        buttonsPanelLayout.setVerticalGroup(
            buttonsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(buttonsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(cancelButton)
                .add(nextButton)
                .add(backButton))
        );

        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, 616, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Resets the button label, since it may read Finish, then asks the current page where Back
     * leads. If the answer is its own step, the page has paged internally and the wizard keeps it
     * shown; otherwise the returned step's panel replaces it.
     */
    private void backButtonActionPerformed(ActionEvent evt) {
        nextButton.setText("Next >");
        JPanel current = panels[step];
        if (step != ((WizardPanel) current).back()) {
            step = ((WizardPanel) current).back();
            contentPanel.remove(current);
            contentPanel.add(panels[step]);
            // Back is disabled only on reaching INTRO, which has no earlier step.
            if (step == INTRO) {
                backButton.setEnabled(false);
            }
            updateList();
            validate();
            repaint();
        }
    }

    public File getSourceImage() {
        return sourceImage;
    }

    public File getSearchImage() {
        return searchImages;
    }

    public File getSearchFolder() {
        return searchFolder;
    }

    public Vector<ProcessedImage> getSearchImages() {
        return searchImagesVector;
    }

    private void formWindowClosing(WindowEvent evt) {
        doClose(CANCEL_OPTION);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(CANCEL_OPTION);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Valid only after the SETTINGS step has been left, when the finish panel is built; the cast
     * requires that panel to be a FinishPanel.
     */
    public boolean saveSettings() {
        return ((FinishPanel) panels[FINISH]).saveSettings();
    }

    /**
     * The cast succeeds only when the settings panel was built for SIMILAR_IMAGE, so callers must
     * pick the getter matching the mode. It also needs the list step to have been left, since it
     * takes the size of searchImagesVector.
     */
    public SimilarImageSettings getSimilarSettings() {
        SimilarImageSettings settings = ((SettingsSimilarImagePanel) panels[SETTINGS]).getSettings();
        settings.setSearchFolder(getSearchFolder());
        settings.setNumberOfImages(getSearchImages().size());

        return settings;
    }

    /**
     * Same contract as getSimilarSettings, for SIMILAR_POSTERIZED_BLOCK_IMAGE.
     */
    public SimilarPosterizedBlocksSettings getSimilarPBSettings() {
        SimilarPosterizedBlocksSettings settings = ((SettingsPosterizedBlockImagePanel) panels[SETTINGS]).getSettings();
        settings.setSearchFolder(getSearchFolder());
        settings.setNumberOfImages(getSearchImages().size());

        return settings;
    }

    public WithinImageSettings getWithinSettings() {
        WithinImageSettings settings = ((SettingsWithinImagePanel) panels[SETTINGS]).getSettings();
        settings.setSearchFolder(getSearchFolder());
        // Guarded because in WITHIN_IMAGE mode no list panel is built, so the vector can stay
        // null.
        if (getSearchImages() != null) {
            settings.setNumberOfImages(getSearchImages().size());
        }

        return settings;
    }

    /**
     * Same contract as getSimilarSettings, for SIMILAR_POSTERIZED_IMAGE.
     */
    public SimilarPosterizedImageSettings getSimilarPosterizedSettings() {
        SimilarPosterizedImageSettings settings = ((SettingsPosterizedImagePanel) panels[SETTINGS]).getSettings();
        settings.setSearchFolder(getSearchFolder());
        settings.setNumberOfImages(getSearchImages().size());

        return settings;
    }

    /**
     * Validates the current page, asks it for the next step and swaps panels; an
     * IllegalArgumentException from validation is shown in an error dialog and leaves the wizard
     * on the same step.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {
        backButton.setEnabled(true);
        JPanel current = panels[step];
        try {
            // Runs before next() so that invalid input stops the move and later pages are built
            // before they are shown.
            updateSettings();
            // A page that answers its own step has moved between its internal pages, so nothing
            // changes here. Settings panels answer SETTINGS while paging and another constant only
            // at their first or last page, so the repeated call returns the same value.
            if (step != ((WizardPanel) current).next()) {
                step = ((WizardPanel) current).next();
            } else {
                return;
            }
            // CLOSE is the only answer that ends the dialog with OK_OPTION.
            if (step != SetupWizard.CLOSE) {
                contentPanel.remove(current);
                contentPanel.add(panels[step]);
                // On the finish page the Next button becomes Finish; updateSettings and the Back
                // handler restore the label.
                if (step == FINISH) {
                    nextButton.setText("Finish");
                    nextButton.repaint();
                }
                updateList();
                validate();
                repaint();
            } else {
                doClose(OK_OPTION);
            }
        } catch (IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

    }

    /**
     * Checks the input of the page being left and prepares the pages that follow from it, one
     * branch per step; a failed check throws with the message the Next handler shows.
     */
    private void updateSettings() throws IllegalArgumentException {
        nextButton.setText("Next >");
        nextButton.repaint();
        JPanel current = panels[step];
        if (step == SOURCE_IMAGE) {
            ChooseFilePanel filePanel = (ChooseFilePanel) current;
            if (filePanel.isEmpty()) {
                throw new IllegalArgumentException("Please choose a valid image.");
            }
            sourceImage = filePanel.getFile();
        } else if (step == HOW_TO_SEARCH) {
            boolean change = false;
            // change records a new method so the search chooser, whose wording depends on it, is
            // rebuilt.
            if (mode != ((HowToSearchPanel) current).getMode()) {
                mode = ((HowToSearchPanel) current).getMode();
                change = true;
            }
            if (mode == HowToSearchPanel.NONE) {
                throw new IllegalArgumentException("Please choose the method to compare images.");
            }
            // && binds first: the chooser is built when neither a chooser nor a chosen file exists
            // yet, or whenever the method changed; otherwise the existing panel object is reused.
            if (panels[SEARCH_IMAGES] == null && searchImages == null || change) {
                String strMode;
                String strTerm;
                String strStep;
                // Example: WITHIN_IMAGE gives "3. Choose search image" and "Choose the image that
                // you want to scan through." with preferences.getSearchImageFolder(); any other
                // method gives "3a. Choose search directory" with preferences.getSearchFolder().
                if (mode == ImageProcessor.WITHIN_IMAGE) {
                    strMode = "image";
                    strTerm = "scan through";
                    strStep = "3. ";
                } else {
                    strMode = "directory";
                    strTerm = "start with";
                    strStep = "3a. ";
                }
                ChooseFilePanel chooseSearchPanel = new ChooseFilePanel(SEARCH_IMAGES, mode, strStep + "Choose search " + strMode, "Choose the " + strMode + " that you want to " + strTerm + ".", (mode != ImageProcessor.WITHIN_IMAGE) ? preferences.getSearchFolder() : preferences.getSearchImageFolder(), (mode != ImageProcessor.WITHIN_IMAGE));
                panels[SEARCH_IMAGES] = chooseSearchPanel;
            }
        } else if (step == HOW_TO_SEARCH_SIMILAR) {
            if (((HowToSearchSimilarPanel) current).isEmpty()) {
                throw new IllegalArgumentException("Please choose the method to compare images.");
            }
            mode = ((HowToSearchSimilarPanel) current).getMode();
            // Here the chooser is built only when neither it nor a chosen file exists yet.
            if (panels[SEARCH_IMAGES] == null && searchImages == null) {
                String strMode;
                String strTerm;
                String strStep;
                if (mode == ImageProcessor.WITHIN_IMAGE) {
                    strMode = "image";
                    strTerm = "scan through";
                    strStep = "3. ";
                } else {
                    strMode = "directory";
                    strTerm = "start with";
                    strStep = "3a. ";
                }
                ChooseFilePanel chooseSearchPanel = new ChooseFilePanel(SEARCH_IMAGES, mode, strStep + "Choose search " + strMode, "Choose the " + strMode + " that you want to " + strTerm + ".", (mode != ImageProcessor.WITHIN_IMAGE) ? preferences.getSearchFolder() : preferences.getSearchImageFolder(), (mode != ImageProcessor.WITHIN_IMAGE));
                panels[SEARCH_IMAGES] = chooseSearchPanel;
            }
        } else if (step == SEARCH_IMAGES) {
            ChooseFilePanel chooseSearchPanel = (ChooseFilePanel) current;
            if (chooseSearchPanel.isEmpty()) {
                throw new IllegalArgumentException("Please choose the search " + ((mode == ImageProcessor.WITHIN_IMAGE) ? "image" : "directory") + ".");
            }
            searchImages = chooseSearchPanel.getFile();
            // The image list is built only outside WITHIN_IMAGE mode. It is rebuilt when none
            // exists or the chosen file is not the stored searchFolder, from the result of
            // ImageProcessor.search on the chosen file.
            if (mode != ImageProcessor.WITHIN_IMAGE && (panels[LIST_IMAGES] == null || chooseSearchPanel.getFile() != searchFolder)) {
                panels[LIST_IMAGES] = new ListImagesPanel(ImageProcessor.search(searchImages), preferences.isSelectAll());
                searchFolder = chooseSearchPanel.getFile();
            }
            // A settings panel is replaced only when it is missing or of another class than the
            // method needs, so values already entered survive moving back and forth while the
            // method stays the same.
            if (mode == ImageProcessor.SIMILAR_IMAGE && (panels[SETTINGS] == null || !(panels[SETTINGS] instanceof SettingsSimilarImagePanel))) {
                panels[SETTINGS] = new SettingsSimilarImagePanel(preferences);
            } else if (mode == ImageProcessor.SIMILAR_POSTERIZED_IMAGE && (panels[SETTINGS] == null || !(panels[SETTINGS] instanceof SettingsPosterizedImagePanel))) {
                panels[SETTINGS] = new SettingsPosterizedImagePanel(preferences);
            } else if (mode == ImageProcessor.SIMILAR_POSTERIZED_BLOCK_IMAGE && (panels[SETTINGS] == null || !(panels[SETTINGS] instanceof SettingsPosterizedBlockImagePanel))) {
                panels[SETTINGS] = new SettingsPosterizedBlockImagePanel(preferences);
            } else if ((mode == ImageProcessor.WITHIN_IMAGE || mode == ImageProcessor.WITHIN_IMAGE_IN_DIR) && (panels[SETTINGS] == null || !(panels[SETTINGS] instanceof SettingsWithinImagePanel))) {
                panels[SETTINGS] = new SettingsWithinImagePanel(mode, preferences);
            }
        } else if (step == LIST_IMAGES) {
            // At least one image must be selected before the settings are reached.
            if (((ListImagesPanel) current).getImages().size() == 0) {
                throw new IllegalArgumentException("Please select an image.");
            }
            searchImagesVector = ((ListImagesPanel) current).getImages();
        } else if (step == SETTINGS) {
            // The finish panel is rebuilt on every pass from the current settings, so it shows the
            // latest values.
            if (mode == ImageProcessor.SIMILAR_IMAGE) {
                SimilarImageSettings settings = ((SettingsSimilarImagePanel) current).getSettings();
                panels[FINISH] = new FinishSimilarPanel(sourceImage, searchImages, settings);
            } else if (mode == ImageProcessor.SIMILAR_POSTERIZED_IMAGE) {
                SimilarPosterizedImageSettings settings = ((SettingsPosterizedImagePanel) current).getSettings();
                panels[FINISH] = new FinishSimilarPosterizedPanel(sourceImage, searchImages, settings);
            } else if (mode == ImageProcessor.SIMILAR_POSTERIZED_BLOCK_IMAGE) {
                SimilarPosterizedBlocksSettings settings = ((SettingsPosterizedBlockImagePanel) current).getSettings();
                panels[FINISH] = new FinishSimilarPosterizedBlockPanel(sourceImage, searchImages, settings);
            } else {
                WithinImageSettings settings = ((SettingsWithinImagePanel) current).getSettings();
                panels[FINISH] = new FinishWithinPanel(sourceImage, searchImages, settings);
            }
        }
    }

    /**
     * Highlights the row for the current step; step must be a panel index from 0 to 7, as
     * LIST_INDICES has eight entries.
     */
    private void updateList() {
        stepsList.setSelectedIndex(LIST_INDICES[step]);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Stores the result for getReturnStatus, then hides and disposes the dialog, which returns
     * control from setVisible(true) to a modal caller.
     */
    private void doClose(int returnStatus) {
        this.returnStatus = returnStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event dispatch thread with default preferences, for
        // running the wizard by itself.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                SetupWizard dialog = new SetupWizard(new JFrame(), true, new Preferences());
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JButton backButton;
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton nextButton;
    private javax.swing.JScrollPane stepPane;
    private javax.swing.JList stepsList;
}
