/*
 * Lets the user pick one of three search kinds with mutually exclusive radio buttons, each
 * followed by a grey description, and reports the choice as a numeric mode. getMode maps the
 * ticked button to 0, 2 or 3, or to NONE when nothing is ticked. next turns that mode into the
 * index of the following wizard step: mode 0 goes to HOW_TO_SEARCH_SIMILAR, and every other
 * result, NONE included, goes to SEARCH_IMAGES. The optional constructor argument uses the same
 * codes getMode returns, so passing a value read from getMode reselects that button.
 */
package zalrarix.wizard;

import zalrarix.Browser;
import zalrarix.ImageProcessor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class HowToSearchPanel extends JPanel implements WizardPanel {

    /**
     * Returned by getMode when no radio button is ticked. At 10 it matches none of the codes 0, 2
     * and 3, and next treats it like 2 or 3 by going to SEARCH_IMAGES.
     */
    public static int NONE = 10;
    
    /** Creates new form HowToSearchPanel */
    public HowToSearchPanel() {
        initComponents();        
    }
    
    /**
     * Runs the no-argument constructor first so the buttons exist before one is selected. Codes
     * other than 0, 2 and 3, including 1 and NONE, leave all three unticked, and getMode then
     * returns NONE.
     */
    public HowToSearchPanel(int defaultMode) {
        this();
        if (defaultMode == ImageProcessor.SIMILAR_IMAGE) {
            similarImageBox.setSelected(true);
        } else if (defaultMode == ImageProcessor.WITHIN_IMAGE) {
            imageWithinImageBox.setSelected(true);
        } else if (defaultMode == ImageProcessor.WITHIN_IMAGE_IN_DIR) {
            imageDirBox.setSelected(true);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Adding the three radio buttons to this group keeps at most one ticked. None is ticked
        // until the user or the constructor selects one, and once one is, the user cannot untick
        // them all again.
        modes = new ButtonGroup();
        titleLabel = new JLabel();
        explanationLabel1 = new JLabel();
        similarImageBox = new JRadioButton();
        imageWithinImageBox = new JRadioButton();
        imageDirBox = new JRadioButton();
        explanationLabel = new JLabel();
        explanationLabel2 = new JLabel();
        moreInfoButton = new JButton();

        // In the Font constructor style 1 is bold and style 0 is plain, so the title is bold and
        // the descriptions are plain grey.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14));
        titleLabel.setText("2. Choose the type of search");

        explanationLabel1.setFont(new Font("Lucida Grande", 0, 12));
        explanationLabel1.setForeground(new Color(102, 102, 102));
        // This text describes searching within every image, and the vertical layout places it
        // under imageDirBox rather than under the first option.
        explanationLabel1.setText("<html>If you tick this box, the application will search for the source within every image found in the directory, and all sub-directories. </html>");
        explanationLabel1.setVerticalAlignment(SwingConstants.TOP);
        explanationLabel1.setVerticalTextPosition(SwingConstants.TOP);

        modes.add(similarImageBox);
        similarImageBox.setText("<html>Search for similar images within selected directory downwards</html>");
        // The empty border and zero margin let the radio button line up flush with the description
        // labels below it.
        similarImageBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        similarImageBox.setMargin(new Insets(0, 0, 0, 0));

        modes.add(imageWithinImageBox);
        imageWithinImageBox.setText("Search for source image within another image");
        imageWithinImageBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        imageWithinImageBox.setMargin(new Insets(0, 0, 0, 0));

        modes.add(imageDirBox);
        imageDirBox.setText("<html>Search for source image within every image in selected directory downwards</html>");
        imageDirBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        imageDirBox.setMargin(new Insets(0, 0, 0, 0));

        explanationLabel.setFont(new Font("Lucida Grande", 0, 12));
        explanationLabel.setForeground(new Color(102, 102, 102));
        explanationLabel.setText("<html>If you tick this box, the application will compare images within a directory and its subdirectories.</html>");

        explanationLabel2.setFont(new Font("Lucida Grande", 0, 12));
        explanationLabel2.setForeground(new Color(102, 102, 102));
        explanationLabel2.setText("<html>If you tick this box, the application will search for the source image within another chosen image. Later, you can choose a range of sizes to use for the source image comparison.</html>");

        moreInfoButton.setFont(new Font("Lucida Grande", 0, 11));
        moreInfoButton.setForeground(new Color(51, 51, 255));
        moreInfoButton.setText("More Information");
        moreInfoButton.setBorder(null);
        // This is the only component with a listener; the labels and radio buttons are read only
        // when getMode is called.
        moreInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moreInfoButtonActionPerformed(evt);
            }
        });

        // Most rows sit in a group indented 20 pixels from the left edge. imageDirBox and
        // explanationLabel1 form a separate group that starts at the container gap and ends 19
        // pixels from the right. Both groups stretch up to Short.MAX_VALUE as the panel widens.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(moreInfoButton)
                        .addContainerGap())
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(explanationLabel2, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                            .add(titleLabel, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
                            .add(81, 81, 81))
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, similarImageBox, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
                                .add(explanationLabel, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
                            .addContainerGap())
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                            .add(imageWithinImageBox, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
                            .addContainerGap()))))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, explanationLabel1, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                    .add(imageDirBox, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE))
                .add(19, 19, 19))
        );
        // Each option is followed by its description: similarImageBox then explanationLabel, then
        // imageWithinImageBox, explanationLabel2 and the info button. After a fixed 12 pixel gap
        // come imageDirBox and explanationLabel1, with 45 pixels left below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(titleLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(similarImageBox, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(imageWithinImageBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel2, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(moreInfoButton)
                .add(12, 12, 12)
                .add(imageDirBox, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .add(45, 45, 45))
        );
    }

    /**
     * Browser.openURL can throw IOException. It is caught and only printed, so a failure leaves
     * the panel unchanged and gives the user no message.
     */
    private void moreInfoButtonActionPerformed(ActionEvent evt) {
        try {
            Browser.openURL("http://www.google.com");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads the selection at the moment next is called. For example, similarImageBox ticked gives
     * mode 0 and HOW_TO_SEARCH_SIMILAR, and imageWithinImageBox gives mode 2 and SEARCH_IMAGES.
     */
    public int next() {
        if (getMode() == ImageProcessor.SIMILAR_IMAGE)
            return SetupWizard.HOW_TO_SEARCH_SIMILAR;
        else
            return SetupWizard.SEARCH_IMAGES;
    }
    
    /**
     * Always leads back to SOURCE_IMAGE, whatever is selected.
     */
    public int back() {
        return SetupWizard.SOURCE_IMAGE;
    }
    
    // Variables declaration
    private ButtonGroup modes;
    private JLabel titleLabel;
    private JRadioButton imageDirBox;
    private JLabel explanationLabel;
    private JLabel explanationLabel1;
    private JLabel explanationLabel2;
    private JButton moreInfoButton;
    private JRadioButton imageWithinImageBox;
    private JRadioButton similarImageBox;
    // End of variables declaration

    public int getMode() {
        // Checks imageWithinImageBox first, but because the ButtonGroup allows only one ticked
        // button the order does not change the result: 2 for imageWithinImageBox, 0 for
        // similarImageBox, 3 for imageDirBox.
        if (imageWithinImageBox.isSelected()) {
            return ImageProcessor.WITHIN_IMAGE;
        } else if (similarImageBox.isSelected()) {
            return ImageProcessor.SIMILAR_IMAGE;
        } else if (imageDirBox.isSelected()) {
            return ImageProcessor.WITHIN_IMAGE_IN_DIR;
        } 
        // Reached only when nothing is ticked, which happens after the default constructor or an
        // unmatched defaultMode if the user has not yet clicked a button.
        return NONE;
    }

}
