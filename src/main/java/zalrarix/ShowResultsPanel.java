package zalrarix;

import zalrarix.ImageProcessor.ImageSearchResults;
import zalrarix.wizard.SimilarImageSettings;
import zalrarix.wizard.SimilarPosterizedBlocksSettings;
import zalrarix.wizard.SimilarPosterizedImageSettings;
import zalrarix.wizard.WithinImageSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

/**
 * GUI panel for showing results of a search through a directory or within an
 * image.
 */
public class ShowResultsPanel extends JPanel {

    // search parameters and GUI components
    private ProcessedImage sourceImage;
    private ProcessedImage wholeImage;
    private TreeMap<Double, ImageSearchResults> fullResults;
    private int numberOfResults;
    private int gap;
    private ParametersDialog pdialog;

    private JLabel bottomLabel;
    private JPanel bottomPanel;
    private JPanel leftImagesPanel;
    private JCheckBox omitResultsBox;
    private JButton parametersButton;
    private ImageJPanel resultImagePanel;
    private JLabel resultLabel;
    private JList resultList;
    private JScrollPane resultPane;
    private JPanel rightPanel;
    private JLabel searchLabel;
    private ImageJPanel sourceImagePanel;
    private JLabel sourceLabel;
    private ImageJPanel wholeImagePanel;

    /**
     * Constructs a new ShowResultsPanel for a "find similar" directory search.
     *
     * @param sourceImage The source image for the search.
     * @param resultSet Set of the images over minimum similarity threshold.
     * @param settings Parameters for the search.
     */
    public ShowResultsPanel(ProcessedImage sourceImage, TreeSet<ProcessedImage> resultSet,
            SimilarImageSettings settings) {
        // This must be assigned before initComponents(), which reads sourceImage to fill the
        // source image panel.
        this.sourceImage = sourceImage;

        // convert image set to list model
        DefaultListModel dataList = new DefaultListModel();
        // The TreeSet iterates in its own sort order, so the list shows the results in that order.
        for (ProcessedImage image : resultSet) {
            dataList.addElement(image);
        }

        // initComponents() creates resultList and every other component, so listeners, renderers
        // and models can only be attached after this call.
        initComponents();
        // The "omit similar results" checkbox also lives in rightPanel, so it can never be toggled
        // here. fullResults, gap and numberOfResults stay unset in this mode.
        remove(rightPanel); // no "search image" panel is required

        // add listener and cell renderer, then add data list
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                similarImageSelectedListener(evt);
            }
        });
        // The renderer is installed before the model, so the first painting of the list already
        // uses it.
        resultList.setCellRenderer(new SimilarImageCellRenderer());
        resultList.setModel(dataList);
        resultList.revalidate();
        // The selection listener shows the chosen image directly, so the "click on an image" hint
        // is not needed.
        bottomLabel.setText(""); // clear the "click on an image" message

        // prepare the parameters dialog
        pdialog = new ParametersDialog(null, true, "<tr><td><b>Source File:</b></td><td>"
                + sourceImage.getFile().getAbsolutePath() + "</td></tr>" + settings.toString());

        repaint();
        revalidate();
    }

    /**
     * Constructs a new ShowResultsPanel for a "find similar posterized image"
     * directory search.
     *
     * @param sourceImage The source image for the search.
     * @param resultSet Set of the images over minimum similarity threshold.
     * @param posterized Whether the comparison was posterized (actually isn't
     * really used)
     * @param settings Parameters for the search.
     */
    public ShowResultsPanel(ProcessedImage sourceImage, TreeSet<PosterizedImage> resultSet,
            boolean posterized, SimilarPosterizedImageSettings settings) {
        // This must be assigned before initComponents(), which reads sourceImage.
        this.sourceImage = sourceImage;

        // convert image set to list model
        DefaultListModel dataList = new DefaultListModel();
        for (PosterizedImage image : resultSet) {
            dataList.addElement(image);
        }

        initComponents();
        // As in the other "find similar" modes, the search image panel and its checkbox are
        // removed. This leaves fullResults unset.
        remove(rightPanel);

        // add listener and cell renderer, then add data list
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                similarPosterizedImageSelectedListener(evt);
            }
        });
        // The renderer is installed before the model so every row is drawn through it.
        resultList.setCellRenderer(new SimilarPosterizedImageCellRenderer());
        resultList.setModel(dataList);
        resultList.revalidate();
        bottomLabel.setText(""); // clear the "click on an image" message

        // prepare the parameters dialog
        pdialog = new ParametersDialog(null, true, "<tr><td><b>Source File:</b></td><td>"
                + sourceImage.getFile().getAbsolutePath() + "</td></tr>" + settings.toString());

        repaint();
        revalidate();
    }

    /**
     * Constructs a new ShowResultsPanel for a "find similar posterized subimage"
     * directory search.
     *
     * @param sourceImage The source image for the search.
     * @param resultSet Set of the images over minimum similarity threshold.
     * @param settings Parameters for the search.
     */
    public ShowResultsPanel(ProcessedImage sourceImage, TreeSet<PosterizedImage> resultSet,
            SimilarPosterizedBlocksSettings settings) {
        // This must be assigned before initComponents(), which reads sourceImage.
        this.sourceImage = sourceImage;

        // convert image set to list model
        DefaultListModel dataList = new DefaultListModel();
        for (PosterizedImage image : resultSet) {
            dataList.addElement(image);
        }

        initComponents();
        // The search image panel and the omit checkbox are not used for this search.
        remove(rightPanel);

        // add listener and cell renderer, then add data list
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                similarPosterizedImageSelectedListener(evt);
            }
        });
        resultList.setCellRenderer(new SimilarPosterizedImageCellRenderer());
        resultList.setModel(dataList);
        resultList.revalidate();
        bottomLabel.setText(""); // clear the "click on an image" message

        // prepare the parameters dialog
        pdialog = new ParametersDialog(null, true, "<tr><td><b>Source File:</b></td><td>"
                + sourceImage.getFile().getAbsolutePath() + "</td></tr>" + settings.toString());

        repaint();
        revalidate();
    }

    /**
     * Constructs a new ShowResultsPanel for a "find a subimage in another image"
     * search.
     *
     * @param sourceImage The source image for the search.
     * @param searchImage The image inside which to search.
     * @param resultMap Set of the images over minimum similarity threshold.
     * @param settings Parameters for the search.
     */
    public ShowResultsPanel(ProcessedImage sourceImage, ProcessedImage searchImage,
            TreeMap<Double, ImageSearchResults> resultMap, WithinImageSettings settings) {
        // save parameters in instance variables
        this.sourceImage = sourceImage;
        // These fields are stored before the list is built because omitResultsBoxStateChanged and
        // populateList later read fullResults, gap and numberOfResults.
        wholeImage = searchImage;
        fullResults = resultMap;
        numberOfResults = settings.getResults();
        gap = settings.getGap();

        // create list object
        DefaultListModel dataList = new DefaultListModel();
        // TreeMap values iterate in ascending key order, so only the first numberOfResults entries
        // are shown. For example, with 50 entries and a setting of 10, the list holds the 10
        // entries with the smallest keys. A setting of 0 or less gives an empty list.
        Iterator<ImageSearchResults> it = resultMap.values().iterator();
        for (int i = 0; i < numberOfResults && it.hasNext(); i++) {
            ImageSearchResults imageResults = it.next();
            dataList.addElement(imageResults);
        }

        initComponents();
        // wholeImagePanel is created inside initComponents(), so the search image can only be set
        // after that call.
        wholeImagePanel.setImage(wholeImage.getImage());

        // add listener and cell renderer, then add data list
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                findImageSelectedListener(evt);
            }
        });
        // The renderer keeps the search image it cuts thumbnails from. In this mode every result
        // comes from that one image.
        resultList.setCellRenderer(new FindInImageCellRenderer(searchImage.getImage()));
        resultList.setModel(dataList);

        // prepare the parameters dialog
        pdialog = new ParametersDialog(null, true, "<tr><td><b>Source File:</b></td><td>"
                + sourceImage.getFile().getAbsolutePath() + "</td></tr><tr><td>"
                + "<b>Search File:</b></td><td>" + searchImage.getFile().getAbsolutePath()
                + "</td></tr>" + settings.toString());

        resultList.revalidate();
    }

    /**
     * Constructs a new ShowResultsPanel for a "find a subimage in image(s)"
     * directory search.
     *
     * @param sourceImage The source image for the search.
     * @param resultMap Set of the images over minimum similarity threshold.
     * @param settings Parameters for the search.
     */
    public ShowResultsPanel(ProcessedImage sourceImage,
            TreeMap<Double, ImageSearchResults> resultMap, WithinImageSettings settings) {
        // save parameters in instance variables
        this.sourceImage = sourceImage;

        // This mode has no single search image. Each result carries its own original image, so
        // wholeImage stays unset.
        fullResults = resultMap;
        numberOfResults = settings.getResults();
        gap = settings.getGap();

        // create list object
        DefaultListModel dataList = new DefaultListModel();
        Iterator<ImageSearchResults> it = resultMap.values().iterator();
        // The same cap applies as in populateList: at most numberOfResults entries, taken in
        // ascending key order.
        for (int i = 0; i < numberOfResults && it.hasNext(); i++) {
            ImageSearchResults imageResults = it.next();
            dataList.addElement(imageResults);
        }

        initComponents();
        // This listener swaps the image in wholeImagePanel on every selection, because each result
        // may come from a different file.
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                findImageinDir(evt);
            }
        });
        resultList.setCellRenderer(new FindImageInDirCellRenderer());

        // prepare the parameters dialog, then add data list
        pdialog = new ParametersDialog(null, true, "<tr><td><b>Source File:</b></td><td>"
                + sourceImage.getFile().getAbsolutePath() + "</td></tr>" + settings.toString());
        // The model is set last, after the listener and renderer are in place.
        resultList.setModel(dataList);
        resultList.revalidate();
    }

    /**
     * Creates and lays out the GUI components.
     */
    private void initComponents() {

        resultPane = new JScrollPane();
        resultList = new JList();
        leftImagesPanel = new JPanel();
        sourceLabel = new JLabel();
        sourceImagePanel = new ImageJPanel();
        resultLabel = new JLabel();
        resultImagePanel = new ImageJPanel();
        rightPanel = new JPanel();
        searchLabel = new JLabel();
        // The true argument gives this panel a different mode from the other ImageJPanels. It is
        // the panel that receives the match rectangle through setRect.
        wholeImagePanel = new ImageJPanel(true);
        omitResultsBox = new JCheckBox();
        bottomPanel = new JPanel();
        bottomLabel = new JLabel();
        parametersButton = new JButton();

        // The layout holds the result list in the center, source and result thumbnails on the
        // left, the search image on the right, and the hint and parameters button at the bottom.
        setLayout(new BorderLayout(5, 0));

        // Single selection ensures that getSelectedValue() always refers to the one result the
        // listeners display.
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultPane.setViewportView(resultList);

        add(resultPane, BorderLayout.CENTER);

        sourceLabel.setText("Source Image:");

        // This is why sourceImage must be assigned before initComponents() runs.
        sourceImagePanel.setImage(sourceImage.getImage());
        sourceImagePanel.setMaximumSize(new java.awt.Dimension(140, 140));
        sourceImagePanel.setMinimumSize(new java.awt.Dimension(100, 100));
        sourceImagePanel.setPreferredSize(new java.awt.Dimension(100, 100));

        GroupLayout sourceImagePanelLayout = new GroupLayout(sourceImagePanel);
        sourceImagePanel.setLayout(sourceImagePanelLayout);
        sourceImagePanelLayout.setHorizontalGroup(sourceImagePanelLayout.createParallelGroup(
                GroupLayout.LEADING).add(0, 160, Short.MAX_VALUE));
        sourceImagePanelLayout.setVerticalGroup(sourceImagePanelLayout.createParallelGroup(
                GroupLayout.LEADING).add(0, 156, Short.MAX_VALUE));

        resultLabel.setText("Result:");

        resultImagePanel.setMaximumSize(new java.awt.Dimension(140, 140));
        resultImagePanel.setMinimumSize(new java.awt.Dimension(100, 100));
        resultImagePanel.setPreferredSize(new java.awt.Dimension(100, 100));

        GroupLayout resultImagePanelLayout = new GroupLayout(resultImagePanel);
        resultImagePanel.setLayout(resultImagePanelLayout);
        resultImagePanelLayout.setHorizontalGroup(resultImagePanelLayout.createParallelGroup(
                GroupLayout.LEADING).add(0, 160, Short.MAX_VALUE));
        resultImagePanelLayout.setVerticalGroup(resultImagePanelLayout.createParallelGroup(
                GroupLayout.LEADING).add(0, 164, Short.MAX_VALUE));

        GroupLayout leftImagesPanelLayout = new GroupLayout(leftImagesPanel);
        leftImagesPanel.setLayout(leftImagesPanelLayout);

        leftImagesPanelLayout.setHorizontalGroup(
                leftImagesPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                GroupLayout.TRAILING, leftImagesPanelLayout.createSequentialGroup().add(20, 20, 20).add(
                leftImagesPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING,
                resultImagePanel, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).add(GroupLayout.LEADING,
                sourceImagePanel, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).add(GroupLayout.LEADING,
                resultLabel, GroupLayout.PREFERRED_SIZE, 100,
                GroupLayout.PREFERRED_SIZE).add(GroupLayout.LEADING, sourceLabel, GroupLayout.PREFERRED_SIZE, 100,
                GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        leftImagesPanelLayout.setVerticalGroup(
                leftImagesPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                leftImagesPanelLayout.createSequentialGroup().add(sourceLabel,
                GroupLayout.PREFERRED_SIZE, 29,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                org.jdesktop.layout.LayoutStyle.RELATED).add(sourceImagePanel, GroupLayout.PREFERRED_SIZE,
                156, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                org.jdesktop.layout.LayoutStyle.RELATED).add(resultLabel, GroupLayout.PREFERRED_SIZE,
                26, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                org.jdesktop.layout.LayoutStyle.RELATED).add(resultImagePanel, GroupLayout.PREFERRED_SIZE,
                164, GroupLayout.PREFERRED_SIZE).addContainerGap(50, Short.MAX_VALUE)));

        add(leftImagesPanel, BorderLayout.WEST);

        searchLabel.setText("Search Image:");

        GroupLayout wholeImagePanelLayout = new GroupLayout(wholeImagePanel);
        wholeImagePanel.setLayout(wholeImagePanelLayout);
        wholeImagePanelLayout.setHorizontalGroup(
                wholeImagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(0,
                170, Short.MAX_VALUE));
        wholeImagePanelLayout.setVerticalGroup(
                wholeImagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(0,
                170, Short.MAX_VALUE));

        omitResultsBox.setText("Omit similar results");
        omitResultsBox.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        omitResultsBox.setMargin(new Insets(0, 0, 0, 0));
        // An ItemListener fires only when the box is ticked or unticked, not on rollover or press,
        // so the list is rebuilt once for each click and a selection survives the mouse passing.
        omitResultsBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                omitResultsBoxStateChanged(evt);
            }
        });

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
                rightPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                rightPanelLayout.createSequentialGroup().addContainerGap().add(searchLabel).addContainerGap(
                110, Short.MAX_VALUE)).add(
                2, rightPanelLayout.createSequentialGroup().addContainerGap(
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
                rightPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                omitResultsBox).add(wholeImagePanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        rightPanelLayout.setVerticalGroup(
                rightPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                rightPanelLayout.createSequentialGroup().add(10, 10, 10).add(searchLabel).addPreferredGap(
                org.jdesktop.layout.LayoutStyle.RELATED).add(wholeImagePanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).add(15, 15, 15).add(omitResultsBox).add(206, 206, 206)));

        add(rightPanel, BorderLayout.EAST);

        bottomPanel.setPreferredSize(new java.awt.Dimension(100, 35));

        bottomLabel.setForeground(new java.awt.Color(102, 102, 102));
        bottomLabel.setText(
                "<html>Please click on an image in the list above to see the original location.<br></html>");
        bottomLabel.setMinimumSize(new java.awt.Dimension(48, 25));

        parametersButton.setText("Parameters used in this search");
        parametersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parametersButtonActionPerformed(evt);
            }
        });

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);

        bottomPanelLayout.setHorizontalGroup(
                bottomPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                bottomPanelLayout.createSequentialGroup().addContainerGap().add(bottomLabel,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                org.jdesktop.layout.LayoutStyle.RELATED, 223, Short.MAX_VALUE).add(
                parametersButton).addContainerGap()));

        bottomPanelLayout.setVerticalGroup(
                bottomPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                bottomPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(
                bottomLabel, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE).add(
                parametersButton)));

        add(bottomPanel, BorderLayout.SOUTH);

    }

    /**
     * Listener for the "parameters used" button; shows the search parameters.
     */
    private void parametersButtonActionPerformed(ActionEvent evt) {
        // The dialog is modal, so this call blocks until the user closes it.
        pdialog.setVisible(true);
    }

    /**
     * Listener for the "omit similar results" checkbox in the search-within-image
     * results panel; re-groups the results.
     */
    private void omitResultsBoxStateChanged(ItemEvent evt) {
        if (omitResultsBox.isSelected()) {
            // Grouping uses the gap setting and the result count to merge nearby matches. The full
            // map is kept intact so that unchecking the box can restore it.
            TreeMap<Double, ImageSearchResults> groupedResults =
                    ImageProcessor.groupResults(fullResults, gap, numberOfResults);
            populateList(groupedResults);
        } else {
            // Unchecking restores the unfiltered results, still capped at numberOfResults.
            populateList(fullResults);
        }
    }

    /**
     * Adds the elements in a sorted map of image search results to the result
     * list object.
     *
     * @param resultMap Search results.
     */
    private void populateList(TreeMap<Double, ImageSearchResults> resultMap) {
        // A new model replaces the old one, which clears the current selection. The selection
        // listeners then see a null selected value.
        DefaultListModel dataList = new DefaultListModel();
        Iterator<ImageSearchResults> it = resultMap.values().iterator();
        // Entries are taken in ascending key order and stop after numberOfResults, even if the map
        // holds more.
        for (int i = 0; i < numberOfResults && it.hasNext(); i++) {
            ImageSearchResults imageResults = it.next();
            dataList.addElement(imageResults);
        }
        resultList.setModel(dataList);
        resultList.revalidate();
    }

    /**
     * Listener that handles selection of an item in the "find similar images"
     * list; shows the chosen image in the result panel.
     */
    private void similarImageSelectedListener(ListSelectionEvent evt) {
        // The cast assumes this listener is only installed with a model of ProcessedImage
        // elements, as in the plain "find similar" constructor. Nothing is selected after a
        // control-click deselects the row, and the panel keeps the previous image.
        if (resultList.getSelectedValue() != null)
            resultImagePanel.setImage(((ProcessedImage) resultList.getSelectedValue()).getImage());
        repaint();
    }

    /**
     * Listener that handles selection of an item in the "find similar posterized
     * images" list; shows the chosen image in the result panel.
     */
    private void similarPosterizedImageSelectedListener(ListSelectionEvent evt) {

        // The cast assumes a model of PosterizedImage elements, as built by both posterized
        // constructors. A deselected row leaves the previous image shown.
        if (resultList.getSelectedValue() != null)
            resultImagePanel.setImage(((PosterizedImage) resultList.getSelectedValue()).getImage());
        repaint();
    }

    /**
     * Listener that handles selecting a search-within-image result; draws boxes
     * that show the matching subimage.
     */
    private void findImageSelectedListener(ListSelectionEvent evt) {
        // find the selected result, if there is one
        ImageSearchResults selectedResult = (ImageSearchResults) resultList.getSelectedValue();
        // The selected value is null when the selection is cleared, for example after populateList
        // replaces the model.
        if (selectedResult != null) {
            BufferedImage sourceBufferedImage = sourceImage.getImage();

            // compute box size from the scaled size, create box
            wholeImagePanel.setRect(selectedResult.getX(), selectedResult.getY(),
                    (int) (selectedResult.getScale() * sourceBufferedImage.getWidth()),
                    (int) (selectedResult.getScale() * sourceBufferedImage.getHeight()));

            // show subimage defined by box, refresh
            resultImagePanel.setImage(
                    wholeImage.getImage().getSubimage(selectedResult.getX(), selectedResult.getY(),
                    (int) (selectedResult.getScale() * sourceBufferedImage.getWidth()),
                    (int) (selectedResult.getScale() * sourceBufferedImage.getHeight())));
            repaint();
        }
    }

    /**
     * Listener that handles selecting a search-within-directory result; draws boxes
     * that show the matching subimage.
     */
    private void findImageinDir(ListSelectionEvent evt) {
        ImageSearchResults selectedResult = (ImageSearchResults) resultList.getSelectedValue();
        // selection is cleared when the list model is replaced
        if (selectedResult == null) {
            // Nothing is selected, so the panels keep showing the previous result.
            return;
        }

        // get buffered image of the found image, and the source image
        BufferedImage originalImage = selectedResult.getOriginalImage();
        BufferedImage sourceBufferedImage = sourceImage.getImage();

        // show found image in the search image panel
        wholeImagePanel.setImage(originalImage);

        // draw box in the search image panel, showing location of matching subimage
        wholeImagePanel.setRect(selectedResult.getX(), selectedResult.getY(),
                (int) (selectedResult.getScale() * sourceBufferedImage.getWidth()),
                (int) (selectedResult.getScale() * sourceBufferedImage.getHeight()));

        // show subimage defined by box in the result panel; refresh
        resultImagePanel.setImage(originalImage.getSubimage(selectedResult.getX(),
                selectedResult.getY(),
                (int) (selectedResult.getScale() * sourceBufferedImage.getWidth()),
                (int) (selectedResult.getScale() * sourceBufferedImage.getHeight())));
        repaint();
    }

    /**
     * Cell renderer for the search-within-image result list.
     */
    private class FindInImageCellRenderer extends DefaultListCellRenderer {

        // buffered image to draw on, set by constructor
        private BufferedImage wholeImage;

        /**
         * Constructs a new FindInImageCellRenderer, sets reference to image to
         * draw on.
         *
         * @param wholeImage Image where the match was found.
         */
        public FindInImageCellRenderer(BufferedImage wholeImage) {
            this.wholeImage = wholeImage;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The superclass call applies the selection and focus colors. It must come first
            // because the text and icon it sets are then overwritten.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            ImageSearchResults imageResults = (ImageSearchResults) value;

            // get source image size
            BufferedImage sourceBufferedImage = sourceImage.getImage();

            // create an image that shows the matching location
            BufferedImage image = ImageProcessor.getScaledImage(wholeImage.getSubimage(imageResults.getX(),
                    imageResults.getY(), (int) (imageResults.getScale() * sourceBufferedImage.getWidth()),
                    (int) (imageResults.getScale() * sourceBufferedImage.getHeight())), 70);
            // Up to two decimals are shown and trailing zeros are dropped. For example, 3.0 prints
            // as "3" and 0.125 as "0.12", because the default rounding is half-even.
            DecimalFormat formatting = new DecimalFormat("0.##");

            // set the list item's text, set the image as its icon
            setText("<html><body> x: " + imageResults.getX() + "; y: " + imageResults.getY()
                    + "<br> Scale: " + formatting.format(imageResults.getScale()) + "<br> Difference: "
                    + formatting.format(imageResults.getDifference()) + "</body></html>");
            setIcon(new ImageIcon(image));
            // Returning this works because the caller only paints the component and does not keep
            // it.
            return this;
        }
    }

    /**
     * Cell renderer for the search-within-directory result list.
     */
    private class FindImageInDirCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The superclass call must come first so that the selection colors are applied before
            // the text and icon are replaced.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            ImageSearchResults imageResults = (ImageSearchResults) value;

            // get source image size
            BufferedImage sourceBufferedImage = sourceImage.getImage();

            // get the matching subimage
            BufferedImage image = ImageProcessor.getScaledImage(
                    imageResults.getOriginalImage().getSubimage(imageResults.getX(), imageResults.getY(),
                    (int) (imageResults.getScale() * sourceBufferedImage.getWidth()),
                    (int) (imageResults.getScale() * sourceBufferedImage.getHeight())), 70);
            DecimalFormat formatting = new DecimalFormat("0.##");

            // set the list item's text, set a scaled image as its icon
            setText("<html><body> Image: " + imageResults.getName() + "<br> x: "
                    + imageResults.getX() + "; y: " + imageResults.getY() + "<br> Scale: "
                    + formatting.format(imageResults.getScale()) + "<br> Difference: "
                    + formatting.format(imageResults.getDifference()) + "</body></html>");
            setIcon(new ImageIcon(image));
            return this;
        }
    }

    /**
     * Cell renderer for the "find similar image" result list.
     */
    private class SimilarImageCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            ProcessedImage image = (ProcessedImage) value;
            // The scaled thumbnail is rebuilt on every render call for this row.
            BufferedImage scaledImage = ImageProcessor.getScaledImage(image.getImage(), 50);
            DecimalFormat formatting = new DecimalFormat("0.##");

            // save filename in list item, set image as its icon
            setText("<html><body> Image: " + image.getFile().getAbsolutePath()
                    + "<br> Difference: " + formatting.format(image.getComparedValue())
                    + "</body></html>");
            setIcon(new ImageIcon(scaledImage));
            return this;
        }
    }

    /**
     * Cell renderer for the "find similar posterized image" result list.
     */
    private class SimilarPosterizedImageCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            PosterizedImage image = (PosterizedImage) value;
            BufferedImage scaledImage = ImageProcessor.getScaledImage(image.getImage(), 50);
            DecimalFormat formatting = new DecimalFormat("0.##");

            // The absolute path and the difference come from PosterizedImage. The shared
            // Difference label keeps this list looking like the plain similar-image list.
            setText("<html><body> Image: " + image.getImageFile().getAbsolutePath()
                    + "<br> Difference: " + formatting.format(image.getDifference())
                    + "</body></html>");
            setIcon(new ImageIcon(scaledImage));
            return this;
        }
    }
}
