package zalrarix.wizard;

import zalrarix.ImageProcessor;

import java.io.File;
import java.util.Calendar;

/**
 * Settings information for Within Image search
 * Used for creating reports
 *
 */
public class WithinImageSettings {

    private int mode;
    private int maxPercentage;
    private int minPercentage;
    private int gap;
    private int numberOfSearches;
    private int edgeRatio;
    private int colorRatio;
    private int results;
    private int threshold;    
    private File searchFolder;
    private long searchTime;
    private String searchDate;
    private int numberOfImages;
   
    /**
     * Get the edge spacing in pixels
     * @return 
     */
    public int getGap() {
        return gap;
    }

    /**
     * Get maximum percentage of source image searched for
     * @return 
     */
    public int getMaxPercentage() {
        return maxPercentage;
    }

    /**
     * Get the number of searches
     * @return 
     */
    public int getNumberOfSearches() {
        return numberOfSearches;
    }

    /**
     * Get the number of local maximum results
     * @return 
     */
    public int getResults() {
        return results;
    }

    /**
     * Set the ratio used for color versus edge profile
     * @param colorRatio 
     */
    public void setColorRatio(int colorRatio) {
        this.colorRatio = colorRatio;
    }

    /**
     * Set the ratio used for edge profile versus color
     * @param edgeRatio 
     */
    public void setEdgeRatio(int edgeRatio) {
        this.edgeRatio = edgeRatio;
    }

    /**
     * Set the edge spacing in pixels
     * @param gap 
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Set the maximum percentage of source image that can be searched for
     * @param maxPercentage 
     */
    public void setMaxPercentage(int maxPercentage) {
        this.maxPercentage = maxPercentage;
    }

    /**
     * Set minimum percentage of the source image that can be searched for
     * @param minPercentage 
     */
    public void setMinPercentage(int minPercentage) {
        this.minPercentage = minPercentage;
    }

    /**
     * Set the within image mode
     * 0 = Edge Profile mode
     * 1 = Color mode
     * 2 = Both Color and Edge Profile
     * @param mode 
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Set the number of searches
     * @param numberOfSearches
     */
    public void setNumberOfSearches(int numberOfSearches) {
        this.numberOfSearches = numberOfSearches;
    }

    /**
     * Set the number of local maximum results compared
     * @param results 
     */
    public void setResults(int results) {
        this.results = results;
    }

    /**
     * Get the minimum percentage of source image to be searched for
     * @return 
     */
    public int getMinPercentage() {
        return minPercentage;
    }

    /**
     * Get the within image mode
     * 0 = Edge Profile mode
     * 1 = Color mode
     * 2 = Both Color and Edge Profile
     * @return 
     */
    public int getMode() {
        return mode;
    }

    /**
     * Get the threshold
     * @return 
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * Set threshold level
     * @param threshold 
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Get the search folder used for search source images
     * @return 
     */
    public File getSearchFolder() {
        return searchFolder;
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
     * Set the search folder
     * @param searchFolder 
     */
    public void setSearchFolder(File searchFolder) {
        this.searchFolder = searchFolder;
    }

    /**
     * Get the color ratio
     * @return 
     */
    public int getColorRatio() {
        return colorRatio;
    }

    /**
     * Set the search time in milliseconds
     * @param searchTime 
     */
    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * Get the edge profile ratio
     * @return 
     */
    public int getEdgeRatio() {
        return edgeRatio;
    }

    /**
     * Get the search time which is in the format min s
     * @return the search time
     */
    public String getSearchTime() {
        // Milliseconds are truncated to whole seconds, then split; 3000 ms gives 3 s, shown as "0m
        // 3s".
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
        String start = "<tr><td>";
        String middle = "</td><td>";
        String end = "</td></tr>";
        
        // Rows are appended to an empty string so that the folder rows can be left out.
        String str = "";
        
        // When no search folder has been set, the folder and image count rows are omitted; the
        // other rows are still written.
        if (searchFolder != null) {
            str += start + "<b>Search Folder:</b>  " +  middle + searchFolder.getAbsolutePath() + end;
            str += start + "<b>Number of Images Compared:</b>" + middle + this.getNumberOfImages() + end;
        }
        str += start + "<b>Number Of Searches:</b>  " +  middle + numberOfSearches + end;
        
        str += start + "<b>Maximum Size (% of source image):</b>  " +  middle + maxPercentage + end;
        str += start + "<b>Minimum Size (% of source image):</b>  " +  middle + minPercentage + end;
        str += start + "<b>Gap (in pixels):</b>  " +  middle + gap + end;
        // The label cell is opened here, and the value cell is closed after the threshold text is
        // chosen.
        str += start + "<b>Threshold Level:</b>  " + middle;
        
        // Threshold 1 is Medium and 2 is Low; any other value, including 0 or 3, is shown as High.
        if (threshold == 1) {
            str += "Medium";
        }
        else if (threshold == 2) {
            str += "Low";
        }
        else {
            str += "High";
        }
        str += end;
        
        str += start + "<b>Mode:</b>  " + middle;
        
        // Mode 1 is color and mode 0 is edge profile; any other value is treated as both.
        if (mode == ImageProcessor.COLOR_MODE) {
            str += "Color only" + end;
        }
        else if (mode == ImageProcessor.EDGE_MODE) {
            str += "Edge profile only" + end;
        }
        else {
            str += "Both color and edge profile" + end;
            // The color to edge ratio row is written only in the combined mode, because the single
            // modes use one measure.
            str += start + "<b>Ratio (color : edge):</b>  " + middle + colorRatio + " : " + edgeRatio + end;
        }
        
        // This date was recorded when the constructor ran.
        str += start + "<b>Date/Time Search Completed:</b>  " + middle + this.getSearchDate() + end;
        str += start + "<b>Search Time:</b>  " + middle + this.getSearchTime() + end;
        
        return str;
    }
    
    /**
     * Constructor
     * @param numberOfSearches
     * @param maxPercentage
     * @param minPercentage
     * @param mode
     * @param edgeRatio
     * @param colorRatio
     * @param gap
     * @param threshold
     * @param results 
     */
    public WithinImageSettings(int numberOfSearches, int maxPercentage, int minPercentage, int mode, int edgeRatio, int colorRatio, int gap, int threshold, int results) {
        // The constructor takes the arguments in a different order from the fields' declaration
        // order, so callers must follow the parameter list.
        this.numberOfSearches = numberOfSearches;
        this.maxPercentage = maxPercentage;
        this.minPercentage = minPercentage;
        this.mode = mode;
        this.edgeRatio = edgeRatio;
        this.colorRatio = colorRatio;
        this.gap = gap;
        this.threshold = threshold;
        this.results = results;
        
        // The search date is captured once, at construction.
        Calendar c = Calendar.getInstance();
        
        searchDate = c.getTime().toString();
    }    
}
