package zalrarix.wizard;

import java.io.File;
import java.util.Calendar;

/**
 * Used to save search information for reports
 */
public class SimilarPosterizedImageSettings {
    private int posterizationLevel;
    private File searchFolder;
    private long searchTime;
    private String searchDate;
    private int numberOfImages;
    
    /**
     * Set posterization level
     * @param posterizationLevel 
     */
    public void setPosterizationLevel(int posterizationLevel) {
        this.posterizationLevel = posterizationLevel;
    }

    /**
     * Get posterization level
     * @return 
     */
    public int getPosterizationLevel() {
        return posterizationLevel;
    }
    
    /**
     * Constructor
     */
    public SimilarPosterizedImageSettings() {
        // This delegates so that the default posterization level is 0 and the search date is still
        // recorded.
        this(0);
    }
    
    /**
     * Constructor
     * @param posterizationLevel 
     */
    public SimilarPosterizedImageSettings(int posterizationLevel) {
        this.posterizationLevel = posterizationLevel;
        
        // The date is captured once here, and getSearchDate returns the same text afterwards.
        Calendar c = Calendar.getInstance();
        
        searchDate = c.getTime().toString();
    }

    /**
     * Get search folder
     * @return 
     */
    public File getSearchFolder() {
        return searchFolder;
    }

    /**
     * Set search folder
     * @param searchFolder 
     */
    public void setSearchFolder(File searchFolder) {
        this.searchFolder = searchFolder;
    }

    /**
     * Set the search time in milliseconds
     * @param searchTime 
     */
    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * Get number of images that were compared
     * @return 
     */
    public int getNumberOfImages() {
        return numberOfImages;
    }

    /**
     * Set the number of images that were compared
     * @param numberOfImages 
     */
    public void setNumberOfImages(int numberOfImages) {
        this.numberOfImages = numberOfImages;
    }

    /**
     * Get the search time which is in the format min s
     * @return the search time
     */
    public String getSearchTime() {
        // Milliseconds are truncated to whole seconds, then split; 90500 ms gives 90 s, shown as
        // "1m 30s".
        int seconds = (int)(searchTime / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        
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
        // These are bare HTML table rows, so the caller supplies the enclosing table element.
        String start = "<tr><td>";
        String middle = "</td><td>";
        String end = "</td></tr>";
        
        // The first row is the search folder's absolute path, followed by the image count, level,
        // date and time.
        String str = start + "<b>Search Folder:</b>  " +  middle + searchFolder.getAbsolutePath() + end;
        str += start + "<b>Number of Images Compared:</b>" + middle + this.getNumberOfImages() + end;
        str += start + "<b>Posterization Level:</b>  " +  middle + posterizationLevel + end;
        str += start + "<b>Search Date:</b>  " +  middle + this.getSearchDate() + end;
        str += start + "<b>Search Time:</b>  " +  middle + this.getSearchTime() + end;
        
        return str;
    }
}
