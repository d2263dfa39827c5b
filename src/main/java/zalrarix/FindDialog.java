/*
 * Collects the settings for an image search in a modal form: number of searches, gap between
 * steps, a minimum and maximum size as a percentage of the source image, the number of results,
 * and a comparison mode with a color-to-edge weighting. initComponents builds and lays out the
 * spinners and radio buttons and wires listeners that keep the values consistent. The two ratio
 * spinners overwrite each other to stay complementary, and raising the minimum or lowering the
 * maximum pushes the other bound away by the current number of searches. The ratio spinners are
 * enabled only while the combined mode is selected. A caller shows the dialog, checks
 * getReturnStatus for RET_OK, then reads the choices through the public getters.
 */
package zalrarix;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** 
 * A modal find dialog
 * <p>
 * Lets the user choose the number of searches, the gap between steps,
 * the maximum/minimum size (% of source image), the number of results
 * to show and the comparison mode:
 * 1. Compare edge profile only
 * 2. Compare color only
 * 3. Compare both, weighed by the color : edge ratio (the two ratios
 * always add up to 100)
 *
 * @see    JDialog
 */
public class FindDialog extends JDialog {
    
    /**
     * The two status codes doClose can record; only the OK button produces RET_OK.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    private JRadioButton bothButton;
    private JButton cancelButton;
    private JRadioButton colorButton;
    private JSpinner colorRatioSpinner;
    private JRadioButton edgeButton;
    private JSpinner edgeRatioSpinner;
    private JLabel gapLabel;
    private JSpinner gapSpinner;
    private JLabel maxLabel;
    private JSpinner maxSpinner;
    private JLabel minLabel;
    private JSpinner minSpinner;
    private JButton okButton;
    private ButtonGroup ratioGroup;
    private JLabel resultLabel;
    private JSpinner resultSpinner;
    private JLabel signLabel;
    private JLabel stepLabel;
    private JSpinner stepSpinner;

    /** Creates new form FindDialog */
    public FindDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The group makes the three radio buttons mutually exclusive; none of them is selected at
        // construction, so getMode reports 2 until the user picks one.
        ratioGroup = new ButtonGroup();
        okButton = new JButton();
        cancelButton = new JButton();
        stepLabel = new JLabel();
        // SpinnerNumberModel takes value, minimum, maximum and step: searches range over 1 to 100
        // starting at 1, and the gap ranges over 1 to 100 starting at 5.
        stepSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        gapLabel = new JLabel();
        gapSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 100, 1));
        maxLabel = new JLabel();
        // Maximum size ranges over 1 to 200 starting at 100 and minimum size over 0 to 99 starting
        // at 0, so the bounds start with min below max; results range over 1 to 200 in steps of 5,
        // starting at 50.
        maxSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 200, 1));
        minLabel = new JLabel();
        minSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
        resultLabel = new JLabel();
        resultSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 200, 5));
        edgeButton = new JRadioButton();
        colorButton = new JRadioButton();
        bothButton = new JRadioButton();
        // Both ratio spinners range over 1 to 99 and start at 50, so the initial pair already sums
        // to 100 and the arrows cannot bring either weight to 0.
        colorRatioSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 99, 1));
        signLabel = new JLabel();
        edgeRatioSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 99, 1));

        setTitle("Find");
        setFocusCycleRoot(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        stepLabel.setText("Number of searches:");

        gapLabel.setText("Gap between steps:");

        maxLabel.setText("Maximum size (% of source image) :");

        maxSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maxSpinnerStateChanged(evt);
            }
        });

        minLabel.setText("Minimum size (% of source image) :");

        minSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                minSpinnerStateChanged(evt);
            }
        });

        resultLabel.setText("Number of results to show:");

        ratioGroup.add(edgeButton);
        edgeButton.setText("Compare edge profile only");
        // The empty border and zero margin remove the buttons' default padding, so their text
        // lines up with the labels above.
        edgeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        edgeButton.setMargin(new Insets(0, 0, 0, 0));

        ratioGroup.add(colorButton);
        colorButton.setText("Compare color only");
        colorButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        colorButton.setMargin(new Insets(0, 0, 0, 0));

        ratioGroup.add(bothButton);
        bothButton.setText("Compare both");
        bothButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        bothButton.setMargin(new Insets(0, 0, 0, 0));
        // Only this button has an item listener; selecting it fires a selected event, and picking
        // another button in the group deselects it and fires a deselected event, so the handler
        // sees both transitions.
        bothButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                bothButtonItemStateChanged(evt);
            }
        });

        // Both ratio spinners start disabled because the combined mode is not selected at
        // construction.
        colorRatioSpinner.setEnabled(false);
        colorRatioSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                colorRatioSpinnerStateChanged(evt);
            }
        });

        signLabel.setText(":");

        edgeRatioSpinner.setEnabled(false);
        edgeRatioSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                edgeRatioSpinnerStateChanged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Each label and spinner row is joined by a stretchable gap whose minimum differs per row
        // so the spinners end at the same right edge; the radio buttons and OK share one column,
        // and Cancel and the color, colon, edge ratio row share the next.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(gapLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 181, Short.MAX_VALUE)
                        .add(gapSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(stepLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 178, Short.MAX_VALUE)
                        .add(stepSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(maxLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 105, Short.MAX_VALUE)
                        .add(maxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(minLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 109, Short.MAX_VALUE)
                        .add(minSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(resultLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 148, Short.MAX_VALUE)
                        .add(resultSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, edgeButton)
                            .add(GroupLayout.LEADING, bothButton)
                            .add(GroupLayout.LEADING, colorButton))
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cancelButton))
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(colorRatioSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(signLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(edgeRatioSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );

        // Linking the sizes gives OK and Cancel the same width, taken from the larger of the two.
        layout.linkSize(new Component[] {cancelButton, okButton}, GroupLayout.HORIZONTAL);

        // Rows run top to bottom in the same order as the fields; the combined-mode button shares
        // a baseline with the ratio spinners and colon, and a stretchable gap of at least 21
        // pixels keeps the buttons at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(stepLabel)
                    .add(stepSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(gapLabel)
                    .add(gapSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(maxLabel)
                    .add(maxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(minLabel)
                    .add(minSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(resultLabel)
                    .add(resultSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(edgeButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colorButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(bothButton)
                    .add(edgeRatioSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(signLabel)
                    .add(colorRatioSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(okButton))
                .addContainerGap())
        );

        // pack must come after both layout groups are set, since it sizes the dialog from their
        // preferred sizes.
        pack();
    }

    /**
     * Sets color to 100 minus edge: with edge 30, color becomes 70; that fires
     * colorRatioSpinnerStateChanged, which sets edge to 100 minus 70, or 30, and
     * SpinnerNumberModel fires no event for an unchanged value, so the exchange stops after one
     * round.
     */
    private void edgeRatioSpinnerStateChanged(ChangeEvent evt) {
        colorRatioSpinner.setValue(new Integer(100-((Integer)edgeRatioSpinner.getValue()).intValue()));
    }

    /**
     * Mirror of edgeRatioSpinnerStateChanged, so whichever spinner the user moves sets the other.
     */
    private void colorRatioSpinnerStateChanged(ChangeEvent evt) {
        edgeRatioSpinner.setValue(new Integer(100-((Integer)colorRatioSpinner.getValue()).intValue()));
    }

    /**
     * The spinners keep their values while disabled, so getColorRatio and getEdgeRatio still
     * return the last pair in the single-feature modes.
     */
    private void bothButtonItemStateChanged(ItemEvent evt) {
        if (bothButton.isSelected()) {
            colorRatioSpinner.setEnabled(true);
            edgeRatioSpinner.setEnabled(true);
        }
        else {
            colorRatioSpinner.setEnabled(false);
            edgeRatioSpinner.setEnabled(false);
        }
    }

    /**
     * Runs when the minimum reaches or passes the maximum, moving the maximum to min plus the
     * number of searches: with max 50 and one search, raising min to 50 sets max to 51; the max
     * listener then sees min below max and changes nothing.
     */
    private void minSpinnerStateChanged(ChangeEvent evt) {
        if (((Integer)maxSpinner.getValue()).intValue() <= ((Integer)minSpinner.getValue()).intValue())
            maxSpinner.setValue(new Integer(((Integer)minSpinner.getValue()).intValue()+getSteps()));
    }

    /**
     * Runs when the maximum drops to or below the minimum, moving the minimum to max minus the
     * number of searches, but not below 0: with min 20 and one search, lowering max to 20 sets min
     * to 19, and the min listener then sees min below max and stops.
     */
    private void maxSpinnerStateChanged(ChangeEvent evt) {
        if (((Integer)minSpinner.getValue()).intValue() >= ((Integer)maxSpinner.getValue()).intValue())
            minSpinner.setValue(new Integer(Math.max(0, ((Integer)maxSpinner.getValue()).intValue()-getSteps())));
    }

    /**
     * Besides being returned to the caller, this count is the offset the min and max listeners use
     * to separate the two bounds.
     */
    public int getSteps() {
        return ((SpinnerNumberModel)stepSpinner.getModel()).getNumber().intValue();
    }
    
    public int getGap() {
        return ((SpinnerNumberModel)gapSpinner.getModel()).getNumber().intValue();
    }

    /**
     * Both percentages are read straight from the spinner models, so they reflect any adjustment
     * the min and max listeners made.
     */
    public int getMaxPercentage() {
        return ((SpinnerNumberModel)maxSpinner.getModel()).getNumber().intValue();
    }
    
    public int getMinPercentage() {
        return ((SpinnerNumberModel)minSpinner.getModel()).getNumber().intValue();
    }
    
    public int getNumberOfResult() {
        return ((SpinnerNumberModel)resultSpinner.getModel()).getNumber().intValue();
    }
    
    /** Returns 1 for color only, 0 for edge profile only, 2 for both. */
    public int getMode() {
        // Checks color first, then edge; any other state returns 2, including when no button has
        // been selected at all.
        if (colorButton.isSelected())
            return ImageProcessor.COLOR_MODE;
        else if (edgeButton.isSelected())
            return ImageProcessor.EDGE_MODE;
        else
            return ImageProcessor.EDGE_AND_COLOR_MODE;
    }
    
    /**
     * Returned whatever the mode; stays 50 unless a ratio spinner was changed while the combined
     * mode was selected.
     */
    public int getColorRatio() {
        return ((Integer)colorRatioSpinner.getValue()).intValue();
    }
    
    public int getEdgeRatio() {
        return ((Integer)edgeRatioSpinner.getValue()).intValue();
    }
    
    /**
     * OK is the only path that records RET_OK; Cancel and the window's close button both record
     * RET_CANCEL.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * The status is stored before hiding, because hiding releases the caller's blocked modal
     * setVisible(true); the getters read the component models, which dispose leaves in place, so
     * values can be read after the call returns.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Standalone preview that builds the dialog on the event dispatch thread with a new, never
     * shown JFrame as owner and ignores the result.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                FindDialog dialog = new FindDialog(new JFrame(), true);
                dialog.setVisible(true);
            }
        });
    }
    
    /**
     * Initialized before the constructor body runs, so any close that bypasses OK leaves
     * RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;
    
}
