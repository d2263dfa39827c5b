/*
 * Offers a second-level choice of how a similar-image search is carried out: with original images,
 * posterized images or posterized blocks, through three grouped radio buttons. getMode converts
 * the ticked button to 0, 1 or 4. Because getMode also answers 0 when nothing is ticked, callers
 * use isEmpty to tell whether anything is ticked at all. Navigation is fixed: next always goes to
 * SEARCH_IMAGES and back to HOW_TO_SEARCH, whatever is selected. Two link-style buttons under the
 * first two options open the same web page through Browser.openURL.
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

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class HowToSearchSimilarPanel extends JPanel implements WizardPanel {

    
    /** Creates new form HowToSearchSimilarPanel */
    public HowToSearchSimilarPanel() {
        initComponents();        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // No button is selected at construction, so isEmpty is true until the user ticks one. From
        // then on the group keeps exactly one ticked.
        modes = new ButtonGroup();
        title = new JLabel();
        originalBox = new JRadioButton();
        posterizeBox = new JRadioButton();
        explanationLabel = new JLabel();
        explanationLabel1 = new JLabel();
        similarPosterizedBox = new JRadioButton();
        jLabel1 = new JLabel();
        moreInfoButton = new JButton();
        moreInfoButton1 = new JButton();

        // Font style 1 is bold and is used for the step title. The description labels use style 0,
        // plain, in grey.
        title.setFont(new Font("Lucida Grande", 1, 14));
        title.setText("2b. Choose the type of search");

        modes.add(originalBox);
        originalBox.setText("Use original images in search");
        originalBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        originalBox.setMargin(new Insets(0, 0, 0, 0));

        modes.add(posterizeBox);
        posterizeBox.setText("Use posterized images in search");
        posterizeBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        posterizeBox.setMargin(new Insets(0, 0, 0, 0));

        explanationLabel.setFont(new Font("Lucida Grande", 0, 12));
        explanationLabel.setForeground(new Color(102, 102, 102));
        explanationLabel.setText("<html>If you tick this box, the application will search using the original images.</html>");

        explanationLabel1.setFont(new Font("Lucida Grande", 0, 12));
        explanationLabel1.setForeground(new Color(102, 102, 102));
        // The html wrapper lets the label wrap its long text within the width the layout assigns
        // it.
        explanationLabel1.setText("<html>If you tick this box, the application will first posterize (reduce the number of colors in) " +
            "the images before searching. This will therefore be less detailed than the above option.</html>");

        modes.add(similarPosterizedBox);
        similarPosterizedBox.setText("Use posterized images in a more detailed search");
        similarPosterizedBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        similarPosterizedBox.setMargin(new Insets(0, 0, 0, 0));

        jLabel1.setFont(new Font("Lucida Grande", 0, 12));
        jLabel1.setForeground(new Color(102, 102, 102));
        // jLabel1 is the description for similarPosterizedBox and is shown directly under it in
        // the vertical layout.
        jLabel1.setText("<html>If you tick this box, the application will divide the images into blocks and compare " +
            "the posterized blocks. This is a combination of the techniques used in the above options " +
            "and is more detailed than the second option.</html>");

        moreInfoButton.setFont(new Font("Lucida Grande", 0, 11));
        moreInfoButton.setForeground(new Color(51, 51, 255));
        moreInfoButton.setText("More Information");
        moreInfoButton.setBorder(null);
        // In the vertical layout this button sits under the posterized option's description, while
        // moreInfoButton1 sits under the original option's. Each has its own handler, though both
        // open the same page.
        moreInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moreInfoButtonActionPerformed(evt);
            }
        });

        moreInfoButton1.setFont(new Font("Lucida Grande", 0, 11));
        moreInfoButton1.setForeground(new Color(51, 51, 255));
        moreInfoButton1.setText("More Information");
        moreInfoButton1.setBorder(null);
        moreInfoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moreInfoButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is indented 10 pixels and jLabel1 17 pixels. The remaining rows start at the
        // container gap and keep 16 pixels free on the right. moreInfoButton1 is followed by a
        // stretchable gap of at least 340 pixels, so it stays left-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(title, GroupLayout.PREFERRED_SIZE, 416, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(40, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(17, 17, 17)
                .add(jLabel1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, explanationLabel1, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                            .add(similarPosterizedBox, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
                        .add(16, 16, 16))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(posterizeBox, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(moreInfoButton1)
                                .addPreferredGap(LayoutStyle.RELATED, 340, Short.MAX_VALUE))
                            .add(moreInfoButton)
                            .add(layout.createSequentialGroup()
                                .add(originalBox, GroupLayout.PREFERRED_SIZE, 416, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED))
                            .add(explanationLabel, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
                        .add(16, 16, 16))))
        );
        // The vertical order is the title, an 11 pixel gap, then each option followed by its
        // description and, for the first two options, an info button. The trailing gap of at least
        // 61 pixels absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(title, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(originalBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(moreInfoButton1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(posterizeBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(moreInfoButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(similarPosterizedBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(61, Short.MAX_VALUE))
        );
    }

    /**
     * An IOException from Browser.openURL is only printed, so the user gets no sign that the page
     * failed to open.
     */
    private void moreInfoButtonActionPerformed(ActionEvent evt) {
        try {
            Browser.openURL("http://www.google.com");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Behaves the same as moreInfoButtonActionPerformed, as a separate handler wired to
     * moreInfoButton1.
     */
    private void moreInfoButton1ActionPerformed(ActionEvent evt) {
        try {
            Browser.openURL("http://www.google.com");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Does not depend on the chosen option, unlike HowToSearchPanel.next; callers that need the
     * choice read getMode.
     */
    public int next() {
        return SetupWizard.SEARCH_IMAGES;
    }
    
    /**
     * Always returns HOW_TO_SEARCH, whatever is selected.
     */
    public int back() {
        return SetupWizard.HOW_TO_SEARCH;
    }
    
    // Variables declaration
    private ButtonGroup modes;
    private JLabel title;
    private JRadioButton originalBox;
    private JLabel jLabel1;
    private JLabel explanationLabel;
    private JRadioButton similarPosterizedBox;
    private JLabel explanationLabel1;
    private JButton moreInfoButton;
    private JButton moreInfoButton1;
    private JRadioButton posterizeBox;
    // End of variables declaration
    
    public boolean isEmpty() {
        // True only when none of the three buttons is ticked. It is needed because getMode reports
        // 0 both for originalBox and for no selection.
        return !originalBox.isSelected() && !posterizeBox.isSelected() &&
            !similarPosterizedBox.isSelected();    
    }

    public int getMode() {
        // For example, posterizeBox ticked gives 1 and similarPosterizedBox gives 4. originalBox
        // and no selection both fall through to the final 0.
        if (posterizeBox.isSelected())
            return ImageProcessor.SIMILAR_POSTERIZED_IMAGE;
        else if (similarPosterizedBox.isSelected())
            return ImageProcessor.SIMILAR_POSTERIZED_BLOCK_IMAGE;
        else
            return ImageProcessor.SIMILAR_IMAGE;
    }

}
