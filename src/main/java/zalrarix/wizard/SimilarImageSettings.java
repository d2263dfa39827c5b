package zalrarix.wizard;

import zalrarix.ImageProcessor;

import java.io.File;
import java.util.Calendar;

/**
 * Settings information for Similar Image
 * Used for reports
 *
 */
public class SimilarImageSettings {
    private int mode;
    private double colorRatio;
    private double sdRatio;
    private double humanRatio;
    private int sections;
    private int overlap;    
    private File searchFolder;
    private long searchTime;
    private String searchDate;
    private int numberOfImages;
    
    
    /**
     * Get the skin area ratio
     * @return 
     */
    public double getHumanRatio() {
        return humanRatio;
    }

    /**
     * Get overlap region between sections
     * @return 
     */
    public int getOverlap() {
        return overlap;
    }

    /**
     * Get standard deviation ratio
     * @return 
     */
    public double getSdRatio() {
        return sdRatio;
    }

    /**
     * Get the number of sections per image
     * @return 
     */
    public int getSections() {
        return sections;
    }

    /**
     * Set the color ratio
     * @param colorRatio 
     */
    public void setColorRatio(double colorRatio) {
        this.colorRatio = colorRatio;
    }

    /**
     * Get the number of images compared
     * @return 
     */
    public int getNumberOfImages() {
        return numberOfImages;
    }

    /**
     * Set the number of images compared
     * @param numberOfImages 
     */
    public void setNumberOfImages(int numberOfImages) {
        this.numberOfImages = numberOfImages;
    }

    
    
    /**
     * Set the skin area ratio
     * @param humanRatio 
     */
    public void setHumanRatio(double humanRatio) {
        this.humanRatio = humanRatio;
    }

    /**
     * Set the similar image mode
     * 0 = HSV Human Mode
     * 1 = HSV Normal Mode
     * 2 = RGB Mode
     * 
     * @param mode 
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Set the overlap region between sections
     * @param overlap 
     */
    public void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    /**
     * Set the standard deviation ratio
     * @param sdRatio 
     */
    public void setSdRatio(double sdRatio) {
        this.sdRatio = sdRatio;
    }

    /**
     * Set the number of sections per image
     * @param sections 
     */
    public void setSections(int sections) {
        this.sections = sections;
    }

    /**
     * Get the color ratio
     * @return 
     */
    public double getColorRatio() {
        return colorRatio;
    }

    /**
     * Get the search folder
     * @return 
     */
    public File getSearchFolder() {
        return searchFolder;
    }

    /**
     * Set the search folder
     * @param searchFolder 
     */
    public void setSearchFolder(File searchFolder) {
        this.searchFolder = searchFolder;
    }

    /**
     * Get the search time
     * @return 
     */
    public String getSearchTime() {
        // Milliseconds are truncated to whole seconds, then split into minutes and seconds; 125400
        // ms gives 125 s, shown as "2m 5s".
        int seconds = (int)(searchTime / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        
        // Hours appear only from one hour up, so the result has the form "Nm Ns" or "Nh Nm Ns".
        String str = (hours > 0 ? hours + "h " : "") + minutes + "m " + seconds + "s";
        
        return str;
    }

    /**
     * Set the search time
     * @param searchTime 
     */
    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * Get the search mode
     * 0 = HSV Human
     * 1 = HSV Normal
     * 2 = RGB Mode
     * 
     * @return 
     */
    public int getMode() {
        return mode;
    }

    /**
     * Constructor
     */
    public SimilarImageSettings() {
        
    }
;
    /**
     * Constructor
     * 
     * @param mode
     * @param colorRatio
     * @param sdRatio
     * @param humanRatio
     * @param sections
     * @param overlap 
     */    
    public SimilarImageSettings(int mode, double colorRatio, double sdRatio, double humanRatio, int sections, int overlap) {
        this.mode = mode;
        this.colorRatio = colorRatio;
        this.sdRatio = sdRatio;
        this.humanRatio = humanRatio;
        this.sections = sections;
        this.overlap = overlap;
        
        // The search date is the moment this constructor runs, as text in the default time zone.
        Calendar c = Calendar.getInstance();
        
        // Date.toString gives the local time in a fixed English layout, which the report shows as
        // is.
        searchDate = c.getTime().toString();
    }

    /**
     * Get search date
     * @return 
     */
    public String getSearchDate() {
        return searchDate;
    }
    
    /**
     * Format result in HTML
     * @return 
     */
    @Override
    public String toString() {
        // The rows are HTML table rows without the table element, so the caller must wrap them in
        // a table.
        String start = "<tr><td>";
        String middle = "</td><td>";
        String end = "</td></tr>";
        
        String str = start + "<b>Search Folder:</b>" +  middle + searchFolder.getAbsolutePath() + end;
        str += start + "<b>Number of Images Compared:</b>" + middle + this.getNumberOfImages() + end;
        
        str += start + "<b>Number of Sections:</b>" + middle + sections + end;
        str += start + "<b>Overlapping Region:</b>  " + middle + overlap + end;
        
        // Only mode 0 has a skin area weight, so only that mode shows three ratio values.
        if (mode == ImageProcessor.HSV_HUMAN_MODE) {
            str += start + "<b>Mode:</b>" + middle + "HSV Human Mode" + end;
            str += start + "<b>Ratio (color : standard deviation : skin area):</b>" + middle + colorRatio + " : " + sdRatio + " : " + humanRatio + end;
        }
        else {
            // Any mode other than 0 or 1 is labelled as RGB Mode.
            if (mode == ImageProcessor.HSV_NORMAL_MODE) {
                str += start + "<b>Mode:</b>" + middle + "HSV Normal Mode" + end;
            }
            else {
                str += start + "<b>Mode:</b>" + middle + "RGB Mode" + end;
            }
            // Modes 1 and 2 share this two-value ratio row.
            str += start + "<b>Ratio (color : standard deviation):</b>" + middle + colorRatio + " : " + sdRatio + end;
        }
        
        // The date comes from construction time, and the time text comes from the last value given
        // to setSearchTime.
        str += start + "<b>Search Date:</b>  " +  middle + this.getSearchDate() + end;
        str += start + "<b>Search Time:</b>  " +  middle + this.getSearchTime() + end;
        
        return str;
    }
}
