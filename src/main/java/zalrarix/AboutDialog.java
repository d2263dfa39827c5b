/*
 * Displays a fixed information window with a bold title, a web address, a bold heading and three
 * two-line contact labels, each placed beside an ImageJPanel, and reports how it was closed. The
 * constructor builds and lays out every component in initComponents, then makes OK the default
 * button. Both the OK button and the window's close button end in doClose, which records a status
 * for getReturnStatus and then hides and disposes of the dialog. All content is set as literals
 * during construction, and nothing is loaded or changed afterwards.
 */
package zalrarix;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** 
 * A modal about dialog
 * 
 * @see    JDialog
 */
public class AboutDialog extends JDialog {
    
    /**
     * The two status codes doClose can record; getReturnStatus returns RET_OK only after OK was
     * pressed and RET_CANCEL in every other case.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    private ImageJPanel gImagePanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton okButton;
    private JLabel peopleLabel;
    private ImageJPanel rImagePanel;
    private JLabel titleLabel;
    private JLabel urlLabel;
    private ImageJPanel vImagePanel;

    /** Creates new form AboutDialog */
    public AboutDialog(Frame parent, boolean modal) {
        // When modal is true, a caller's setVisible(true) blocks until doClose hides the dialog.
        super(parent, modal);
        initComponents();
        // This must follow initComponents because okButton is null until then; pressing Enter
        // anywhere in the dialog then triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Meaningful once a modal setVisible(true) has returned; before any close it holds the
     * RET_CANCEL set by the field initializer.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created first because the layout code below refers to all of them at
        // once.
        okButton = new JButton();
        titleLabel = new JLabel();
        urlLabel = new JLabel();
        peopleLabel = new JLabel();
        vImagePanel = new ImageJPanel();
        rImagePanel = new ImageJPanel();
        gImagePanel = new ImageJPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setTitle("About");
        // Closing from the title bar goes through closeDialog, so it records RET_CANCEL and
        // disposes of the dialog on top of the default hide.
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

        // Style 1 is Font.BOLD, so the title is bold at 14 points; the heading below uses the same
        // style at 13.
        titleLabel.setFont(new Font("Lucida Grande", 1, 14));
        titleLabel.setText("About IFSS");

        urlLabel.setText("Visit the website: http://www.university.example/image_forensics");

        peopleLabel.setFont(new Font("Lucida Grande", 1, 13));
        peopleLabel.setText("People");

        // Each image panel gets its own GroupLayout with a preferred size of 92 by 88, a minimum
        // of 0 and no practical maximum; the content layout adds them at PREFERRED_SIZE, so they
        // stay 92 by 88.
        GroupLayout vImagePanelLayout = new GroupLayout(vImagePanel);
        vImagePanel.setLayout(vImagePanelLayout);
        vImagePanelLayout.setHorizontalGroup(
            vImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 92, Short.MAX_VALUE)
        );
        vImagePanelLayout.setVerticalGroup(
            vImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        GroupLayout rImagePanelLayout = new GroupLayout(rImagePanel);
        rImagePanel.setLayout(rImagePanelLayout);
        rImagePanelLayout.setHorizontalGroup(
            rImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 92, Short.MAX_VALUE)
        );
        rImagePanelLayout.setVerticalGroup(
            rImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        GroupLayout gImagePanelLayout = new GroupLayout(gImagePanel);
        gImagePanel.setLayout(gImagePanelLayout);
        gImagePanelLayout.setHorizontalGroup(
            gImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 92, Short.MAX_VALUE)
        );
        gImagePanelLayout.setVerticalGroup(
            gImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        // The HTML wrapper lets the br tag split each label over two lines; the newline itself is
        // collapsed as whitespace when HTML is rendered.
        jLabel1.setText("<html>Alex Morgan\n<br>amorgan@mail.example</html>");

        jLabel2.setText("<html>Professor Jordan Blake\n<br>jblake@university.example</html>");

        jLabel3.setText("<html>Casey Lin\n<br>clin@university.example</html>");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the title, address and heading sit stacked at the left edge, with below
        // them a column of the three panels, a 16-pixel gap and a column of the three labels; OK
        // is right-aligned after a gap of at least 321 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(urlLabel)
                    .add(peopleLabel)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(vImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(rImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(gImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(16, 16, 16)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel2)
                            .add(jLabel1))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(321, Short.MAX_VALUE)
                .add(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically, each panel shares a row with one label, with 17 and 22 pixels between rows;
        // the stretchable gap of at least 67 pixels keeps OK at the bottom when the dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(urlLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(peopleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(vImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .add(17, 17, 17)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .add(22, 22, 22)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(gImagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED, 67, Short.MAX_VALUE)
                .add(okButton)
                .addContainerGap())
        );
        // pack sizes the dialog from the preferred sizes the layouts compute, so it has to run
        // after both groups are set.
        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        doClose(RET_OK);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * The status is stored before hiding because hiding a modal dialog releases the caller's
     * blocked setVisible(true), which may read getReturnStatus at once.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Standalone preview that builds the dialog on the event dispatch thread with a new, never
     * shown JFrame as owner and ignores the return status. The owner is disposed once the modal
     * dialog closes, so the preview's process ends.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame owner = new JFrame();
                AboutDialog dialog = new AboutDialog(owner, true);
                dialog.setVisible(true);
                owner.dispose();
            }
        });
    }
    
    /**
     * Field initializers run before the constructor body, so any close that does not go through OK
     * leaves RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;
}
