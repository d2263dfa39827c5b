/*
 * Wizard page for choosing whether to compare images by edges, by color, or by both, and for
 * splitting the weight between color and edge. The constructor loads the saved ratio and mode from
 * Preferences into a slider and three grouped radio buttons. Moving the slider rewrites the label
 * below it as color : edge, with the two parts summing to 100. The getters report that split and
 * the chosen mode as ImageProcessor constants.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.Preferences;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ChooseComparisonModePanel extends javax.swing.JPanel {

    /**
     * The change listener is registered in initComponents, so setting the slider here updates the
     * label to the saved split. A saved value equal to the default of 50 fires no event, and the
     * initial "50 : 50" text already matches it. A mode other than edge or color selects the
     * combined button.
     */
    public ChooseComparisonModePanel(Preferences pref) {
        initComponents();
        slider.setValue(pref.getColorRatio());
        if (pref.getMode() == ImageProcessor.EDGE_MODE) {
            edgeButton.setSelected(true);
        } else if (pref.getMode() == ImageProcessor.COLOR_MODE) {
            colorButton.setSelected(true);
        } else {
            bothButton.setSelected(true);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // The ButtonGroup keeps at most one of the three radio buttons selected.
        modeGroup = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        edgeButton = new javax.swing.JRadioButton();
        colorButton = new javax.swing.JRadioButton();
        bothButton = new javax.swing.JRadioButton();
        // A default JSlider runs from 0 to 100 and starts at 50. That is why the label starts at
        // "50 : 50" and why the edge share is 100 minus the value.
        slider = new javax.swing.JSlider();
        ratioLabel = new javax.swing.JLabel();

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        jLabel1.setText("4c. Advanced Settings");

        jLabel2.setText("<html>Choose the comparison mode that you want to use. The program allows you to compare the similarity of the edges in the images by creating edge profiles. It can also compare the similarity of the colors in the images. Or you can tell it to use a combination of both techniques.</html>");

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 0, 11));
        jLabel3.setForeground(new java.awt.Color(102, 102, 102));
        jLabel3.setText("<html>If you choose to combine both techniques, the ratio represents the ratio of the importance you want to place on the two elements: edge and color. If the ratio is 50:50, the program will place equal importance in both elements while calclating the difference.</html>");

        modeGroup.add(edgeButton);
        edgeButton.setText("Compare edge profile only");
        // The empty border and zero margin let the radio buttons line up flush with the labels in
        // the same column.
        edgeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        edgeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        modeGroup.add(colorButton);
        colorButton.setText("Compare color only");
        colorButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        colorButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        modeGroup.add(bothButton);
        bothButton.setText("Compare both (color : edge)");
        bothButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        bothButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        slider.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        });

        ratioLabel.setText("50 : 50");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The combined button and the slider share a row in the main column. The ratio label is
        // placed off the trailing edge, at least 340 pixels from the left and a fixed 94 pixels
        // from the right, so it sits under the slider.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel1)
                    .add(edgeButton)
                    .add(colorButton)
                    .add(layout.createSequentialGroup()
                        .add(bothButton)
                        .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                        .add(slider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel2, 0, 0, Short.MAX_VALUE)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
                .addContainerGap(20, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(340, Short.MAX_VALUE)
                .add(ratioLabel)
                .add(94, 94, 94))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(edgeButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colorButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(bothButton)
                    .add(slider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(ratioLabel)
                .addContainerGap())
        );
    }

    /**
     * For example, a slider value of 70 gives edge 30 and the label "70 : 30", and a value of 0
     * shows "0 : 100".
     */
    private void sliderStateChanged(ChangeEvent evt) {
        int color = slider.getValue();
        int edge = 100 - color;
        ratioLabel.setText(color + " : " + edge);
        ratioLabel.repaint();
    }



    public int getColorRatio(){
        return slider.getValue();
    }

    /**
     * This is computed from the slider rather than stored, so it always adds up to 100 with
     * getColorRatio.
     */
    public int getEdgeRatio(){
        return 100 - slider.getValue();
    }

    /**
     * Color is checked before edge. When neither is selected, which includes the combined button
     * being selected, the combined mode is returned.
     */
    public int getMode() {
        if (colorButton.isSelected()) {
            return ImageProcessor.COLOR_MODE;
        }
        if (edgeButton.isSelected()) {
            return ImageProcessor.EDGE_MODE;
        }
        return ImageProcessor.EDGE_AND_COLOR_MODE;
    }
    // Variables declaration
    private javax.swing.JRadioButton bothButton;
    private javax.swing.JRadioButton colorButton;
    private javax.swing.JRadioButton edgeButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.ButtonGroup modeGroup;
    private javax.swing.JLabel ratioLabel;
    private javax.swing.JSlider slider;
}
