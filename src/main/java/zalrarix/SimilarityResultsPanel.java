/*
 * Shows a finished similarity search by filling a scrollable list with every ProcessedImage in the
 * given set, in the set's own sort order. The list's default renderer shows each element through
 * its toString. Two ImageJPanel areas sit stacked to the left of the list.
 */
package zalrarix;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel that displays the results
 */
public class SimilarityResultsPanel extends javax.swing.JPanel {

    /**
     * initComponents must run first because populateList writes into resultList, which is null
     * until then. A null set throws NullPointerException, and an empty set gives an empty list.
     */
    public SimilarityResultsPanel(TreeSet<ProcessedImage> resultsList) {
        initComponents();
        populateList(resultsList.iterator());
    }

    /**
     * Copies each element the iterator yields into a new DefaultListModel and installs it as the
     * list's model, so a second call replaces the contents rather than adding to them.
     * Revalidating the list and its scroll pane queues a new layout pass so the scroll bars match
     * the new length.
     */
    private void populateList(Iterator it){
        DefaultListModel dataList = new DefaultListModel();
        while(it.hasNext()){
            dataList.addElement(it.next());
        }
        resultList.setModel(dataList);
        resultList.revalidate();
        resultPane.revalidate();
    }

    private void initComponents() {

        sourcePanel = new ImageJPanel();
        selectedImagePanel = new ImageJPanel();
        resultPane = new JScrollPane();
        resultList = new JList();

        // The image panels have no children, so their preferred 100 by 100 size sets how much room
        // they take in the outer layout.
        sourcePanel.setMinimumSize(new java.awt.Dimension(50, 50));
        sourcePanel.setPreferredSize(new java.awt.Dimension(100, 100));

        GroupLayout sourcePanelLayout = new GroupLayout(sourcePanel);
        sourcePanel.setLayout(sourcePanelLayout);
        sourcePanelLayout.setHorizontalGroup(
            sourcePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        sourcePanelLayout.setVerticalGroup(
            sourcePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        selectedImagePanel.setPreferredSize(new java.awt.Dimension(100, 100));

        GroupLayout selectedImagePanelLayout = new GroupLayout(selectedImagePanel);
        selectedImagePanel.setLayout(selectedImagePanelLayout);
        selectedImagePanelLayout.setHorizontalGroup(
            selectedImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        selectedImagePanelLayout.setVerticalGroup(
            selectedImagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        resultPane.setViewportView(resultList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the two image panels share a left column at their preferred width. A
        // stretchable gap of at least 23 pixels follows, then the result list at a fixed 382
        // pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(sourcePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(selectedImagePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 23, Short.MAX_VALUE)
                .add(resultPane, GroupLayout.PREFERRED_SIZE, 382, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically, the list starts at 449 pixels and stretches with the panel. Beside it, the
        // source and selected panels are stacked with a fixed 47 pixel gap between them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(resultPane, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(sourcePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(47, 47, 47)
                        .add(selectedImagePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }

    private ImageJPanel selectedImagePanel;
    private ImageJPanel sourcePanel;
    private JScrollPane resultPane;
    private JList resultList;

}
