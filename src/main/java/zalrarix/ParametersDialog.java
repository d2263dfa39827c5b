/*
 * Shows the parameters of one search as a two-column table: each row names a setting in bold and
 * gives its value. The rows arrive as HTML table rows, for example
 * "<tr><td><b>Source File:</b></td><td>/images/a.jpg</td></tr>". OK only hides the dialog, so the
 * same dialog can be shown again from its results tab.
 */
package zalrarix;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A dialog listing the parameters used in a search
 *
 * @see    JDialog
 */
public class ParametersDialog extends JDialog {

    private JButton okButton;
    private JScrollPane parametersPane;
    private JLabel parametersLabel;
    private JLabel titleLabel;

    /** Creates new form ParametersDialog */
    public ParametersDialog(Frame parent, boolean modal, String rows) {
        super(parent, modal);
        initComponents();
        parametersLabel.setText("<html><table>" + rows + "</table></html>");
        pack();
        // This must follow initComponents because okButton is null until then.
        getRootPane().setDefaultButton(okButton);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        okButton = new JButton();
        titleLabel = new JLabel();
        parametersPane = new JScrollPane();
        parametersLabel = new JLabel();

        setTitle("Search Parameters");

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        // Style 1 is Font.BOLD, as in the title of the about dialog.
        titleLabel.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        titleLabel.setText("Parameters used in this search");

        parametersLabel.setVerticalAlignment(SwingConstants.TOP);
        parametersPane.setViewportView(parametersLabel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel)
                    .add(parametersPane, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(parametersPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(okButton)
                .addContainerGap())
        );
    }

    /**
     * Hides the dialog without disposing of it, so the results tab can show it again.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }
}
