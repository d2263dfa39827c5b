/*
 * Wizard page that picks one file or directory and reports it to the wizard. The mode passed to
 * the constructor decides whether the page works on one image or on a directory. Image mode keeps
 * a preview panel that shows the picked image, and directory mode removes the preview and its
 * label. The Browse button opens a JFileChooser set up for that choice and stores the result in
 * chosenFile and the read-only text field. The wizard then calls isEmpty to check the choice, and
 * next or back to get the index of the page to show.
 */
package zalrarix.wizard;

import zalrarix.ImageFilter;
import zalrarix.ImageJPanel;
import zalrarix.ImageProcessor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Wizard page picking one image file (mode 2) or a directory (any other mode). number
 * SOURCE_IMAGE marks the first file page, which changes the navigation.
 */
public class ChooseFilePanel extends JPanel implements WizardPanel {

    /**
     * Starts as the default directory passed in, which may be null, and changes only when the user
     * approves the chooser.
     */
    private File chosenFile;
    /**
     * Set by the constructor through setIsDir. It selects image or directory behaviour in
     * browsing, next and isEmpty.
     */
    private boolean isDir;
    private int mode;
    private String explanation;
    private String title;
    /**
     * Page index, compared with SetupWizard.SOURCE_IMAGE to choose the navigation.
     */
    private int number;

    public ChooseFilePanel(int number, int mode, String title, String explanation, File defaultDir, boolean showPath){
        this.number = number;
        this.mode = mode;
        this.title = title;
        this.explanation = explanation;
        // chosenFile is set here, but the text field stays blank unless showPath is true.
        chosenFile = defaultDir;
        initComponents();
        titleLabel.setText(title);
        explanationLabel.setText(explanation);
        if (showPath && defaultDir != null) {
            fileField.setText(defaultDir.getAbsolutePath());
            // isDir still holds its default false here because setIsDir runs further down, so this
            // preview read is tried in every mode. A read that throws IOException leaves the
            // preview label blank.
            if (!isDir) {
                 try {
                    imageJPanel.setImage(ImageIO.read(chosenFile));
                    previewLabel.setText("Preview:");
                } catch (IOException ex) {
                    //nothing
                }
            }
        }
        // Only WITHIN_IMAGE selects a single image; every other mode works on a directory.
        if (mode != ImageProcessor.WITHIN_IMAGE){
            setIsDir(true);
            // setIsDir has already removed imageJPanel. Removing a component that is no longer a
            // child does nothing, so the repeat is harmless.
            this.remove(previewLabel);
            this.remove(imageJPanel);
        } else {
            setIsDir(false);
        }
        this.repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        explanationLabel = new javax.swing.JLabel();
        fileField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        imageJPanel = new ImageJPanel(true, true);
        previewLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        titleLabel.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        titleLabel.setText("Title");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(titleLabel, gridBagConstraints);

        explanationLabel.setText("Explanation");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(explanationLabel, gridBagConstraints);

        // The field is disabled so the path can only change through Browse, which keeps it in step
        // with chosenFile.
        fileField.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(fileField, gridBagConstraints);

        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(browseButton, gridBagConstraints);

        GroupLayout imageJPanelLayout = new GroupLayout(imageJPanel);
        imageJPanel.setLayout(imageJPanelLayout);
        imageJPanelLayout.setHorizontalGroup(
            imageJPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 261, Short.MAX_VALUE)
        );
        imageJPanelLayout.setVerticalGroup(
            imageJPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 128, Short.MAX_VALUE)
        );
        // The preview takes row 4, below its label in row 3. It fills in both directions and has
        // the largest vertical weight, so it gets most of the spare height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(imageJPanel, gridBagConstraints);

        previewLabel.setText("  ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 0);
        add(previewLabel, gridBagConstraints);
    }

    /**
     * Returns the index of the next wizard page: SOURCE_IMAGE always leads to HOW_TO_SEARCH,
     * otherwise a directory goes to LIST_IMAGES and an image file to SETTINGS.
     */
    public int next() {
        if (number == SetupWizard.SOURCE_IMAGE) return SetupWizard.HOW_TO_SEARCH;
        if (isDir) return SetupWizard.LIST_IMAGES;
        else return SetupWizard.SETTINGS;
    }

    /**
     * Returns the index of the previous page: SOURCE_IMAGE goes to INTRO; modes 0, 1 and 4 go back
     * to HOW_TO_SEARCH_SIMILAR, and all others to HOW_TO_SEARCH.
     */
    public int back() {
        if (number == SetupWizard.SOURCE_IMAGE) return SetupWizard.INTRO;
        if (mode == ImageProcessor.SIMILAR_POSTERIZED_BLOCK_IMAGE || mode == ImageProcessor.SIMILAR_POSTERIZED_IMAGE || mode == ImageProcessor.SIMILAR_IMAGE) return SetupWizard.HOW_TO_SEARCH_SIMILAR;
        else return SetupWizard.HOW_TO_SEARCH;
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileDialog = new JFileChooser();
        // Image mode offers only image files: the accept-all filter is dropped. The filter set as
        // current is a separate ImageFilter instance from the one added to the list.
        if (!isDir) {
            ImageFilter iFilter = new ImageFilter();
            fileDialog.addChoosableFileFilter(new ImageFilter());
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileFilter(iFilter);
            if (chosenFile != null){
                // Given a file rather than a directory, JFileChooser opens in that file's parent
                // folder, so the folder of the last picked image is shown.
                fileDialog.setCurrentDirectory(chosenFile);
            }
        } else {
            fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chosenFile != null){
                // Opens the parent of the previous directory with that directory preselected, so
                // pressing OK straight away keeps it.
                fileDialog.setCurrentDirectory(chosenFile.getParentFile());
                fileDialog.setSelectedFile(chosenFile);
            }
        }
        // With a null parent the dialog has no owner window, and "OK" is the text of the approve
        // button. Cancelling or closing leaves chosenFile and the field unchanged.
        int result = fileDialog.showDialog(null, "OK");
        if (result == JFileChooser.APPROVE_OPTION) {
            // chosenFile and the field are updated before the image is read. A file that then
            // fails to load stays chosen, and isEmpty later reports it as empty.
            chosenFile = fileDialog.getSelectedFile();
            fileField.setText(chosenFile.getAbsolutePath());
            if (!isDir){
                try {
                    previewLabel.setText("Preview:");
                    imageJPanel.setImage(ImageIO.read(chosenFile));
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    public File getFile() {
        return chosenFile;
    }

    /**
     * An image page counts as empty when ImageIO cannot read the file; a null file throws
     * IllegalArgumentException and also counts as empty. An unsupported format returns null
     * without throwing, and also counts as empty. A directory page only checks whether a path has
     * been shown.
     */
    public boolean isEmpty(){
        if (!isDir){
            try {
                return ImageIO.read(chosenFile) == null;
            } catch (IOException ex) {
                return true;
            } catch (IllegalArgumentException ex){
                return true;
            }
        } else {
            // This checks the field, not chosenFile. A page built with a default directory but
            // with showPath false has a non-null chosenFile and an empty field, so it counts as
            // empty until the user browses.
            return fileField.getText().length() == 0;
        }
    }

    /**
     * Directory mode removes the preview panel from the layout, and image mode leaves it in place.
     */
    private void setIsDir(boolean isDir) {
        this.isDir = isDir;
        if (isDir) {
            this.remove(imageJPanel);
        }
    }

    // Variables declaration
    private javax.swing.JButton browseButton;
    private javax.swing.JLabel explanationLabel;
    private javax.swing.JTextField fileField;
    private ImageJPanel imageJPanel;
    private javax.swing.JLabel previewLabel;
    private javax.swing.JLabel titleLabel;
}
