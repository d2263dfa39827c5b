/*
 * Wizard page for setting how much weight each part of the image comparison gets, with one spinner
 * per part. The current mode decides which stored ratios from Preferences go into the spinners. It
 * also decides whether the third, skin-area spinner and its colon are shown. The Preferences
 * passed at construction is kept so that setMode can reload from it later, and the getters read
 * back whatever the user leaves in the spinners.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.Preferences;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

public class ChooseColorRatioPanel extends JPanel {

    /**
     * initComponents reads this for the heading, so it must be assigned before that call.
     */
    private String title;
    /**
     * Holds 0 until setMode changes it, and is compared against the ImageProcessor mode constants.
     */
    private int mode;
    private Preferences preferences;

    public ChooseColorRatioPanel(Preferences pref) {
        this(pref, "4b Advanced settings");
    }

    /**
     * The order of these steps matters: initComponents needs title, and setPreferences needs the
     * spinners that initComponents creates. This first load runs with the default mode of 0.
     */
    public ChooseColorRatioPanel(Preferences pref, String title) {
        this.title = title;
        initComponents();
        this.preferences = pref;
        setPreferences(pref);
        
    }

    /**
     * Mode 0 shows the third spinner and its separator; every other mode hides them. Mode 2 and
     * the default branch do the same thing here. A new mode loads its stored ratios; the same mode
     * keeps the values the user typed.
     */
    public void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            // setPreferences does not re-add the third spinner in the human mode, so the branch
            // below is what makes it visible again.
            setPreferences(preferences);
        }
        if (mode == ImageProcessor.RGB_MODE) {
            spinnerPanel.remove(jLabel2);
            spinnerPanel.remove(humanSpinner);
            fieldLabel.setText("color : standard deviation");
        } else if (mode == ImageProcessor.HSV_HUMAN_MODE) {
            // Adding a component that is already in spinnerPanel moves it to the end, so the colon
            // and the third spinner still follow the standard deviation spinner.
            spinnerPanel.add(jLabel2);
            spinnerPanel.add(humanSpinner);
            fieldLabel.setText("color : standard deviation : skin area");
        } else {
            spinnerPanel.remove(jLabel2);
            spinnerPanel.remove(humanSpinner);
            fieldLabel.setText("color : standard deviation");
        }
    }

    /**
     * Loads the stored ratios for the current mode into the spinners. The HSV getters take a flag
     * that is true only in the human mode, so that mode and the plain HSV branch read different
     * stored values. Only the human branch fills the third spinner, and it leaves that spinner's
     * visibility and the field label unchanged.
     */
    public void setPreferences(Preferences pref) {
        if (mode == ImageProcessor.RGB_MODE) {
            colorSpinner.setValue(pref.getRGBColorRatio());
            sdSpinner.setValue(pref.getRGBSDRatio());
            // Removing a component that is not in the panel does nothing, so repeating these
            // removals is harmless.
            spinnerPanel.remove(jLabel2);
            spinnerPanel.remove(humanSpinner);
            fieldLabel.setText("color : standard deviation");
        } else if (mode == ImageProcessor.HSV_HUMAN_MODE) {
            colorSpinner.setValue(pref.getHSVColorRatio(true));
            sdSpinner.setValue(pref.getHSVSDRatio(true));
            humanSpinner.setValue(pref.getSkinRatio());
        } else {
            colorSpinner.setValue(pref.getHSVColorRatio(false));
            sdSpinner.setValue(pref.getHSVSDRatio(false));
            spinnerPanel.remove(jLabel2);
            spinnerPanel.remove(humanSpinner);
            fieldLabel.setText("color : standard deviation");


        }

    }

    /**
     * The spinner models were built from double arguments, so getValue yields a Double, which is
     * unboxed here.
     */
    public double getColorRatio() {
        return (Double) colorSpinner.getValue();
    }

    public double getSDRatio() {
        return (Double) sdSpinner.getValue();
    }

    public double getHumanRatio() {
        return (Double) humanSpinner.getValue();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        explanationLabel = new javax.swing.JLabel();
        fieldLabel = new javax.swing.JLabel();
        spinnerPanel = new javax.swing.JPanel();
        // All three spinners share the same bounds: they start at 1.0 and run from 0.1 to 10.0 in
        // steps of 0.1.
        colorSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
        jLabel1 = new javax.swing.JLabel();
        sdSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
        jLabel2 = new javax.swing.JLabel();
        humanSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));

        setLayout(new java.awt.GridBagLayout());

        titleLabel.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        titleLabel.setText(title);
        // The title is in row 0 and the explanation spans both columns in row 1. Row 2 pairs the
        // field label on the left with spinnerPanel on the right, so the colon-separated names
        // line up with the spinners.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        add(titleLabel, gridBagConstraints);

        explanationLabel.setText("<html>Choose the ratio between different elements in comparison. The higher the ratio, the more importance is placed on that element.</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(explanationLabel, gridBagConstraints);

        // The initial text names three parts because all three spinners are added below. setMode
        // and setPreferences shorten it when the third spinner is removed.
        fieldLabel.setText("color : standard deviation : skin area");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(fieldLabel, gridBagConstraints);

        spinnerPanel.add(colorSpinner);

        jLabel1.setText(":");
        spinnerPanel.add(jLabel1);
        spinnerPanel.add(sdSpinner);

        // Each colon label sits between two spinners, so removing jLabel2 together with
        // humanSpinner leaves two values separated by one colon.
        jLabel2.setText(":");
        spinnerPanel.add(jLabel2);
        spinnerPanel.add(humanSpinner);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        add(spinnerPanel, gridBagConstraints);
    }

    // Variables declaration
    private javax.swing.JSpinner colorSpinner;
    private javax.swing.JLabel explanationLabel;
    private javax.swing.JLabel fieldLabel;
    private javax.swing.JSpinner humanSpinner;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JSpinner sdSpinner;
    private javax.swing.JPanel spinnerPanel;
    private javax.swing.JLabel titleLabel;
}
