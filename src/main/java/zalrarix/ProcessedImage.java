package zalrarix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * The ProcessedImage class stores the results of the processed image related to
 * the the application Searching Images Functionality. It particularly stores
 * the file and the comparedValue calculated from the last compare and the 
 * average colors of the image by blocks.
 */
public class ProcessedImage implements Comparable{
    
    /**
     * This array stays null until setBlocks is called, so getBlock and getNumberOfBlock throw
     * NullPointerException before that call.
     */
    private BlockInfo[] blocks;
    private File file;
    private double comparedValue;
    private boolean compared;
    /**
     * Class Constructor. Creates an instance of ProcessedImage
     */
    public ProcessedImage()
    {
        
    }

    /**
     * Class Constructor. Creates an instance of ProcessedImage given the
     * file image that the application is processing.
     * 
     * @param f of type <code>File</code>. The image being processed.
     */
    public ProcessedImage(File f){
        file = f;
    }

    /**
     * Set the number of blocks the image should be used for retrieving and
     * storing the images block values.
     * 
     * @param length of type <code>int</code>. The number of blocks.
     */
    public void setBlocks(int length){
        // This replaces any earlier array, and every slot starts out null until setBlockInfo fills
        // it.
        blocks = new BlockInfo[length];
    }
    
    /**
     * Set the block information for the image being processed.
     * 
     * @param position of type <code>int</code>. The position where the
     *                 block is found in the image.
     * 
     * @param info of type <code>BlockInfo</code>. The information
     *             contained in the block.
     */
    public void setBlockInfo(int position,BlockInfo info){
        // The position must lie in the range 0 up to length minus 1 given to setBlocks, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        blocks[position] = info;
    }
    
    /**
     * Returns the <code>BufferedImage</code> associated with the 
     * processed image.
     * 
     * @return <code>BufferedImage</code> The image being processed.
     */
    public BufferedImage getImage(){
        // The image is read from disk again on each call rather than being kept in memory.
        BufferedImage b = null;
        
        try{
            b = ImageProcessor.openFile(file);//get the image
        }
        catch(IOException ioe){
            // A read failure shows a modal error dialog and then returns null, so callers must
            // check the result for null.
            JOptionPane.showMessageDialog(null, ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);//error occur
        }
        return b;//return the image
    }
    
    /**
     * Set the <code>File</code> to be processed.
     * 
     * @param f of type <code>File</code>. The file to be processed.
     */
    public void setFile(File f){
        file = f;
    }
    
    /**
     * Returns the <code>File</code> of the image being processed
     * 
     * @return <code>File</code> The image being processed.
     */
    public File getFile(){
        return file;
    }
    
    /**
     * Returns the <code>BlockInfo</code> found at the position specified.
     * 
     * @param i of type <code>int</code>. The position of the block.
     * 
     * @return <code>BlockInfo</code> The block of information found at
     *                                 that position.  
     */
    public BlockInfo getBlock(int i){
        return blocks[i];
    }
    
    /**
     * Returns the the number of blocks in the processed image.
     * 
     * @return <code>int</code> The number of blocks.
     */
    public int getNumberOfBlock(){
        return blocks.length;
    }
    
    /**
     * Sets the comparedValue, the result from the comparison between
     * the source image and the image being processed.
     * 
     * @param value of type <code>double</code>. The value from the
     *              comparisson.
     */
    public void setComparedValue(double value){
        comparedValue = value;    
        // This flag separates a real result of 0 from the default value of a field that was never
        // compared.
        compared = true;
    }

    /**
     * Determines whether the image has been compared to the source image.
     * 
     * @return <code>true</code> if the image has been compared else
     *           <code>false</code> is returned.
     */
    public boolean isCompared(){
        return compared;
    }
    
    /**
     * Returns the comparedValue, the result from the comparison between
     * the source image and the image being processed.
     * 
     * @return <code>double</code> The value from the comparisson.
     */
    public double getComparedValue(){
        return comparedValue;
    }
    
    /**
     * Compares the compared value of this object to the compared value
     * of the object being passed in.
     * 
     * @param o The object to be compared.
     * 
     * @return <code> int</code> 1 is returned of the compared value object
     *          is greater than the passed in object and <code> -1</code> is
     *          returned if the passed in object compared value is greater than
     *          this object compared value. Equal values are ordered by hash
     *          code, and zero is returned only for the same object.
     */
    public int compareTo(Object o){
        // Images are ordered by comparedValue in ascending order, for example 0.2 comes before
        // 0.7. Passing anything other than a ProcessedImage throws ClassCastException.
        ProcessedImage i = (ProcessedImage) o;
        
        // A NaN value makes both tests false, so it is ordered like an equal value.
        if(comparedValue > i.getComparedValue())
            return 1;
        else if(comparedValue < i.getComparedValue())
            return -1;
        
        // Equal values never return 0 for two different images, so images with the same score
        // are both kept in sorted sets instead of being treated as duplicates.
        if(this == i)
            return 0;
        return hashCode() > i.hashCode() ? 1 : -1;
    }

    /**
     * Compares the compared value of this object to the compared value
     * of the object being passed in.
     * 
     * @param o The object to be compared.
     * 
     * @return <code> boolean</code> <code>True</code> is returned of the 
     *          compared value object is equal to the passed in object. 
     *          <code>false</code> is returned if both values are not equal.
     */
    @Override
    public boolean equals(Object o){
        // Equality depends only on comparedValue and not on the file, so two different images with
        // the same score are treated as equal. A non-ProcessedImage argument throws
        // ClassCastException, and a null argument throws NullPointerException.
        ProcessedImage i = (ProcessedImage) o;
        // hashCode is not overridden, so equal objects can have different hash codes when used in
        // hash-based collections.
        return comparedValue==i.getComparedValue();
    }
    /**
     * The BlockInfo class stores the block information stored in the image.
     * These blocks are being used for the searching of Images.
     * 
     */
    public static class BlockInfo{
        /**** Average Values of Colors for the block******/
        public double avgRed;
        public double avgBlue;
        public double avgGreen;

        /******Standard Deviation for Red,Green and Blue ****/
        public double stdDeviationRed;
        public double stdDeviationBlue;
        public double stdDeviationGreen;
        public double percentageSkin;//average Percentage of Skin
    } // BlockInfo Class
} // ProcessedImage Class
