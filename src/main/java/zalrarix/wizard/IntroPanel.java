/*
 * Shows a static first wizard page with a bold title and a wrapped description, and has no input
 * to read. As a WizardPanel it moves forward to step 1, and back returns 0, the number shown in
 * its own title.
 */
package zalrarix.wizard;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class IntroPanel extends JPanel implements WizardPanel {
    
    /** Creates new form IntroPanel */
    public IntroPanel() {
        initComponents();        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        jLabel1 = new JLabel();

        titleLabel.setFont(new Font("Lucida Grande", 1, 14));
        titleLabel.setText("0. Introduction - Image Forensic Search System 1.0");

        // The html wrapper makes the label wrap within its fixed 400 pixel width. Top alignment
        // keeps the text at the top of its 116 pixel area instead of centring it.
        jLabel1.setText("<html>The Image Forensic Search System is developed to search for similar images, given a source image, in the specified location using different types of searches. " +
            "It allows you to set the parameters used in the search, and this wizard will guide you through the process.</html>");
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jLabel1.setVerticalTextPosition(SwingConstants.TOP);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label gets a fixed preferred width of 400 and the trailing container gap stretches,
        // so widening the panel adds space on the right only.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                    .add(titleLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The label's 116 pixel height is fixed, and the gap of at least 145 pixels below it takes
        // any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(145, Short.MAX_VALUE))
        );
    }
    
    
    /**
     * Always 1, the step after this page.
     */
    public int next() {
        return SetupWizard.SOURCE_IMAGE;
    }
    
    public int back() {
        // Returns 0, the same number this page's title shows.
        return SetupWizard.INTRO;
    }
    
    // Variables declaration
    private JLabel titleLabel;
    private JLabel jLabel1;
    // End of variables declaration
    
}
