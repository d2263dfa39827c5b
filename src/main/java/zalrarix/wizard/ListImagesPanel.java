/*
 * Shows the given images as a wrapping grid of 60 by 60 thumbnails, lets the user pick a subset,
 * and returns that subset from getImages. The constructor fills the list model with the
 * ProcessedImage objects and, in the same order, a parallel thumbnails list. The cell renderer
 * reads that list by row index, so the two must stay aligned. The Select all checkbox and the
 * list's selection listener keep each other in step: ticking the box selects every row, and moving
 * the selection away from all rows unticks the box without losing the user's choice.
 */
package zalrarix.wizard;

import zalrarix.ImageProcessor;
import zalrarix.ProcessedImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ListImagesPanel extends JPanel implements WizardPanel {

    /**
     * Kept as passed in; rendering and getImages use the list model and thumbnails instead.
     */
    private Vector images;
    /**
     * thumbnails.get(i) is the icon source for model row i. It is filled only in the constructor.
     */
    private ArrayList<BufferedImage> thumbnails = new ArrayList<BufferedImage>();
    
    /** Creates new form ListImagesPanel */
    public ListImagesPanel(Vector images, boolean defaultSelectAll) {
        // The components must exist before the model is set and the checkbox state is applied.
        initComponents();
        
        this.images = images;
        DefaultListModel dataList = new DefaultListModel();
        
        for (int i=0; i<images.size(); i++)
        {
			ProcessedImage image = (ProcessedImage) images.get(i);
			dataList.addElement(image);
            // Each thumbnail is made once here from image.getImage() with argument 50, so the
            // renderer never rescales while painting.
            BufferedImage scaledImage = ImageProcessor.getScaledImage(image.getImage(), 50);
            thumbnails.add(scaledImage);
        }
        imageList.setModel(dataList);
        
        // Set after the model so that, when true, the item listener fires and selects every row.
        // When false the checkbox was already unticked, so no event fires and nothing starts
        // selected.
        selectAll.setSelected(defaultSelectAll);
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        imageScrollPane = new JScrollPane();
        imageList = new JList();
        selectAll = new JCheckBox();
        explanationLabel = new JLabel();

        titleLabel.setFont(new Font("Lucida Grande", 1, 14));
        titleLabel.setText("3b. Select the Images");

        imageList.setCellRenderer(new CellRenderer());
        imageList.setFixedCellHeight(60);
        imageList.setFixedCellWidth(60);
        // With HORIZONTAL_WRAP and a visible row count of 0, the list fills each row across the
        // available width and wraps to the next, so the grid reflows as the scroll pane resizes.
        imageList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        imageList.setSelectionBackground(new Color(180, 213, 255));
        imageList.setVisibleRowCount(0);
        imageList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                imageListValueChanged(evt);
            }
        });
        imageScrollPane.setViewportView(imageList);

        selectAll.setText("Select all");
        selectAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectAll.setMargin(new Insets(0, 0, 0, 0));
        selectAll.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                selectAllItemStateChanged(evt);
            }
        });

        explanationLabel.setForeground(new Color(102, 102, 102));
        explanationLabel.setText("<html>Hold down Ctrl (or apple on mac) and select the images to be searched.</html>");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner group is not resizable past its contents. explanationLabel has minimum and
        // preferred width 0, so its html text wraps to the column width instead of widening the
        // column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(titleLabel)
                    .add(selectAll)
                    .add(imageScrollPane, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
                    .add(explanationLabel, 0, 0, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The scroll pane is fixed at 230 pixels tall, and a stretchable gap pushes selectAll down
        // to 9 pixels above the bottom edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(imageScrollPane, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(explanationLabel)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(selectAll)
                .add(9, 9, 9))
        );
    }
    
    /**
     * Always moves on to SETTINGS, whatever is selected.
     */
    public int next() {
        return SetupWizard.SETTINGS;
    }
    
    public int back() {
        // Always returns to SEARCH_IMAGES.
        return SetupWizard.SEARCH_IMAGES;
    }
    
    private void imageListValueChanged(ListSelectionEvent evt) {
        // Untick "Select all" once the user deselects any image, keeping the current selection
        if (selectAll.isSelected() && 
                imageList.getSelectedValues().length != imageList.getModel().getSize())
        { 
            // The indices must be captured before unticking, because unticking fires
            // selectAllItemStateChanged, which resets the selection to row 0. Restoring them
            // afterwards keeps the user's choice, and the listener that fires again then does
            // nothing because selectAll is already false. For example, with 5 rows all selected
            // and row 2 deselected, selected is {0,1,3,4}; the selection briefly becomes {0}, then
            // returns to {0,1,3,4}.
            int[] selected = imageList.getSelectedIndices();
            selectAll.setSelected(false);
            imageList.setSelectedIndices(selected);
        }
    }

    private void selectAllItemStateChanged(ItemEvent evt) {
        // Ticking the box selects rows 0 through size-1. Unticking it selects just row 0 and
        // replaces any earlier selection.
        if (selectAll.isSelected())
            imageList.setSelectionInterval(0, imageList.getModel().getSize()-1);
        else
            imageList.setSelectedIndex(0);
    }

    public Vector<ProcessedImage> getImages()
    {
        // getSelectedIndices returns indices in ascending order, so the result follows the list
        // order regardless of click order. With nothing selected the result is an empty Vector.
        int[] selectedIndices = imageList.getSelectedIndices();
        Vector<ProcessedImage> images = new Vector<ProcessedImage>();
        for (int i : selectedIndices)
        {
            images.add((ProcessedImage) imageList.getModel().getElementAt(i));    
        }
        return images;   
    }
    
    // Variables declaration
    private JCheckBox selectAll;
    private JLabel explanationLabel;
    private JLabel titleLabel;
    private JList imageList;
    private JScrollPane imageScrollPane;
    // End of variables declaration
    
    private class CellRenderer extends DefaultListCellRenderer {     
         @Override
         public Component getListCellRendererComponent(JList list, Object value, 
                                     int index, boolean isSelected, boolean cellHasFocus) {         

             // The superclass call applies the selection and focus colours to this label. The text
             // is then cleared so only the thumbnail shows.
             super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

             setHorizontalAlignment(JLabel.CENTER);
             setText(null);
             // index is the model row and picks the matching thumbnail built in the constructor. A
             // new ImageIcon wraps that thumbnail on every render.
             setIcon(new ImageIcon(thumbnails.get(index)));

             return this;
         }        
     }

}
