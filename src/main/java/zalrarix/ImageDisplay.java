/*
 * Shows a 50×50 thumbnail of a source image and lists the images found in a folder the user picks.
 * When the user compares, it scores each selected image against the source and re-lists all found
 * images in sorted order. Data flows from ImageProcessor.search into resultVector and the list
 * model. On Compare, PromptSectionDialog collects the section count, overlap, colour mode and
 * weights, which compare passes to ImageProcessor.process and compare or compareHSV. Each score is
 * stored on its ProcessedImage and the settings used are shown in the lower-left panel. A search
 * must come first, because it fills resultVector and sets minSide, which caps the dialog's section
 * spinner.
 */
package zalrarix;

import zalrarix.wizard.SimilarImageSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ImageDisplay extends javax.swing.JPanel 
{
	/**
	 * Processed wrapper of the source image; compare cuts it into sections once per run before any
	 * candidate is scored against it.
	 */
	private ProcessedImage pchosenImage = null;
	/**
	 * Raw pixels of the source, used for the thumbnail and as the starting value of minSide; the
	 * no-argument constructor leaves it null, so imgPanel then paints nothing.
	 */
	private BufferedImage chosenImage = null;
	/**
	 * ProcessedImage elements from the last search; compare rebuilds the list from all of them,
	 * not only the selected ones.
	 */
	private Vector resultVector;
	/**
	 * Read once when the panel is built; it seeds the Select All state and every initial value in
	 * PromptSectionDialog.
	 */
	private Preferences preferences = MainFrame.getPreferences(); 
	/**
	 * Shortest side among the source and all found images, set by addToList; it is 0 until a
	 * search has run.
	 */
	private int minSide;
	
    public ImageDisplay() 
    {
    	initComponents();
    }
    
    /**
     * Loads the file through ProcessedImage, then replaces the 50×50 preferred size that
     * initComponents gives imgPanel with the image's full width and height. The size must be set
     * after initComponents, because imgPanel does not exist before it.
     */
    public ImageDisplay (File chosenFile)
    {
    	pchosenImage = new ProcessedImage(chosenFile);
    	chosenImage = pchosenImage.getImage();
    	
        initComponents();
        
        this.imgPanel.setPreferredSize(new Dimension (chosenImage.getWidth(), 
        		chosenImage.getHeight()));
    }

    /**
     * Runs the whole flow without user input: build the panel, search, then compare. The ratio
     * array uses the same slots as getRatio: 0 colour, 1 standard deviation, 2 human or skin
     * weight. compare only scores the list's selected rows, and after addToList that is every row
     * only when Select All is checked. With it unchecked, only the source is processed and the
     * list is re-sorted.
     */
    public ImageDisplay(File chosenFile, File searchLocation, SimilarImageSettings settings)
	{
		this(chosenFile);
		
		addToList(searchLocation);
		
		double ratio[] =  new double[3];
		
		ratio[0]=settings.getColorRatio();
		ratio[1]=settings.getSdRatio();
		ratio[2]=settings.getHumanRatio();
		compare(settings.getSections(), settings.getOverlap(), 
			settings.getMode(), ratio);
	}

	/**
	 * Lays the panel out on a GridBagLayout. Columns 0–1 hold the title (row 0), thumbnail (row
	 * 1), Search (row 2), Select All and Compare (row 3) and the settings panel (rows 4–6). The
	 * result list sits in column 2, spans every row and takes all spare space.
	 */
	private void initComponents() 
    {

        searchButton = new JButton();
        imgPanel = new imagePanel();
        compareButton = new javax.swing.JButton();
        listScrollPane = new javax.swing.JScrollPane();
        resultList = new javax.swing.JList();
        selectAll = new javax.swing.JCheckBox();
        setttingPanel = new JPanel();  
        settingsLabel = new JLabel();
        sectionLabel = new JLabel();
        sectionsNLabel = new JLabel();
        overlapLabel = new JLabel();
        overlapNLabel = new JLabel();
        modeLabel = new JLabel();
        modeNLabel = new JLabel();
        ratioLabel = new JLabel();
        ratioNLabel = new JLabel();
        sourceLabel = new JLabel();
       
       // searchButton
        
        setLayout(new GridBagLayout());
        setMinimumSize(new java.awt.Dimension(700, 500));
        setPreferredSize(new java.awt.Dimension(700, 500));
        
        searchButton.setText("Search");
        searchButton.setToolTipText("Search for similar images");
        searchButton.setMaximumSize(new java.awt.Dimension(30, 29));
        searchButton.setMinimumSize(new java.awt.Dimension(30, 29));
        searchButton.setPreferredSize(new java.awt.Dimension(30, 29));
        searchButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                searchButtonActionPerformed(evt);
            }
        });
        // RELATIVE width makes the button run up to the next-to-last cell in its row; the 59 px
        // internal padding widens it beyond its 30 px preferred width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.ipadx = 59;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(searchButton, gridBagConstraints);
        
        
        //img panel

        imgPanel.setLayout(null);
        imgPanel.setMinimumSize(new Dimension(50, 50));
        imgPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(imgPanel, gridBagConstraints);

        // comparebutton

        compareButton.setText("Compare");
        // Stays disabled until a search succeeds, so PromptSectionDialog is never built while
        // minSide is still 0. A zero maximum would make its SpinnerNumberModel reject the range
        // 1..0.
        compareButton.setEnabled(false);
        compareButton.setMaximumSize(new java.awt.Dimension(30, 29));
        compareButton.setMinimumSize(new java.awt.Dimension(30, 29));
        compareButton.setPreferredSize(new java.awt.Dimension(30, 29));
        compareButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                compareButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(0, 0, 51, 0);
        add(compareButton, gridBagConstraints);

        //List scroll pane

        listScrollPane.setMinimumSize(new java.awt.Dimension(600, 500));
        listScrollPane.setPreferredSize(new java.awt.Dimension(600, 500));
        listScrollPane.setViewportView(resultList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        // The list is the only component with non-zero weights, so when the panel is resized all
        // extra width and height go to it.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(listScrollPane, gridBagConstraints);
        
        //Select all checkbox

        selectAll.setSelected(preferences.isSelectAll());
        selectAll.setText("Select All");
        selectAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
        selectAll.addItemListener(new java.awt.event.ItemListener() 
        {
            public void itemStateChanged(ItemEvent evt) 
            {
                selectAllItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(selectAll, gridBagConstraints);

        
        //Setting Panel

        setttingPanel.setMaximumSize(new java.awt.Dimension(100, Short.MAX_VALUE));
       
        settingsLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        settingsLabel.setText("Settings");

        sectionLabel.setText("# of Sections:");

        // A single space rather than empty text gives each value label a real height, so the rows
        // keep their spacing before the first comparison fills them.
        sectionsNLabel.setText(" ");

        overlapLabel.setText("Overlap:");


        overlapNLabel.setText(" ");

        modeLabel.setText("Mode:");

        modeNLabel.setText(" ");

        ratioLabel.setText("Ratio:");

        ratioNLabel.setText(" ");
        
        // Uses the separate swing-layout GroupLayout, not javax.swing.GroupLayout. Each row places
        // a name label on the left and its value label on the right, with a stretchable gap
        // between (preferred 106–145 px, growing without limit) pushing the value to the right
        // edge.
        GroupLayout setttingPanelLayout = new GroupLayout(setttingPanel);
        setttingPanel.setLayout(setttingPanelLayout);
        setttingPanelLayout.setHorizontalGroup(
            setttingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(settingsLabel, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
            .add(setttingPanelLayout.createSequentialGroup()
                .add(sectionLabel)
                .addPreferredGap(LayoutStyle.RELATED, 106, Short.MAX_VALUE)
                .add(sectionsNLabel))
            .add(setttingPanelLayout.createSequentialGroup()
                .add(overlapLabel)
                .addPreferredGap(LayoutStyle.RELATED, 132, Short.MAX_VALUE)
                .add(overlapNLabel))
            .add(setttingPanelLayout.createSequentialGroup()
                .add(modeLabel)
                .addPreferredGap(LayoutStyle.RELATED, 144, Short.MAX_VALUE)
                .add(modeNLabel))
            .add(setttingPanelLayout.createSequentialGroup()
                .add(ratioLabel)
                .addPreferredGap(LayoutStyle.RELATED, 145, Short.MAX_VALUE)
                .add(ratioNLabel))
        );
        // Each name/value pair is aligned on its text baseline, and a fixed 67 px gap closes the
        // column below the last row.
        setttingPanelLayout.setVerticalGroup(
            setttingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(setttingPanelLayout.createSequentialGroup()
                .add(settingsLabel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setttingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sectionLabel)
                    .add(sectionsNLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setttingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(overlapLabel)
                    .add(overlapNLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setttingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(modeLabel)
                    .add(modeNLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setttingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ratioLabel)
                    .add(ratioNLabel))
                .add(67, 67, 67))
        );
        // Spans two columns and three rows and fills them, so the settings panel lines up under
        // the thumbnail and the buttons above it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(setttingPanel, gridBagConstraints);


        sourceLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        sourceLabel.setText("Source Image:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(sourceLabel, gridBagConstraints);
    }                        

	/**
	 * Selects the whole range 0..size-1 when checked and clears the selection when unchecked.
	 * Existing rows follow the box at once, without waiting for the next search.
	 */
	private void selectAllItemStateChanged(java.awt.event.ItemEvent evt) 
	{                                          
	    if (selectAll.isSelected())
	    {
	        resultList.setSelectionInterval(0, resultList.getModel().getSize()-1);
	    }
	    else
	    {
	        resultList.clearSelection();
	    }
	}                                         

    /**
     * show blocks until the modal dialog closes. Only the OK button, whose value equals YES_OPTION
     * (0), runs a comparison; Cancel or closing the window does nothing.
     */
    private void compareButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                              
        
        PromptSectionDialog promptDialog = new PromptSectionDialog();
        
        int result = promptDialog.show(this);
        
        if (result == javax.swing.JOptionPane.YES_OPTION)
        {
            int numberOfSections = promptDialog.getSections();
            
            double[] ratio = promptDialog.getRatio();
            
            compare(numberOfSections, promptDialog.getOverlapRegion(), promptDialog.getMode(),
            		ratio);
        }        
    }                                             

    /**
     * Lets the user choose one directory, lists the images in it and then enables Compare.
     */
    private void searchButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                             
        //get the location of search
        JFileChooser fileDialog = new JFileChooser();
        
        fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // Opening in the parent of the last search folder, with that folder pre-selected, puts the
        // user one level above it with it highlighted; with no stored folder the chooser keeps its
        // default directory.
        if (MainFrame.getPreferences().getSearchFolder() != null)
        {   
            fileDialog.setCurrentDirectory(MainFrame.getPreferences().getSearchFolder().getParentFile());
        }
        
        fileDialog.setSelectedFile(MainFrame.getPreferences().getSearchFolder());
        
       	int returnValue = fileDialog.showDialog(this,"Search");
       	
        // Cancelling the chooser leaves the list, resultVector and the Compare button as they
        // were.
        if(returnValue == JFileChooser.APPROVE_OPTION)
        {
        	File chosenDir = fileDialog.getSelectedFile();
        	
        	addToList(chosenDir);
        	//set the compare button
        	this.compareButton.setEnabled(true);
        }
    }                                             
    
    /**
     * Replaces the list with the images found under chosenDir and recomputes minSide as the
     * shortest side across the source and every result. For example, a 800×600 source gives 600,
     * then a 640×480 result lowers it to 480, and a 300×900 result lowers it to 300. The dialog
     * then allows 1 to 300 sections per side. An empty search result leaves minSide at the
     * source's own shorter side.
     */
    private void addToList(File chosenDir)
	{
    	//get the result vector
        this.resultVector = ImageProcessor.search(chosenDir);
        
        //the smallest side of all images limits the number of sections
        int minSide = this.chosenImage.getWidth()<this.chosenImage.getHeight()?
        		this.chosenImage.getWidth():this.chosenImage.getHeight();
        
        //fill the list with the found images
        DefaultListModel dataList = new DefaultListModel();
        for(int i=0;i<this.resultVector.size();i++)
        {
        	ProcessedImage image = (ProcessedImage)this.resultVector.get(i);
        	
        	dataList.addElement(image);
        	
        	// Only the image's shorter side is checked against the running minimum, since that
        	// side is the one that limits how many sections fit.
        	if (image.getImage().getWidth()<image.getImage().getHeight())
        	{
        		if (image.getImage().getWidth()<minSide)
        			minSide = image.getImage().getWidth();
        	}
        	else
        	{
        		if (image.getImage().getHeight()<minSide)
        			minSide = image.getImage().getHeight();
        	}
        }
        //set the list of images
        this.resultList.setCellRenderer(new CellRenderer());
        // The renderer must be installed before the model so the new rows are drawn with
        // thumbnails and paths from their first paint.
        this.resultList.setModel(dataList);
        
        if (this.selectAll.isSelected())
			this.resultList.setSelectionInterval(0, dataList.getSize()-1);
        
        // Stored only after the loop, so the field always matches the list currently shown.
        this.minSide=minSide;
	}
    
    /**
     * Processes the source first, then each selected row with the same section count and overlap.
     * The difference score is written back into each ProcessedImage. The list is rebuilt from all
     * of resultVector in sorted order, and the settings panel shows the values used. The overlap
     * arrives as a whole percent and is converted to a fraction, e.g. 25 becomes 0.25.
     */
    private void compare(int numberOfSections, int overlapRegion,int mode, double[] ratio)
    {
    	double overlapPercent = (double)(overlapRegion)/100;
    	
    	// These two flags are exclusive: getMode yields exactly one of the three constants, and
    	// RGB mode makes humanMode false.
    	boolean isRGB = mode==PromptSectionDialog.RGB_MODE;
    	boolean humanMode = mode==PromptSectionDialog.HSV_HUMAN_MODE;
    	
        // Indices must be read before the model is replaced below, because they refer to rows of
        // the current list.
        int[] selectedItems = resultList.getSelectedIndices();
        
        //cut the chosen image
        ImageProcessor.process(pchosenImage, numberOfSections, humanMode, overlapPercent);
        //process the other images
        if (isRGB)
        {
        	//for RGB
        	for (int i=0;i<selectedItems.length;i++)
	        {
	        	ProcessedImage selectedImage = (ProcessedImage)(resultList.getModel().getElementAt(selectedItems[i]));
	        	// The RGB branch always processes candidates without human mode and scores them
	        	// with ImageProcessor.compare, which takes the ratio array directly.
	        	ImageProcessor.process(selectedImage, numberOfSections, false, overlapPercent);
	        	
	        	//compare and get the value
	        	double comparedValue = ImageProcessor.compare(pchosenImage, selectedImage, ratio);
	        	selectedImage.setComparedValue(comparedValue);
	        }
        }
        else
        {
        	//for HSV
        	for (int i=0;i<selectedItems.length;i++)
	        {
	        	ProcessedImage selectedImage = (ProcessedImage)(resultList.getModel().getElementAt(selectedItems[i]));
	        	// In HSV, humanMode is passed both to processing and to compareHSV, so the skin
	        	// weight in ratio[2] only plays a part when human mode is on.
	        	ImageProcessor.process(selectedImage, numberOfSections, humanMode, overlapPercent);
	        	
	        	//compare and get the value
	        	double comparedValue = ImageProcessor.compareHSV(pchosenImage, selectedImage,
	        			humanMode,ratio);
	        	selectedImage.setComparedValue(comparedValue);
	        }
        }
        //sort the vector base on their compare value
        TreeSet sortSet = new TreeSet(this.resultVector);
        //set and re-set the list
        DefaultListModel dataList = new DefaultListModel();
        Iterator it = sortSet.iterator();
        while(it.hasNext())
        {
        	dataList.addElement(it.next());
        }
        // A fresh model replaces the old one instead of being reordered in place, and the
        // selection is cleared afterwards. A later Compare therefore scores only rows the user
        // selects again.
        resultList.setModel(dataList);
        resultList.revalidate();
        resultList.clearSelection();
        listScrollPane.revalidate();
        
        // The raw whole-number overlap is passed on rather than the fraction, so the label reads
        // e.g. "25 %".
        updateSettingsDisplay(numberOfSections,overlapRegion, 
        		mode, ratio[0], ratio[1], ratio[2]);
        
    }
    
    /**
     * Writes the settings used in the last comparison into the value labels; a mode outside the
     * three constants leaves the mode text blank. Only HSV human mode shows the third, skin
     * weight, e.g. 1.0 : 0.5 : 2.0; the other modes show two parts, e.g. 1.0 : 0.5.
     */
    public void updateSettingsDisplay(int sections, int overlap, int mode, 
    		double colorRatio, double sdRatio, double skinRatio)
    {
        String strMode ="";
        switch (mode)
        {
        case PromptSectionDialog.HSV_HUMAN_MODE:	strMode="HSV Human Mode";
        		break;
        case PromptSectionDialog.HSV_NORMAL_MODE: strMode="HSV Normal Mode";
        		break;
        case PromptSectionDialog.RGB_MODE: strMode="RGB";
        		break;
        }
        sectionsNLabel.setText(Integer.toString(sections));
        overlapNLabel.setText(overlap+" %");
        modeNLabel.setText(strMode);
        
        if (mode == PromptSectionDialog.HSV_HUMAN_MODE)
        {
        	ratioNLabel.setText(colorRatio+" : "+sdRatio+" : "+skinRatio);
        } else
        {
        	ratioNLabel.setText(colorRatio+" : "+sdRatio);
        }
        
    }
    
    /**
     * Draws the source as a 50×50 thumbnail at the panel's top-left corner and re-scales it
     * through ImageProcessor on every repaint; with no source image the panel stays blank.
     */
    private  class imagePanel extends JPanel
    {
    	//draw the selected image
    	public void paint (Graphics g)
        {
            if (chosenImage!=null)
            {
                BufferedImage scaledImage = ImageProcessor.getScaledImage(chosenImage, 50);
                g.drawImage (scaledImage, 0, 0, 50, 50, null);
            }
        }
    }
    
    /**
     * Lets the default renderer set selection and focus colours, then replaces the label's text
     * and icon. Each row shows the file's absolute path and a 50 px thumbnail, plus a "Difference"
     * line once the image has been compared. The thumbnail is re-scaled each time a row is drawn.
     */
    private  class CellRenderer extends DefaultListCellRenderer
    {
    	public Component getListCellRendererComponent(JList list, Object value,
    			int index, boolean isSelected, boolean cellHasFocus)
    	{
    		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    		
    		ProcessedImage image = (ProcessedImage)value;
    		
    		BufferedImage scaledImage = ImageProcessor.getScaledImage(image.getImage(), 50);
    
    		// "0.##" keeps at most two decimals and drops trailing zeros: 3.14159 shows as 3.14,
    		// 2.0 as 2.
    		DecimalFormat formatting = new DecimalFormat("0.##");
    		
    		// HTML text lets the label wrap onto a second line for the difference.
    		String text= "<html><body>"+image.getFile().getAbsolutePath();
    		if (image.isCompared())
    		{
    			text=text +"<br> Difference: "
    				+formatting.format(image.getComparedValue());
    		}
    		text=text+"</body></html>";
    		
    		setText(text);
    		setIcon(new ImageIcon(scaledImage));
    		
    		return this;
    	}
    }
    
    /**
     * An OK/Cancel JOptionPane whose message is a form for section count, RGB or HSV, human mode,
     * weights, overlap and a preset choice. It listens to its own controls: item events from the
     * HSV radio button and human-mode box, and action events from the preset combo.
     */
    private class PromptSectionDialog extends JOptionPane 
    	implements ItemListener, ActionListener
    {
    	/**
    	 * The values 0–2 match the first three combo entries, so applySettings can take the combo
    	 * index directly; index 3 ("Custom...") matches none of them.
    	 */
    	private static final int HSV_HUMAN_MODE = 0;
    	private static final int HSV_NORMAL_MODE = 1;
    	private static final int RGB_MODE = 2;
    	
        private JComboBox preferencesChoice = new JComboBox();
        private SpinnerNumberModel spinnerModel;
        private JSpinner spinner;
        private JLabel label;
        private ButtonGroup bGroup;
        private JRadioButton rgbRadioButton;
        private JRadioButton hsvRadioButton;
        private JCheckBox humanModeBox;
        /**
         * ratioLabel and overlapLabel shadow the outer panel's fields of the same names, so inside
         * this dialog they always mean the dialog's own labels.
         */
        private JLabel ratioLabel,ratiobLabel, ratiocLabel,ratiodLabel;
        private SpinnerNumberModel colorSpinnerModel ,sdSpinnerModel,
        	skinSpinnerModel;
        private JSpinner colorSpinner, sdSpinner, skinSpinner;
        private JPanel ratioPanel;
        private GridBagConstraints gbc;
        private JLabel overlapLabel;
        private SpinnerNumberModel overlapSpinnerModel;
        private JSpinner overlapSpinner;
        private JPanel box;
        private GridBagConstraints boxc;
        
        /**
         * Builds every control from preferences, then arranges them on a GridBagLayout in a single
         * panel used as the option pane's message. Listeners are added only after the initial
         * values are set, so setting them up triggers neither applySettings nor itemStateChanged.
         */
        public PromptSectionDialog()
        {
        	//preference choice
        	this.preferencesChoice.setModel(new DefaultComboBoxModel(new String[] {
                    "HSV Human Mode", "HSV Normal Mode", "RGB", "Custom..." }));
        	this.preferencesChoice.setSelectedIndex(
        			ImageDisplay.this.preferences.getPreferenceChoice());
        	// Registered after setSelectedIndex so the stored preset is shown without being
        	// re-applied over the individual values loaded below.
        	this.preferencesChoice.addActionListener(this);
        	JLabel preferencesLabel = new JLabel("Use Default:");
        	
        	//number of sections
            this.spinnerModel = new SpinnerNumberModel(
            		ImageDisplay.this.preferences.getSection() <  minSide? 
                    ImageDisplay.this.preferences.getSection() : minSide,                  
                    1,                              
                    minSide,    
                                                              
                    1);                              
            this.spinner = new JSpinner(spinnerModel);
            this.label = new JLabel("Number of sections on each side of the image: ");
            
            
            //HSV, RGB, HumanMode Buttons
            bGroup = new ButtonGroup();
            
            this.rgbRadioButton = new JRadioButton("RGB", !ImageDisplay.this.preferences.isHSV());
            this.hsvRadioButton = new JRadioButton("HSV", ImageDisplay.this.preferences.isHSV());
            this.humanModeBox = new JCheckBox("Human Mode");
            
            // Starts from the RGB weights and swaps in the HSV pair, human or normal, when
            // preferences say HSV. The spinners thus open on the weights of the stored mode.
            double colorRatio =ImageDisplay.this.preferences.getRGBColorRatio(),
            		sdRatio=ImageDisplay.this.preferences.getRGBSDRatio();
            
            if (ImageDisplay.this.preferences.isHSV())
            {
            	colorRatio = ImageDisplay.this.preferences.getHSVColorRatio(ImageDisplay.this.preferences.isHumanMode());
        		sdRatio = ImageDisplay.this.preferences.getHSVSDRatio(ImageDisplay.this.preferences.isHumanMode());
            }
            
            //ratio and skin area
            ratioLabel = new JLabel("Choose the ratio:");
            ratiobLabel = new JLabel("Color : Standard Deviation");
            ratiocLabel = new JLabel(" : ");
            ratiodLabel = new JLabel(" : ");
            
            // All three weight spinners run from 0.1 to 10 in steps of 0.1; SpinnerNumberModel
            // rejects a stored preference outside that range with an IllegalArgumentException.
            colorSpinnerModel = new SpinnerNumberModel(colorRatio,                  
                    0.1,                              
                    10,    
                                                              
                    0.1);  
            
            sdSpinnerModel = new SpinnerNumberModel(sdRatio,                  
                    0.1,                              
                    10,    
                                                              
                    0.1);  
            
            skinSpinnerModel = new SpinnerNumberModel(
            		ImageDisplay.this.preferences.getSkinRatio(),                  
                    0.1,                              
                    10,    
                                                              
                    0.1);

            colorSpinner = new JSpinner(colorSpinnerModel);
            sdSpinner = new JSpinner(sdSpinnerModel);
            skinSpinner = new JSpinner(skinSpinnerModel);
            
            ratioPanel = new JPanel(new GridBagLayout());
            gbc = new GridBagConstraints(); 
            
            //overlap
            overlapLabel = new JLabel("Overlapping Region (% of a section):");
            // Overlap is a whole percent of a section, from 0 to 100 in steps of 1.
            overlapSpinnerModel = new SpinnerNumberModel(
            		ImageDisplay.this.preferences.getOverlap(),  
                    0,                              
                    100,    
                                                              
                    1);
            overlapSpinner = new JSpinner(overlapSpinnerModel);
        
            //setting the layout
            box = new JPanel(new GridBagLayout());
            boxc = new GridBagConstraints(); 
            
            //human box
            humanModeBox.setEnabled(ImageDisplay.this.preferences.isHSV());
            humanModeBox.setSelected(ImageDisplay.this.preferences.isHumanMode());
            
            //put radiobutton in one group
            bGroup.add(rgbRadioButton);
            bGroup.add(hsvRadioButton);
            // Only the HSV button needs a listener: switching between RGB and HSV always changes
            // its state, so one listener catches both directions.
            this.hsvRadioButton.addItemListener(this);
            
            JPanel buttons = new JPanel();
            buttons.add(rgbRadioButton);
            buttons.add(hsvRadioButton);
            buttons.add(humanModeBox);
            
            //humanBox events
            humanModeBox.addItemListener(this);
            
            // The ratio panel uses fixed columns: 0 colour spinner, 1 separator, 2
            // standard-deviation spinner, 3 separator, 4 skin spinner. itemStateChanged adds and
            // removes columns 3–4 at these positions.
            gbc.gridx=0;
            gbc.gridy=0;
            gbc.gridwidth = 1;
            this.ratioPanel.add(colorSpinner,gbc);
 
            gbc.gridx=1;
            gbc.gridy=0;
            this.ratioPanel.add(ratiocLabel,gbc);
            
            gbc.gridx=2;
            gbc.gridy=0;
            this.ratioPanel.add(sdSpinner,gbc);
            
            //human Mode
            
        	if (ImageDisplay.this.preferences.isHumanMode())
        	{
        		ratiobLabel.setText("Color : Standard Deviation : Skin Areas");
        		
        		gbc.gridx=3;
                gbc.gridy=0;
                this.ratioPanel.add(ratiodLabel,gbc);
        		
        		gbc.gridx=4;
                gbc.gridy=0;
                this.ratioPanel.add(skinSpinner,gbc);
        	}
            
            //set layout
            //first row
            boxc.gridx = 0;
            boxc.gridy = 0;
            this.box.add(label,boxc);
            boxc.gridx = 1;
            boxc.gridy = 0;
            this.box.add(spinner,boxc);
            
            //second row
            boxc.gridx = 0;
            boxc.gridy = 1;
            boxc.gridwidth = 2;
            this.box.add(buttons,boxc);
            
            //third row
            boxc.gridx = 0;
            boxc.gridy = 3;
            boxc.gridwidth = 2;
            boxc.anchor = GridBagConstraints.WEST;
            this.box.add(ratioLabel,boxc);
            
            boxc.gridx = 0;
            boxc.gridy = 4;
            boxc.gridwidth = 2;
            boxc.anchor = GridBagConstraints.CENTER;
            this.box.add(ratiobLabel,boxc);
            
            boxc.gridx = 0;
            boxc.gridy = 5;
            boxc.gridwidth = 2; 
            this.box.add(ratioPanel,boxc);
            
            //fourth row
            boxc.gridx = 0;
            boxc.gridy = 6;
            boxc.gridwidth = 1;
            boxc.anchor = GridBagConstraints.WEST;
            this.box.add(overlapLabel,boxc);
            
            boxc.gridx = 1;
            boxc.gridy = 6;
            boxc.anchor = GridBagConstraints.CENTER;
            this.box.add(overlapSpinner,boxc);
            
            //fifth
            boxc.gridx = 0;
            boxc.gridy = 7;
            boxc.anchor = GridBagConstraints.WEST;
            this.box.add(preferencesLabel,boxc);
            
            boxc.gridx = 1;
            boxc.gridy = 7;
            boxc.anchor = GridBagConstraints.CENTER;
            this.box.add(preferencesChoice,boxc);
            
            // OK_CANCEL_OPTION makes the buttons return OK_OPTION (0) or CANCEL_OPTION (2), which
            // show passes back to the caller.
            this.setMessage(box);
            this.setOptionType(OK_CANCEL_OPTION);
        }
        
        /**
         * Any manual change to the HSV button or human-mode box marks the preset as "Custom...".
         * Setting index 3 fires actionPerformed, but applySettings(3) matches no branch, so it
         * changes nothing. Human-mode changes add or remove the skin column; HSV changes enable or
         * disable the human-mode box.
         */
        public void itemStateChanged(ItemEvent ie)
        {
        	
        	this.preferencesChoice.setSelectedIndex(3); //switch to "Custom..."
        	
        	if (ie.getSource() == this.humanModeBox)
        	{
        		if (this.humanModeBox.isSelected())
        		{
        			ratiobLabel.setText("Color : Standard Deviation : Skin Areas");
                    
                    gbc.gridx=3;
                    gbc.gridy=0;
                    this.ratioPanel.add(ratiodLabel,gbc);
            		
            		gbc.gridx=4;
                    gbc.gridy=0;
                    this.ratioPanel.add(skinSpinner,gbc);
                    
                    // Both panels must be revalidated so the added column is laid out and the
                    // outer form makes room for it; without this the new spinner would not appear
                    // until something else caused a layout.
                    this.ratioPanel.revalidate();
                    this.box.revalidate();
        		}
        		else
        		{
        			ratiobLabel.setText("Color : Standard Deviation");
        			
        			this.ratioPanel.remove(ratiodLabel);
        			this.ratioPanel.remove(skinSpinner);
        			
        			this.ratioPanel.revalidate();
                    this.box.revalidate();
        		}
        	}
        	else
        	{
        		if (this.hsvRadioButton.isSelected())
            	{
            		humanModeBox.setEnabled(true);
            	}
            	else
            	{       		
            		// Deselecting before disabling fires this listener again with the human-mode
            		// box as the source, so the skin column is removed as well.
            		humanModeBox.setSelected(false);
            		humanModeBox.setEnabled(false);
            	}
        	}
        }

        public void actionPerformed(ActionEvent ae)
        {
        	// Runs whenever the combo's selection changes, including the programmatic switch to
        	// index 3 above.
        	this.applySettings(this.preferencesChoice.getSelectedIndex());
        }
        
        /**
         * Loads one preset from preferences into the controls. Selecting the radio button and box
         * fires itemStateChanged, which rearranges the skin column to match. Setting a value on
         * the spinner or on its model has the same effect, since JSpinner passes setValue to its
         * model. The skin weight is only loaded for the human preset.
         */
        public void applySettings(int setting)
        {
        	if (setting == PromptSectionDialog.HSV_HUMAN_MODE)
        	{
        		this.hsvRadioButton.setSelected(true);
        		this.humanModeBox.setSelected(true);
        		
        		this.colorSpinnerModel.setValue(new Double(ImageDisplay.this.preferences.getHSVColorRatio(true)));
        		this.sdSpinner.setValue(new Double(ImageDisplay.this.preferences.getHSVSDRatio(true)));
        		this.skinSpinner.setValue(new Double(ImageDisplay.this.preferences.getSkinRatio()));
        		
        	}
        	else if (setting == PromptSectionDialog.HSV_NORMAL_MODE)
        	{
        		this.hsvRadioButton.setSelected(true);
        		this.humanModeBox.setSelected(false);
        		
        		this.colorSpinner.setValue(new Double(ImageDisplay.this.preferences.getHSVColorRatio(false)));
        		this.sdSpinner.setValue(new Double(ImageDisplay.this.preferences.getHSVSDRatio(false)));
        	}
        	else if (setting == PromptSectionDialog.RGB_MODE)
        	{
        		this.rgbRadioButton.setSelected(true);
        		this.humanModeBox.setSelected(false);
        		
        		this.colorSpinner.setValue(new Double(ImageDisplay.this.preferences.getRGBColorRatio()));
        		this.sdSpinner.setValue(new Double(ImageDisplay.this.preferences.getRGBSDRatio()));
        	}
        }
        
        public int getSections()
        {
            // Values outside 1..minSide are never returned, because the model rejects them.
            return this.spinnerModel.getNumber().intValue();
        }
        
        public boolean isRGB()
        {
            if (this.rgbRadioButton.isSelected())
                return true;
            return false;
        }
        
        public boolean isHumanMode()
        {
            if (this.humanModeBox.isSelected())
                return true;
            return false;
        }
        
        /**
         * RGB is checked first; the listener keeps the human-mode box cleared and disabled
         * whenever RGB is chosen, so the result is one of exactly three modes.
         */
        public int getMode()
        {
        	if (this.isRGB())
        		return PromptSectionDialog.RGB_MODE;
        	
        	if (this.isHumanMode())
        		return PromptSectionDialog.HSV_HUMAN_MODE;
        	
        	return PromptSectionDialog.HSV_NORMAL_MODE;
        }
        
        public int getOverlapRegion()
        {
        	return this.overlapSpinnerModel.getNumber().intValue();
        }
       
        /**
         * With human mode off the skin slot is 0, so the caller always gets three values, and
         * updateSettingsDisplay only shows two of them.
         */
        public double[] getRatio()
        {
        	double [] ratio = new double [3]; //0: color, 1: sd, 2: skin
        	
        	if (this.humanModeBox.isSelected())
        	{
        		ratio [0] = this.colorSpinnerModel.getNumber().doubleValue();
        		ratio [1] = this.sdSpinnerModel.getNumber().doubleValue();
        		ratio [2] = skinSpinnerModel.getNumber().doubleValue();
        	}
        	else
        	{
          		ratio [0] = this.colorSpinnerModel.getNumber().doubleValue();
        		ratio [1] = this.sdSpinnerModel.getNumber().doubleValue();
        		ratio [2] = 0;
        	}
        	
        	return ratio;
        }
      
        /**
         * createDialog returns a modal dialog, so setVisible(true) blocks until the user presses a
         * button or closes the window. getValue then holds the pressed option as an Integer;
         * anything else, such as closing the window, is reported as -1.
         */
        public int show(Component parent)
        {
            JDialog dialog = createDialog(parent, ""); 
            dialog.pack();
            dialog.setVisible(true);
            Object object = getValue();

            if (object instanceof Integer)
            {
                return ((Integer)object).intValue();
            }
            return -1;
        }
    
    }

   	private JButton compareButton;
    private JPanel imgPanel;
    private JScrollPane listScrollPane;
    private JList resultList;
    private JButton searchButton;
    private JCheckBox selectAll;
    /**
     * The settings panel and its value labels are filled only by updateSettingsDisplay, after a
     * comparison finishes.
     */
    private JPanel setttingPanel;
    private JLabel sourceLabel, settingsLabel;
	private JLabel sectionLabel, sectionsNLabel;
	private JLabel overlapLabel, overlapNLabel;
	private JLabel modeLabel, modeNLabel;
	private JLabel ratioLabel, ratioNLabel;

}
