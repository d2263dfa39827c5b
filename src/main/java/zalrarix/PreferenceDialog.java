/*
 * Builds a settings dialog that seeds every setting control from one Preferences object, lets the
 * user edit them across three tabs, and on Save calls that object's setters with each control's
 * current value before passing the object to MainFrame.setPreferences and hiding. The constructor
 * stores the Preferences before initComponents runs, because the spinner models, combo indices,
 * path fields, check box and slider all read their starting values from it there. The Browse
 * buttons change only the read-only path fields, so nothing reaches Preferences until Save, and
 * Cancel only hides the dialog. Two change listeners keep the minimum size below the maximum size,
 * and a third keeps the color : edge text in step with the slider.
 */
package zalrarix;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.SpinnerNumberModel;

/**
 * Each control reads its value from the preferences once, during construction, and is not
 * refreshed afterwards. A later change to the same Preferences object made elsewhere shows up only
 * in a new dialog instance. The same instance, hidden and shown again, still holds whatever the
 * user last left in it.
 */
public class PreferenceDialog extends javax.swing.JDialog {

    /**
     * Source of every starting value and target of every write on Save. It must be non-null before
     * initComponents is called, since nearly every control's setup line dereferences it.
     */
    private Preferences preferences;
    
    /**
     * Creates new form PreferenceDialog
     */
    public PreferenceDialog(Preferences p, java.awt.Frame parent, boolean modal) {
        // With modal true, a caller's setVisible(true) blocks until Save, Cancel or the window
        // close hides or disposes the dialog, so the caller can read the preferences right after
        // that call returns.
        super(parent, modal);
        // This assignment has to come before initComponents. Swapping the two lines would make the
        // first spinner model read a null field and throw a NullPointerException.
        this.preferences = p;
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Every component is created first, then given its text, model, initial value and
        // listener, and only then placed into layouts. Spinner models are built here with (value,
        // minimum, maximum, step). SpinnerNumberModel rejects a starting value outside its bounds
        // with an IllegalArgumentException, so each stored preference must already lie in the
        // range shown on its line.
        mainTabbedPane = new javax.swing.JTabbedPane();
        generalPanel = new javax.swing.JPanel();
        sourceLabel = new javax.swing.JLabel();
        searchLabel = new javax.swing.JLabel();
        selectAllCheckBox = new javax.swing.JCheckBox();
        sourceField = new javax.swing.JTextField();
        searchField = new javax.swing.JTextField();
        sourceBrowseButton = new javax.swing.JButton();
        searchBrowseButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        withinImageHeading = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        similarImageHeading = new javax.swing.JLabel();
        sourceLabel2 = new javax.swing.JLabel();
        searchLabel2 = new javax.swing.JLabel();
        sourceField2 = new javax.swing.JTextField();
        searchField2 = new javax.swing.JTextField();
        sourceBrowseButton2 = new javax.swing.JButton();
        searchBrowseButton2 = new javax.swing.JButton();
        imageProcessPanel = new javax.swing.JPanel();
        defaultLabel = new javax.swing.JLabel();
        sectionsLabel = new javax.swing.JLabel();
        defaultComboBox = new javax.swing.JComboBox();
        // Sections per side run from 1 to 100 in steps of 1. Save reads this back with
        // getNumber().intValue().
        sectionsSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getSection(),1,100,1));
        overlapLabel = new javax.swing.JLabel();
        // Overlap is a percentage of one section, from 0 to 100. Zero is allowed here, unlike the
        // section count.
        overlapSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getOverlap(),0,100,1));
        colorTabbed = new javax.swing.JTabbedPane();
        hsvPanel = new javax.swing.JPanel();
        normalLabel = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        hsvNRatioLabel = new javax.swing.JLabel();
        hsvNRatioLabel2 = new javax.swing.JLabel();
        // The ratio spinners use the double form of SpinnerNumberModel, from 0.1 to 10 in steps of
        // 0.1. The false argument picks the Normal Mode values and true picks the Human Mode
        // values, in both the getters here and the setters on Save.
        hsvNormalColor = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getHSVColorRatio(false),0.1,10,0.1));
        hsvNColon = new javax.swing.JLabel();
        hsvNormalSD = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getHSVSDRatio(false),0.1,10,0.1));
        jSeparator2 = new javax.swing.JSeparator();
        humanLabel = new javax.swing.JLabel();
        hsvHRatioLabel = new javax.swing.JLabel();
        hsvHRatioLabel2 = new javax.swing.JLabel();
        hsvHumanColor = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getHSVColorRatio(true),0.1,10,0.1));
        hsvHColon = new javax.swing.JLabel();
        hsvHumanSD = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getHSVSDRatio(true),0.1,10,0.1));
        hsvHColon2 = new javax.swing.JLabel();
        // Only the Human Mode row has a third, skin-area term. Its model uses the same 0.1 to 10
        // range as the other HSV ratios.
        hsvHumanSkin = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getSkinRatio(),0.1,10,0.1));
        rgbPanel = new javax.swing.JPanel();
        rgbRatioLabel = new javax.swing.JLabel();
        rgbRatioLabel2 = new javax.swing.JLabel();
        // The RGB pair has no mode flag, unlike the HSV getters, so one color : deviation ratio
        // serves all of RGB.
        rgbColor = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getRGBColorRatio(),0.1,10.0,0.1));
        rgbColon = new javax.swing.JLabel();
        rgbSD = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getRGBSDRatio(),0.1,10.0,0.1));
        posterizationPanel = new javax.swing.JPanel();
        fieldLabel = new javax.swing.JLabel();
        // Posterization level is limited to 1 through 7 in whole steps.
        posterizationLevelSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getPosterizationLevel(),1,7,1));
        withinImagePanel = new javax.swing.JPanel();
        numberOfSearchLabel = new javax.swing.JLabel();
        // Number of searches runs from 1 to 100.
        searchSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getNumberOfSearches(),1,100,1));
        maxLabel = new javax.swing.JLabel();
        minLabel = new javax.swing.JLabel();
        // Maximum size is a percentage of the source image, from 1 to 200. Its lower bound of 1
        // lets minSpinnerStateChanged always set it to at least min + 1 when min is at its lowest
        // of 0.
        maxSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getMaxPercentage(),1,200,1));
        // Minimum size is from 0 to 99. Both corrections stay in range: min 99 forces max to 100,
        // within 200, and max 1 forces min to 0, within 0..99. The listeners are attached later,
        // so a stored pair with min not below max is shown unchanged until one of the two spinners
        // changes.
        minSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getMinPercentage(),0,99,1));
        jLabel1 = new javax.swing.JLabel();
        // Gap is in pixels, from 1 to 100. Save casts its value straight to Integer, which works
        // because the int constructor gives the model Integer values.
        gapSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(preferences.getGap(),1,100,1));
        jLabel2 = new javax.swing.JLabel();
        thresholdBox = new javax.swing.JComboBox();
        modeLabel = new javax.swing.JLabel();
        modeBox = new javax.swing.JComboBox();
        ratioLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        // A JSlider built with no arguments has the range 0 to 100 and starts at 50. The label
        // text and sliderStateChanged both assume that range.
        slider = new javax.swing.JSlider();
        ratioLabel1 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window with its frame control disposes the dialog, while the Save and Cancel
        // handlers only hide it with setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Preferences");

        sourceLabel.setText("Default source image location:");

        searchLabel.setText("Default search folder location:");

        // The box starts as the stored preference holds. On Save, its current state is what gets
        // written.
        selectAllCheckBox.setSelected(preferences.isSelectAll());
        selectAllCheckBox.setText("Select all images by default");
        // Removing the check box's border and margin takes away its default inset, so it lines up
        // with the labels that share its layout column.
        selectAllCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectAllCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

        sourceField.setEditable(false);
        // A single space stands for a location that was never set. fileShownIn tests for exactly
        // this text to turn it back into null on Save, so the placeholder here and the test there
        // must change together.
        sourceField.setText((preferences.getSourceFile() == null)?" ":preferences.getSourceFile().getAbsolutePath());

        searchField.setEditable(false);
        // Same placeholder rule as the source field. The field is not editable, so only this line
        // and the matching Browse handler ever set its text.
        searchField.setText((preferences.getSearchFolder() == null)?" ":preferences.getSearchFolder().getAbsolutePath());

        sourceBrowseButton.setText("Browse..");
        // Each listener is an anonymous class that forwards the event to a private handler below,
        // which keeps the handler logic out of this setup code.
        sourceBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceBrowseButtonActionPerformed(evt);
            }
        });

        searchBrowseButton.setText("Browse..");
        searchBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchBrowseButtonActionPerformed(evt);
            }
        });

        withinImageHeading.setText("Image within Image");

        similarImageHeading.setText("Similar Images");

        sourceLabel2.setText("Default source image location:");

        searchLabel2.setText("Default search folder location:");

        sourceField2.setEditable(false);
        // Second path pair, for the Image within Image workflow. It follows the same placeholder
        // rule and is filled in by sourceBrowseButton2ActionPerformed.
        sourceField2.setText((preferences.getSourceImageFolder() == null)?" ":preferences.getSourceImageFolder().getAbsolutePath());

        searchField2.setEditable(false);
        // Filled in by searchBrowseButton2ActionPerformed. It is written back through fileShownIn
        // on Save like the other three path fields.
        searchField2.setText((preferences.getSearchImageFolder() == null)?" ":preferences.getSearchImageFolder().getAbsolutePath());

        sourceBrowseButton2.setText("Browse..");
        sourceBrowseButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceBrowseButton2ActionPerformed(evt);
            }
        });

        searchBrowseButton2.setText("Browse..");
        searchBrowseButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchBrowseButton2ActionPerformed(evt);
            }
        });

        // GroupLayout needs every component of the panel in both the horizontal and the vertical
        // group. A control added to only one of them is left without a size or position on the
        // other axis. The numbers such as 442 and 280 are preferred widths, and the
        // Short.MAX_VALUE maximum lets those fields and separators stretch when the dialog widens.
        org.jdesktop.layout.GroupLayout generalPanelLayout = new org.jdesktop.layout.GroupLayout(generalPanel);
        generalPanel.setLayout(generalPanelLayout);
        generalPanelLayout.setHorizontalGroup(
            generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(generalPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(generalPanelLayout.createSequentialGroup()
                        .add(similarImageHeading)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
                    .add(generalPanelLayout.createSequentialGroup()
                        .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(sourceLabel)
                            .add(searchLabel2)
                            .add(sourceLabel2)
                            .add(searchLabel)
                            .add(selectAllCheckBox))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(generalPanelLayout.createSequentialGroup()
                                .add(sourceField2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(sourceBrowseButton2))
                            .add(generalPanelLayout.createSequentialGroup()
                                .add(searchField2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(searchBrowseButton2))
                            .add(generalPanelLayout.createSequentialGroup()
                                .add(searchField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(searchBrowseButton))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, generalPanelLayout.createSequentialGroup()
                                .add(sourceField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(sourceBrowseButton))))
                    .add(generalPanelLayout.createSequentialGroup()
                        .add(withinImageHeading)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // BASELINE groups line up the text baselines of a label, its field and its button on each
        // row. The final gap of 184 that can grow to Short.MAX_VALUE takes up spare height, so the
        // rows stay at the top of the tab.
        generalPanelLayout.setVerticalGroup(
            generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(generalPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(similarImageHeading))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(sourceLabel)
                    .add(sourceField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(sourceBrowseButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(searchLabel)
                    .add(searchBrowseButton)
                    .add(searchField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(selectAllCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(withinImageHeading))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(sourceLabel2)
                    .add(sourceBrowseButton2)
                    .add(sourceField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(generalPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(searchLabel2)
                    .add(searchBrowseButton2)
                    .add(searchField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(184, Short.MAX_VALUE))
        );

        // Tabs are added in the order General Settings, Similar images, Image within image, which
        // fixes their indices in mainTabbedPane as 0, 1 and 2.
        mainTabbedPane.addTab("General Settings", generalPanel);

        defaultLabel.setText("Default:");

        sectionsLabel.setText("Number of sections on each side of the image:");

        // Index 0 is HSV Human Mode, 1 is HSV Normal Mode and 2 is RGB. Save compares the selected
        // index with Preferences.HSV_HUMAN_MODE and Preferences.HSV_NORMAL_MODE, and treats any
        // other index as RGB, so this order has to agree with those constants.
        defaultComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "HSV Human Mode", "HSV Normal Mode", "RGB" }));
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
        // or past the item count, so the stored choice must be -1, 0, 1 or 2 here.
        defaultComboBox.setSelectedIndex(preferences.getPreferenceChoice());

        overlapLabel.setText("Overlapping region (% of a section) :");

        normalLabel.setText("Normal Mode");

        hsvNRatioLabel.setText("Choose the ratio:");

        hsvNRatioLabel2.setText("Color : Standard Deviation");

        hsvNColon.setText(":");

        humanLabel.setText("Human Mode");

        hsvHRatioLabel.setText("Choose the ratio:");

        hsvHRatioLabel2.setText("Color : Standard Deviation : Skin Areas");

        hsvHColon.setText(":");

        hsvHColon2.setText(":");

        // The stretchable gaps of 335 and 294 push the ratio spinners against the right edge
        // whatever the dialog width. The fixed 24 and 34 pixel gaps indent the explanatory lines
        // under each Choose the ratio label.
        org.jdesktop.layout.GroupLayout hsvPanelLayout = new org.jdesktop.layout.GroupLayout(hsvPanel);
        hsvPanel.setLayout(hsvPanelLayout);
        hsvPanelLayout.setHorizontalGroup(
            hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(hsvPanelLayout.createSequentialGroup()
                .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(hsvPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, hsvPanelLayout.createSequentialGroup()
                                .add(humanLabel)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE))
                            .add(hsvPanelLayout.createSequentialGroup()
                                .add(normalLabel)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE))
                            .add(hsvPanelLayout.createSequentialGroup()
                                .add(hsvNRatioLabel)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 335, Short.MAX_VALUE)
                                .add(hsvNormalColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvNColon)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvNormalSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(hsvPanelLayout.createSequentialGroup()
                                .add(24, 24, 24)
                                .add(hsvNRatioLabel2))
                            .add(hsvPanelLayout.createSequentialGroup()
                                .add(hsvHRatioLabel)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 294, Short.MAX_VALUE)
                                .add(hsvHumanColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvHColon)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvHumanSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvHColon2)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(hsvHumanSkin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(hsvPanelLayout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(hsvHRatioLabel2)))
                .addContainerGap())
        );
        // Rows run top to bottom: the Normal heading with its separator, the normal spinners,
        // their legend, the Human heading with its separator, the human spinners, then their
        // legend. The final gap of 101 can grow to absorb spare height.
        hsvPanelLayout.setVerticalGroup(
            hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(hsvPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(normalLabel)
                    .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(hsvNRatioLabel)
                    .add(hsvNormalColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(hsvNColon)
                    .add(hsvNormalSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hsvNRatioLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(humanLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hsvPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(hsvHRatioLabel)
                    .add(hsvHumanColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(hsvHColon)
                    .add(hsvHumanSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(hsvHColon2)
                    .add(hsvHumanSkin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hsvHRatioLabel2)
                .addContainerGap(101, Short.MAX_VALUE))
        );

        // The HSV, RGB and Posterization tabs only group their controls. Save writes every value
        // from all three tabs whichever tab is showing, and the mode actually used is chosen by
        // defaultComboBox.
        colorTabbed.addTab("HSV", hsvPanel);

        rgbRatioLabel.setText("Choose the ratio:");

        rgbRatioLabel2.setText("Color : Standard Deviation");

        rgbColon.setText(":");

        // Same pattern as the HSV rows: a stretchable gap of 335 pushes the two spinners to the
        // right, and the legend is indented 24 pixels.
        org.jdesktop.layout.GroupLayout rgbPanelLayout = new org.jdesktop.layout.GroupLayout(rgbPanel);
        rgbPanel.setLayout(rgbPanelLayout);
        rgbPanelLayout.setHorizontalGroup(
            rgbPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, rgbPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(rgbPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rgbPanelLayout.createSequentialGroup()
                        .add(rgbRatioLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 335, Short.MAX_VALUE)
                        .add(rgbColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rgbColon)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rgbSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(rgbPanelLayout.createSequentialGroup()
                        .add(24, 24, 24)
                        .add(rgbRatioLabel2)))
                .addContainerGap())
        );
        // The final gap of 187 that can grow to Short.MAX_VALUE keeps the single row of controls
        // at the top of the RGB tab.
        rgbPanelLayout.setVerticalGroup(
            rgbPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rgbPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(rgbPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rgbRatioLabel)
                    .add(rgbColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rgbColon)
                    .add(rgbSD, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rgbRatioLabel2)
                .addContainerGap(187, Short.MAX_VALUE))
        );

        // Second tab of colorTabbed, at index 1, after HSV at index 0.
        colorTabbed.addTab("RGB", rgbPanel);

        fieldLabel.setText("Posterization Level:");

        // One label and one spinner, with a stretchable gap of 366 that holds the spinner against
        // the right edge.
        org.jdesktop.layout.GroupLayout posterizationPanelLayout = new org.jdesktop.layout.GroupLayout(posterizationPanel);
        posterizationPanel.setLayout(posterizationPanelLayout);
        posterizationPanelLayout.setHorizontalGroup(
            posterizationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(posterizationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(fieldLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 366, Short.MAX_VALUE)
                .add(posterizationLevelSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        posterizationPanelLayout.setVerticalGroup(
            posterizationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(posterizationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(posterizationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(fieldLabel)
                    .add(posterizationLevelSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(207, Short.MAX_VALUE))
        );

        // Third and last tab of colorTabbed, at index 2.
        colorTabbed.addTab("Posterization", posterizationPanel);

        // The inner tab pane gets a preferred height of 266 and can grow, so it takes up whatever
        // height is left under the three rows above it.
        org.jdesktop.layout.GroupLayout imageProcessPanelLayout = new org.jdesktop.layout.GroupLayout(imageProcessPanel);
        imageProcessPanel.setLayout(imageProcessPanelLayout);
        imageProcessPanelLayout.setHorizontalGroup(
            imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, imageProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, colorTabbed, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, imageProcessPanelLayout.createSequentialGroup()
                        .add(defaultLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 366, Short.MAX_VALUE)
                        .add(defaultComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, imageProcessPanelLayout.createSequentialGroup()
                        .add(sectionsLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 263, Short.MAX_VALUE)
                        .add(sectionsSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, imageProcessPanelLayout.createSequentialGroup()
                        .add(overlapLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 306, Short.MAX_VALUE)
                        .add(overlapSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The colorTabbed row comes last and takes the remaining height. The rows above it keep
        // their preferred heights.
        imageProcessPanelLayout.setVerticalGroup(
            imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(imageProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(defaultLabel)
                    .add(defaultComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(sectionsLabel)
                    .add(sectionsSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(imageProcessPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(overlapLabel)
                    .add(overlapSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(colorTabbed, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Second tab of mainTabbedPane, at index 1.
        mainTabbedPane.addTab("Similar images", imageProcessPanel);

        numberOfSearchLabel.setText("Number of searches:");

        maxLabel.setText("Maximum size (% of source image):");

        minLabel.setText("Minimum size (% of source image):");

        // Fires on every change of maxSpinner's value, whether it comes from the user or from
        // minSpinnerStateChanged.
        maxSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maxSpinnerStateChanged(evt);
            }
        });

        // The two listeners can trigger each other, but a single correction always ends the chain.
        // For example, min set to 40 with max at 40 raises max to 41, and maxSpinnerStateChanged
        // then finds 40 < 41 and changes nothing.
        minSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                minSpinnerStateChanged(evt);
            }
        });

        jLabel1.setText("Gap (in pixels):");

        jLabel2.setText("Threshold level:");

        // Index 0 is High, 1 is Medium and 2 is Low. The index itself is what gets stored by
        // setThreshold on Save.
        thresholdBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "High", "Medium", "Low" }));
        thresholdBox.setSelectedIndex(preferences.getThreshold());

        modeLabel.setText("Comparison mode:");

        // Index 0 is edge profile only, 1 is color only and 2 is both. Save stores the index as
        // given, without mapping it.
        modeBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Edge profile only", "Color only", "Both color and edge profile" }));

        // Like the other combo boxes, this throws IllegalArgumentException if the stored mode is
        // not -1, 0, 1 or 2.
        modeBox.setSelectedIndex(preferences.getMode());

        ratioLabel.setText("Choose the ratio:");

        jLabel3.setText("(color : edge)");

        // The slider keeps the JSlider default range of 0 to 100. Its value is the colour share,
        // and the edge share is the rest of 100.
        slider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        });

        // This text matches the slider's default value of 50. It is rewritten by
        // sliderStateChanged as soon as the slider moves, as it does here to the stored ratio.
        ratioLabel1.setText("50 : 50");
        // The order of the three steps here matters. The listener has to be attached before this
        // call, and the label text set just above has to come before it too. Otherwise a stored
        // value other than 50 would leave the label at 50 : 50, or the placeholder text would
        // overwrite the computed one. A stored value of 50 fires no change event, and the
        // placeholder is already correct for it.
        slider.setValue(preferences.getColorRatio());

        // The false flag on the spinner column's parallel group makes it non-resizable, so the
        // four spinners keep that column's width and do not stretch as the dialog widens. The
        // fixed 71 pixel gap after ratioLabel1 sets how far its text sits from the slider's right
        // end.
        org.jdesktop.layout.GroupLayout withinImagePanelLayout = new org.jdesktop.layout.GroupLayout(withinImagePanel);
        withinImagePanel.setLayout(withinImagePanelLayout);
        withinImagePanelLayout.setHorizontalGroup(
            withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(withinImagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, withinImagePanelLayout.createSequentialGroup()
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(modeLabel)
                            .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 271, Short.MAX_VALUE)
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(thresholdBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(modeBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, withinImagePanelLayout.createSequentialGroup()
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(minLabel)
                            .add(maxLabel)
                            .add(numberOfSearchLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 296, Short.MAX_VALUE)
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(searchSpinner)
                            .add(maxSpinner)
                            .add(minSpinner)
                            .add(gapSpinner, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)))
                    .add(withinImagePanelLayout.createSequentialGroup()
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(withinImagePanelLayout.createSequentialGroup()
                                .add(24, 24, 24)
                                .add(jLabel3))
                            .add(ratioLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 225, Short.MAX_VALUE)
                        .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, slider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, withinImagePanelLayout.createSequentialGroup()
                                .add(ratioLabel1)
                                .add(71, 71, 71)))))
                .addContainerGap())
        );
        // Rows follow the horizontal groups: searches, maximum, minimum, gap, threshold, mode,
        // then the slider block. The final gap of 154 can grow to absorb spare height.
        withinImagePanelLayout.setVerticalGroup(
            withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(withinImagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(numberOfSearchLabel)
                    .add(searchSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(maxLabel)
                    .add(maxSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(minLabel)
                    .add(minSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(gapSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(thresholdBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(modeLabel)
                    .add(modeBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(withinImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(withinImagePanelLayout.createSequentialGroup()
                        .add(ratioLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3))
                    .add(withinImagePanelLayout.createSequentialGroup()
                        .add(slider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(ratioLabel1)))
                .addContainerGap(154, Short.MAX_VALUE))
        );

        // Third tab of mainTabbedPane, at index 2.
        mainTabbedPane.addTab("Image within image", withinImagePanel);

        saveButton.setText("Save Settings");
        // Save is the only path that calls setters on the preferences object and hands it to
        // MainFrame.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        // Cancel changes no preference. It only hides the dialog, leaving every control's current
        // state in this instance.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The leading gap of 386, which can grow, pushes Save and Cancel to the right edge. The
        // main tab pane has a fixed preferred size of 539 by 394, and the gap of 17 to its right
        // can grow.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(386, Short.MAX_VALUE)
                .add(saveButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cancelButton)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainTabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 539, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(mainTabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 394, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(saveButton))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog from the preferred sizes given in the layouts above, so it has to
        // run after every setLayout and group call.
        pack();
    }// </editor-fold>                        

    /**
     * The slider value is the color share, and the edge share is what remains of 100. A value of
     * 30 shows 30 : 70, and 100 shows 100 : 0. Save derives the same pair from the slider, so
     * label and stored values agree.
     */
    private void sliderStateChanged(javax.swing.event.ChangeEvent evt) {                                    
        int color = slider.getValue();
        int edge = 100 - color;
        ratioLabel1.setText(color+" : "+edge);
        ratioLabel1.repaint();
    }                                   

    /**
     * This handler raises max whenever min reaches or passes it, keeping the pair strictly
     * ordered. For example, min 60 with max 55 sets max to 61. Because min is at most 99 and max
     * can reach 200, the new value always fits max's range.
     */
    private void minSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {                                        
        if(((Integer)maxSpinner.getValue()) <= ((Integer)minSpinner.getValue())){
            maxSpinner.setValue(new Integer(((Integer)minSpinner.getValue())+1));
        }
    }                                       

    /**
     * This handler lowers min whenever max drops to or below it. For example, max 10 with min 10
     * sets min to 9. Because max is at least 1 and min can go down to 0, the new value always fits
     * min's range.
     */
    private void maxSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {                                        
        if(((Integer)minSpinner.getValue()) >= ((Integer)maxSpinner.getValue())){
            minSpinner.setValue(new Integer(((Integer)maxSpinner.getValue())-1));
        }
    }                                       

    /**
     * Picks a directory only. The dialog opens in the parent of the stored search image folder,
     * and that folder is preselected. It starts from the stored preference, not from searchField2,
     * so a second Browse before Save opens at the stored location again.
     */
    private void searchBrowseButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        JFileChooser fileDialog = new JFileChooser();
        fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if(preferences.getSearchImageFolder() != null){
            fileDialog.setCurrentDirectory(preferences.getSearchImageFolder().getParentFile());
        }
        // With a stored folder, the chooser opens with that folder itself highlighted inside its
        // parent.
        fileDialog.setSelectedFile(preferences.getSearchImageFolder());

        // showDialog blocks until the chooser closes, and uses Select as the approve button's
        // text.
        int returnValue = fileDialog.showDialog(this, "Select");
        // Any result other than approval, such as cancel or an error, leaves the field and the
        // preferences as they were.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File chosenDir = fileDialog.getSelectedFile();
            // Only the displayed text changes here. The path becomes a File again in fileShownIn
            // when Save runs.
            searchField2.setText(chosenDir.getAbsolutePath());
        }
    }                                                   

    /**
     * Unlike the other folder buttons, this chooser accepts only files, so the chosen entry is a
     * single file. It opens in the parent of the stored value and preselects that value, the same
     * way as the handler above.
     */
    private void sourceBrowseButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        JFileChooser fileDialog = new JFileChooser();
        fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if(preferences.getSourceImageFolder() != null){
            fileDialog.setCurrentDirectory(preferences.getSourceImageFolder().getParentFile());
        }
        fileDialog.setSelectedFile(preferences.getSourceImageFolder());

        int returnValue = fileDialog.showDialog(this, "Select");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File chosenDir = fileDialog.getSelectedFile();
            sourceField2.setText(chosenDir.getAbsolutePath());
        }
    }                                                   

    /**
     * The dialog is hidden rather than disposed, so the same instance can be shown again. Any
     * unsaved edits are still in its controls when it is.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        this.setVisible(false);
    }                                            

    /**
     * Each control is read and passed to its setter on the preferences given to the constructor.
     * Then the whole object goes to MainFrame, and only after that is the dialog hidden. Because
     * the dialog is modal, hiding it is what lets a caller's setVisible(true) return.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // getNumber() returns the model's Number, so intValue works whatever Number subclass the
        // spinner holds.
        preferences.setSection(((SpinnerNumberModel)sectionsSpinner.getModel()).getNumber().intValue());
        preferences.setOverlap(((SpinnerNumberModel)overlapSpinner.getModel()).getNumber().intValue());
        
        
        // doubleValue reads each ratio with its 0.1 steps intact. Every value written here came
        // from a model bounded to 0.1..10.
        preferences.setRGBColorRatio(((SpinnerNumberModel)rgbColor.getModel()).getNumber().doubleValue());
        preferences.setRGBSDRatio(((SpinnerNumberModel)rgbSD.getModel()).getNumber().doubleValue());
        // The four HSV writes use the same flag convention as the getters: false for Normal Mode
        // and true for Human Mode.
        preferences.setHSVColorRatio(((SpinnerNumberModel)hsvNormalColor.getModel()).getNumber().doubleValue(), false);
        preferences.setHSVSDRatio(((SpinnerNumberModel)hsvNormalSD.getModel()).getNumber().doubleValue(), false);
        preferences.setHSVColorRatio(((SpinnerNumberModel)hsvHumanColor.getModel()).getNumber().doubleValue(), true);
        preferences.setHSVSDRatio(((SpinnerNumberModel)hsvHumanSD.getModel()).getNumber().doubleValue(), true);
        preferences.setSkinRatio(((SpinnerNumberModel)hsvHumanSkin.getModel()).getNumber().doubleValue());
        
        
        // Each location is rebuilt from the text shown in its field. A location never chosen
        // shows a single space, and stays null.
        preferences.setSourceFile(fileShownIn(sourceField));
        preferences.setSearchFolder(fileShownIn(searchField));
        preferences.setSourceImageFolder(fileShownIn(sourceField2));
        preferences.setSearchImageFolder(fileShownIn(searchField2));
        // Writes the check box's state at the moment Save is pressed, not its state when the
        // dialog opened.
        preferences.setSelectAll(selectAllCheckBox.isSelected());
        
        // The combo index is split into two flags. Human Mode gives HSV true and human true,
        // Normal Mode gives HSV true and human false, and any other index, such as 2 for RGB,
        // gives both false. No index value gives human true with HSV false.
        if(defaultComboBox.getSelectedIndex() == Preferences.HSV_HUMAN_MODE){
            preferences.setHSV(true);
            preferences.setHumanMode(true);
        }else if(defaultComboBox.getSelectedIndex() == Preferences.HSV_NORMAL_MODE){
            preferences.setHSV(true);
            preferences.setHumanMode(false);
        }else{
            preferences.setHSV(false);
            preferences.setHumanMode(false);
        }
        
        // Both shares come from the single slider value, so they always add up to 100. For
        // example, a slider at 35 stores color 35 and edge 65.
        preferences.setColorRatio(slider.getValue());
        preferences.setEdgeRatio(100 - slider.getValue());
        // These casts to Integer work because the spinners were built with the int constructor of
        // SpinnerNumberModel. Building one with double arguments would make the cast throw
        // ClassCastException.
        preferences.setGap(((Integer) gapSpinner.getValue()).intValue());
        // By the time Save runs, any edit to either spinner has been corrected by the two change
        // listeners, so the written minimum is below the written maximum unless neither spinner
        // was touched.
        preferences.setMaxPercentage(((Integer)maxSpinner.getValue()).intValue());
        preferences.setMinPercentage(((Integer)minSpinner.getValue()).intValue());
        // Stored as the raw combo index: 0 edge profile only, 1 color only, 2 both.
        preferences.setMode(modeBox.getSelectedIndex());
        preferences.setNumberOfSearches(((Integer)searchSpinner.getValue()).intValue());
        // Stored as the raw combo index: 0 High, 1 Medium, 2 Low.
        preferences.setThreshold(thresholdBox.getSelectedIndex());
        preferences.setPosterizationLevel(((Integer) posterizationLevelSpinner.getValue()).intValue());
        
        
        
        // Runs after every setter above, so MainFrame receives the object with all fields from
        // this dialog already written.
        MainFrame.setPreferences(preferences);
        
        
        this.setVisible(false);
    }                                          

    /**
     * The location shown in a field, or null for the single-space placeholder of one never chosen.
     */
    private static File fileShownIn(javax.swing.JTextField field) {
        // Any text other than the single space, including any path set by a Browse handler,
        // becomes a new File. Nothing here checks that the path exists.
        return " ".equals(field.getText()) ? null : new File(field.getText());
    }

    /**
     * Picks a directory for the default search folder. The chooser opens in the parent of the
     * stored folder and preselects it, and approving only updates searchField until Save.
     */
    private void searchBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        JFileChooser fileDialog = new JFileChooser();
        fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if(preferences.getSearchFolder() != null){
            fileDialog.setCurrentDirectory(preferences.getSearchFolder().getParentFile());
        }
        fileDialog.setSelectedFile(preferences.getSearchFolder());

        int returnValue = fileDialog.showDialog(this, "Select");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File chosenDir = fileDialog.getSelectedFile();
            searchField.setText(chosenDir.getAbsolutePath());
        }
    }                                                  

    /**
     * For a source file chosen as a single file, approving puts its absolute path into
     * sourceField. Cancelling leaves the field as it was.
     */
    private void sourceBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        JFileChooser fileDialog = new JFileChooser();
        fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // JFileChooser.setCurrentDirectory uses the default directory when given null, and the
        // parent directory when given a file rather than a directory. This one call therefore
        // handles both an unset and a set source file. No entry is preselected, unlike the other
        // three choosers.
        fileDialog.setCurrentDirectory(preferences.getSourceFile());

        int returnValue = fileDialog.showDialog(this, "Select");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File chosenDir = fileDialog.getSelectedFile();
            sourceField.setText(chosenDir.getAbsolutePath());
        }
    }                                                  

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args){
        // The dialog is created and shown on the event dispatch thread through invokeLater, as
        // Swing components should be. It uses a new Preferences, an unshown JFrame as owner, and
        // modal true.
        java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    (new PreferenceDialog(new Preferences(), new javax.swing.JFrame(), true)).setVisible(true);
                }
        });
    }
    // Variables declaration
    private javax.swing.JButton cancelButton;
    /**
     * Inner tab pane holding the HSV, RGB and Posterization panels. The tab on show has no effect
     * on what Save writes.
     */
    private javax.swing.JTabbedPane colorTabbed;
    /**
     * Default comparison mode. Its index is split into the HSV and human-mode flags on Save.
     */
    private javax.swing.JComboBox defaultComboBox;
    private javax.swing.JLabel defaultLabel;
    private javax.swing.JLabel fieldLabel;
    /**
     * Gap in pixels, from 1 to 100, holding Integer values.
     */
    private javax.swing.JSpinner gapSpinner;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JLabel hsvHColon;
    private javax.swing.JLabel hsvHColon2;
    private javax.swing.JLabel hsvHRatioLabel;
    private javax.swing.JLabel hsvHRatioLabel2;
    /**
     * Human Mode color weight, read and written with the true flag.
     */
    private javax.swing.JSpinner hsvHumanColor;
    /**
     * Human Mode standard-deviation weight, read and written with the true flag.
     */
    private javax.swing.JSpinner hsvHumanSD;
    /**
     * Skin-area weight, the third term shown only in the Human Mode row.
     */
    private javax.swing.JSpinner hsvHumanSkin;
    private javax.swing.JLabel hsvNColon;
    private javax.swing.JLabel hsvNRatioLabel;
    private javax.swing.JLabel hsvNRatioLabel2;
    /**
     * Normal Mode color weight, read and written with the false flag.
     */
    private javax.swing.JSpinner hsvNormalColor;
    /**
     * Normal Mode standard-deviation weight, read and written with the false flag.
     */
    private javax.swing.JSpinner hsvNormalSD;
    private javax.swing.JPanel hsvPanel;
    private javax.swing.JLabel humanLabel;
    private javax.swing.JPanel imageProcessPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    /**
     * Top-level tabs: General Settings at 0, Similar images at 1, Image within image at 2.
     */
    private javax.swing.JTabbedPane mainTabbedPane;
    private javax.swing.JLabel maxLabel;
    /**
     * Maximum size percentage, 1 to 200. maxSpinnerStateChanged keeps it above minSpinner.
     */
    private javax.swing.JSpinner maxSpinner;
    private javax.swing.JLabel minLabel;
    /**
     * Minimum size percentage, 0 to 99. minSpinnerStateChanged keeps it below maxSpinner.
     */
    private javax.swing.JSpinner minSpinner;
    /**
     * Comparison mode: 0 edge profile only, 1 color only, 2 both.
     */
    private javax.swing.JComboBox modeBox;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JLabel normalLabel;
    private javax.swing.JLabel numberOfSearchLabel;
    private javax.swing.JLabel overlapLabel;
    private javax.swing.JSpinner overlapSpinner;
    /**
     * Posterization level, from 1 to 7.
     */
    private javax.swing.JSpinner posterizationLevelSpinner;
    private javax.swing.JPanel posterizationPanel;
    private javax.swing.JLabel ratioLabel;
    /**
     * Shows the color : edge split. It is rewritten by sliderStateChanged on every slider change.
     */
    private javax.swing.JLabel ratioLabel1;
    private javax.swing.JLabel rgbColon;
    /**
     * RGB color weight, from 0.1 to 10.
     */
    private javax.swing.JSpinner rgbColor;
    private javax.swing.JPanel rgbPanel;
    private javax.swing.JLabel rgbRatioLabel;
    private javax.swing.JLabel rgbRatioLabel2;
    /**
     * RGB standard-deviation weight, from 0.1 to 10.
     */
    private javax.swing.JSpinner rgbSD;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton searchBrowseButton;
    private javax.swing.JButton searchBrowseButton2;
    /**
     * Read-only path for the default search folder. A single space means unset.
     */
    private javax.swing.JTextField searchField;
    /**
     * Read-only path for the search image folder. A single space means unset.
     */
    private javax.swing.JTextField searchField2;
    private javax.swing.JLabel searchLabel;
    private javax.swing.JLabel searchLabel2;
    /**
     * Number of searches, from 1 to 100.
     */
    private javax.swing.JSpinner searchSpinner;
    private javax.swing.JLabel sectionsLabel;
    /**
     * Sections per side of the image, from 1 to 100.
     */
    private javax.swing.JSpinner sectionsSpinner;
    /**
     * Select-all default, written with setSelectAll on Save.
     */
    private javax.swing.JCheckBox selectAllCheckBox;
    private javax.swing.JLabel similarImageHeading;
    /**
     * Color share from 0 to 100. The edge share is 100 minus this value.
     */
    private javax.swing.JSlider slider;
    private javax.swing.JButton sourceBrowseButton;
    private javax.swing.JButton sourceBrowseButton2;
    /**
     * Read-only path for the default source file. A single space means unset.
     */
    private javax.swing.JTextField sourceField;
    /**
     * Read-only path for the source image location. A single space means unset.
     */
    private javax.swing.JTextField sourceField2;
    private javax.swing.JLabel sourceLabel;
    private javax.swing.JLabel sourceLabel2;
    /**
     * Threshold: 0 High, 1 Medium, 2 Low.
     */
    private javax.swing.JComboBox thresholdBox;
    private javax.swing.JLabel withinImageHeading;
    private javax.swing.JPanel withinImagePanel;
    // End of variables declaration
}
