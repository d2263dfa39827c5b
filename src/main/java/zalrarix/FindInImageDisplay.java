/*
 * Swing panel that finds the source image within a chosen search image and lists the matches. The
 * user picks a search image with the file chooser, or the wizard constructor passes one in with
 * its settings; either path enables Find. A search runs ImageProcessor.findImageIn on a worker
 * thread, which calls notifyProcess to move the progress bar and the red box on the search
 * thumbnail; the event thread then fills the result list. Each match is drawn as a box the size of
 * the scaled source image over the search thumbnail. The worker thread and the event thread share
 * the image fields, the thumbnail panel and the progressBar field.
 */
package zalrarix;

import zalrarix.wizard.WithinImageSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class FindInImageDisplay extends JPanel implements FindListener {
    /**
     * Both start as null. searchImage must be set before a search, a progress update or a
     * selection, because each of these divides by its width and height.
     */
    private BufferedImage sourceImage = null, searchImage = null;
    private ImagePanel searchImagePanel;
    /**
     * A new bar is built at the start of each search and removed from the panel once that search's
     * results are listed.
     */
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JButton findButton;
    private javax.swing.JList resultList;
    private javax.swing.JScrollPane resultScrollPane;
    private javax.swing.JButton searchButton;
    private javax.swing.JLabel searchLabel;
    private javax.swing.JPanel sourceImagePanel;
    private javax.swing.JLabel sourceLabel;

    /**
     * Leaves sourceImage null, so the source thumbnail paints nothing.
     */
    public FindInImageDisplay() {
        initComponents();
    }

    public FindInImageDisplay(BufferedImage sourceImage) {
        this.sourceImage = sourceImage;
        initComponents();
    }

    /* This constructor is to be called by the wizard settings */
    public FindInImageDisplay(BufferedImage sourceImage, File searchFile, WithinImageSettings settings) {
        // The components are built first, so findButton exists when setSearchImage enables it.
        this(sourceImage);
        setSearchImage(searchFile);
        // A search file that could not be read leaves no search image, and no search starts.
        if (searchImage != null)
            findImage(settings.getResults(), settings.getNumberOfSearches(), settings.getGap(), settings.getMaxPercentage(), settings.getMinPercentage(), settings.getMode(), settings.getColorRatio(), settings.getEdgeRatio());
    }

    /**
     * Lays out column 0 from top to bottom: source label (row 0), source thumbnail (1), Choose
     * button (3), Find button (4) and search label (5). Rows 6 and 7 stay free for the search
     * thumbnail and the progress bar, which are added later. The result list fills column 1 and,
     * through its weights, takes all spare space.
     */
    private void initComponents() {

        // Built from sourceImage as it is at this moment; the constructors set that field before
        // they call here.
        sourceImagePanel = new ImagePanel(sourceImage);
        resultScrollPane = new javax.swing.JScrollPane();
        resultList = new javax.swing.JList();
        searchButton = new javax.swing.JButton();
        findButton = new javax.swing.JButton();
        sourceLabel = new javax.swing.JLabel();
        searchLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        setPreferredSize(new java.awt.Dimension(1050, 500));
        sourceImagePanel.setPreferredSize(new java.awt.Dimension(150, 150));

        org.jdesktop.layout.GroupLayout sourceImagePanelLayout = new org.jdesktop.layout.GroupLayout(sourceImagePanel);
        sourceImagePanel.setLayout(sourceImagePanelLayout);
        sourceImagePanelLayout.setHorizontalGroup(
                sourceImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 150, Short.MAX_VALUE));
        sourceImagePanelLayout.setVerticalGroup(
                sourceImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 150, Short.MAX_VALUE));

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.ipady = 150;
        add(sourceImagePanel, gridBagConstraints);

        resultScrollPane.setPreferredSize(new java.awt.Dimension(600, 500));

        resultList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                resultListValueChanged(evt);
            }
        });

        resultScrollPane.setViewportView(resultList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(resultScrollPane, gridBagConstraints);

        searchButton.setText("Choose Image..");
        searchButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(searchButton, gridBagConstraints);

        findButton.setText("Find");
        // Stays disabled until a search image has loaded.
        findButton.setEnabled(false);
        findButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(findButton, gridBagConstraints);

        sourceLabel.setText("Source Image:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        add(sourceLabel, gridBagConstraints);

        searchLabel.setText("Search Image:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        add(searchLabel, gridBagConstraints);

    }

    /**
     * Maps the selected result from search-image pixels to the 150 by 150 thumbnail, scaling each
     * axis on its own. Example: a 600x300 search image gives scaleX 0.25 and scaleY 0.5. A result
     * at (100, 40) with scale 0.5 over a 200x100 source gives a 100x50 box, drawn at (25, 20) with
     * size 25x25.
     */
    private void resultListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        ImageProcessor.ImageSearchResults result = (ImageProcessor.ImageSearchResults) resultList.getSelectedValue();
        // selection is cleared when a new result model is set
        if (result == null) {
            return;
        }

        double scaleX = 150.0 / searchImage.getWidth();
        double scaleY = 150.0 / searchImage.getHeight();

        int width = (int) ((double) sourceImage.getWidth() * result.getScale());
        int height = (int) ((double) sourceImage.getHeight() * result.getScale());
        searchImagePanel.drawRect((int) ((double)result.getX() * scaleX), (int) ((double)result.getY() * scaleY), (int) (width * scaleX), (int) (height * scaleY));

        searchImagePanel.repaint();

        searchImagePanel.revalidate();
        revalidate();
    }

    /**
     * Takes the search options from a FindDialog. The dialog's values are read again on the worker
     * thread when the search starts, and on the event thread when the list is filled.
     */
    private void findButtonActionPerformed(java.awt.event.ActionEvent evt) {
        final FindDialog dialog = new FindDialog(null, true);
        dialog.setLocation(500, 300);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnStatus();
        // RET_OK is the only status that starts a search. Any other status leaves the panel
        // unchanged.
        if (returnValue == FindDialog.RET_OK) {
            // The search runs off the event thread so the panel can keep repainting while
            // notifyProcess reports progress.
            new Thread() {

                public void run() {
                    // invokeLater runs its tasks in the order they were queued. This setup is
                    // queued before the search starts, so progressBar exists before any
                    // notifyProcess update or the final task uses it.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            findButton.setEnabled(false);
                            progressBar = new JProgressBar(0, 100);
                            progressBar.setSize(10, 100);
                            progressBar.setStringPainted(true);
                            GridBagConstraints gbc = new GridBagConstraints();
                            gbc.gridx = 0;
                            // Row 7 lies below the search thumbnail in row 6.
                            gbc.gridy = 7;
                            gbc.fill = GridBagConstraints.HORIZONTAL;
                            gbc.anchor = GridBagConstraints.SOUTHWEST;
                            add(progressBar, gbc);
                            revalidate();
                        }
                    });

                    // Blocks this worker thread until the search ends, with this panel passed as
                    // the FindListener.
                    final TreeMap results = ImageProcessor.findImageIn(sourceImage, searchImage, dialog.getSteps(), dialog.getGap(), dialog.getMaxPercentage(), dialog.getMinPercentage(), dialog.getColorRatio(), dialog.getEdgeRatio(), dialog.getMode(), FindInImageDisplay.this);


                    // Runs on the event thread after the search has returned, because it changes
                    // Swing components.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            progressBar.setIndeterminate(true);
                            progressBar.setString("Organizing results...");

                            DefaultListModel dataList = new DefaultListModel();
                            Iterator it = results.values().iterator();
                            int number = results.size();

                            // Lists at most the requested number of results, in the map's
                            // ascending key order. With 10 results and 3 requested, the first 3
                            // are shown; with 10 requested, all 10 are shown. A zero or negative
                            // count gives an empty list.
                            if (dialog.getNumberOfResult() < results.size()) {
                                number = dialog.getNumberOfResult();
                            }

                            for (int i = 0; i < number; i++) {
                                dataList.addElement(it.next());
                            }

                            resultList.setCellRenderer(new CellRenderer());
                            resultList.setModel(dataList);

                            // A width and height of zero clear the thumbnail box, because
                            // ImagePanel.paint draws no box for them.
                            searchImagePanel.drawRect(0, 0, 0, 0);
                            remove(progressBar);
                            // Find is enabled again only here, once the results are listed.
                            findButton.setEnabled(true);

                            resultList.revalidate();
                            resultScrollPane.revalidate();
                            repaint();
                        }
                    });

                }
            }.start();
        }
    }

    /* This is to be used by the wizard with almost similar results to use of dialog */
    private void findImage(final int resultCount, final int stepCount, final int gapSize, final int maxPercent, final int minPercent, final int searchMode, final int colorRatioArg, final int edgeRatioArg) {
        // Follows the same steps as the Find button but takes the wizard's arguments instead of
        // dialog values; resultCount caps the list in the same way.
        new Thread() {

            public void run() {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        findButton.setEnabled(false);
                        progressBar = new JProgressBar(0, 100);
                        progressBar.setSize(10, 100);
                        progressBar.setStringPainted(true);
                        GridBagConstraints gbc = new GridBagConstraints();
                        gbc.gridx = 0;
                        gbc.gridy = 7;
                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        gbc.anchor = GridBagConstraints.SOUTHWEST;
                        add(progressBar, gbc);
                        revalidate();
                    }
                });

                // Passes steps, gap, percentage limits, ratios and mode to findImageIn in the same
                // order as the dialog path does.
                final TreeMap results = ImageProcessor.findImageIn(sourceImage, searchImage, stepCount, gapSize, maxPercent, minPercent, colorRatioArg, edgeRatioArg, searchMode, FindInImageDisplay.this);


                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        progressBar.setIndeterminate(true);
                        progressBar.setString("Organizing results...");

                        DefaultListModel dataList = new DefaultListModel();
                        Iterator it = results.values().iterator();
                        int number = results.size();

                        if (resultCount < results.size()) {
                            number = resultCount;
                        }

                        for (int i = 0; i < number; i++) {
                            dataList.addElement(it.next());
                        }

                        resultList.setCellRenderer(new CellRenderer());
                        resultList.setModel(dataList);
                        searchImagePanel.drawRect(0, 0, 0, 0);
                        remove(progressBar);
                        findButton.setEnabled(true);
                        resultList.revalidate();
                        resultScrollPane.revalidate();
                        repaint();
                    }
                });
            }
        }.start();
    }

    /* This is to be used by the wizard */
    private void setSearchImage(File chosenFile) {
       // A failed read is only printed, and leaves no search image and Find disabled. ImageIO.read
       // returns null for an unsupported file, which counts as a failed read.
       try {
            searchImage = ImageIO.read(chosenFile);
            if (searchImage == null)
                throw new IOException("Unsupported image format: " + chosenFile);
            searchImagePanel = new ImagePanel(searchImage);
            searchImagePanel.setPreferredSize(new Dimension(150, 150));
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.ipadx = 150;
            gbc.ipady = 150;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(searchImagePanel, gbc);
            revalidate();
            // Find is enabled only after searchImagePanel exists, so a search's progress and
            // selection code always has a thumbnail to draw on.
            findButton.setEnabled(true);
        }
        catch(Exception e) {e.printStackTrace();}
    }

    /**
     * Lets the user pick a search image, starting in the saved search-image folder when the
     * preferences hold one.
     */
    private void searchButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fileDialog = new JFileChooser();
        ImageFilter iFilter = new ImageFilter();
        fileDialog.addChoosableFileFilter(iFilter);
        // Only the ImageFilter choice is offered in the chooser.
        fileDialog.setAcceptAllFileFilterUsed(false);
        Preferences preferences = MainFrame.getPreferences();
        if(preferences.getSearchImageFolder() != null)
            fileDialog.setCurrentDirectory(preferences.getSearchImageFolder());
        fileDialog.setFileFilter(iFilter);
        int returnValue  = fileDialog.showDialog(this, "Open");
        if(returnValue == JFileChooser.APPROVE_OPTION) {
            File chosenFile = fileDialog.getSelectedFile();
            try {
                // An unsupported file reads as null. It is refused, and the image shown before
                // stays the search image.
                BufferedImage chosenImage = ImageIO.read(chosenFile);
                if (chosenImage == null)
                    throw new IOException("Unsupported image format: " + chosenFile);
                searchImage = chosenImage;
                // The previous image's panel is replaced, not covered, in grid row 6.
                if (searchImagePanel != null)
                    remove(searchImagePanel);
                searchImagePanel = new ImagePanel(searchImage);
                searchImagePanel.setPreferredSize(new Dimension(150, 150));
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 6;
                gbc.ipadx = 150;
                gbc.ipady = 150;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                add(searchImagePanel, gbc);
                revalidate();
                findButton.setEnabled(true);
            }
            catch(Exception e) {e.printStackTrace();}
        }
    }

    /*Implemented this method so that it can listen to the ImageProcessor processes */
    public void notifyProcess(final int x, final int y, final double scale, final int percentage) {
        // Called from the search thread. The Runnable uses these values on the event thread.
        final double scaleX = 150.0 / searchImage.getWidth();
        final double scaleY = 150.0 / searchImage.getHeight();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setValue(percentage);
                progressBar.setString(percentage + " %");
                // The box is the source image size times the reported scale, mapped to the
                // thumbnail in the same way as a selected result.
                searchImagePanel.drawRect((int)((double)x * scaleX), (int) ((double)y * scaleY), (int) ((double)sourceImage.getWidth() * scale * scaleX), (int) ((double)sourceImage.getHeight() * scale * scaleY));
            }
        });
    }

    /*This makes it easy for us to display the rect on the image being displayed*/
    private class ImagePanel extends JPanel {
        /**
         * Drawn stretched into a fixed 150 by 150 area, so the box coordinates given to drawRect
         * must already be in that area's pixels.
         */
        private BufferedImage image;
        private int x, y, width, height;

        public ImagePanel(BufferedImage image) {
            this.image = image;
        }

        /**
         * Scales the image through ImageProcessor.getScaledImage on every paint and then draws it
         * into 150 by 150. The red 3-pixel outline appears only when both width and height are
         * nonzero.
         */
        public void paint(Graphics g) {
            if(image != null) {
                BufferedImage scaledImage = ImageProcessor.getScaledImage(image, 150);
                g.drawImage(scaledImage, 0, 0, 150, 150, null);
                if(width != 0 && height != 0) {
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setPaint(Color.RED);
                    g2d.setStroke(new BasicStroke(3));
                    g2d.draw(new Rectangle(x, y, width, height));
                }
            }
        }

        /**
         * Stores box coordinates in thumbnail pixels and asks for a repaint; a width or height of
         * zero hides the outline.
         */
        public void drawRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            repaint();
        }

        /**
         * Changes only the field; the new image appears at the next repaint.
         */
        public void setImage(BufferedImage newImage) {
            this.image = newImage;
        }
    }
    /**
     * Shows each result as two HTML lines: the position and scale first, then the difference.
     */
    private class CellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Called first so the list's selection and focus colors apply; the text is replaced
            // afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ImageProcessor.ImageSearchResults result = (ImageProcessor.ImageSearchResults)value;
            // The pattern 0.## keeps at most two decimals and drops trailing zeros, so 0.756 shows
            // as 0.76 and 1.0 shows as 1.
            DecimalFormat formatting = new DecimalFormat("0.##");
            this.setText("<html><body>x: " + result.getX() + "; y: " + result.getY() + "; Scale: " + formatting.format(result.getScale()) + "<br>" + "Difference: " + formatting.format(result.getDifference()) + "<br></body></html>");
            return this;
        }
    }
}
