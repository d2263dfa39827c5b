package zalrarix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A tabbed pane whose every tab shows a small close icon beside its title. A click on the icon
 * removes that tab.
 */
public class JTabbedPaneWithCloseIcons extends JTabbedPane {

    /**
     * addTab, add and insertTab all end here, so every tab gets its close icon however it is
     * added.
     */
    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        setTabComponentAt(indexOfComponent(component), new TabTitle(title, component));
    }

    /**
     * Removes the tab that holds the component and lets the main frame update its close menu
     * items, which follow the number of tabs.
     */
    private void closeTab(Component component) {
        remove(component);
        ((MainFrame) SwingUtilities.getAncestorOfClass(MainFrame.class, this)).updateCloseMenus();
    }

    /**
     * The title and close icon shown on one tab.
     */
    private class TabTitle extends JPanel {

        public TabTitle(String title, final Component component) {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setOpaque(false);
            add(new JLabel(title));
            JButton closeButton = new JButton(new CloseIcon());
            closeButton.setToolTipText("Remove this search");
            closeButton.setBorder(BorderFactory.createEmptyBorder());
            closeButton.setContentAreaFilled(false);
            closeButton.setFocusable(false);
            closeButton.setPreferredSize(new Dimension(12, 12));
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    closeTab(component);
                }
            });
            add(closeButton);
        }
    }

    /**
     * An 8 by 8 pixel cross.
     */
    private static class CloseIcon implements Icon {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setColor(Color.DARK_GRAY);
            g2d.setStroke(new BasicStroke(2));
            g2d.drawLine(x + 1, y + 1, x + 7, y + 7);
            g2d.drawLine(x + 7, y + 1, x + 1, y + 7);
            g2d.dispose();
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 8;
        }
    }
}
