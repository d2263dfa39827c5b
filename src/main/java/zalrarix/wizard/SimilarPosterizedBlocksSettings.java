package zalrarix.wizard;

import java.io.File;
import java.util.Calendar;

/**
 * Settings information for Similar Posterized Blocks Image
 * Used for reports
 *
 */
public class SimilarPosterizedBlocksSettings {
    private int posterizationLevel;
    private int sectionsXY;
    private int overlapPercentage;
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
     * Get the search folder
     * @return 
     */
    public File getSearchFolder() {
        return searchFolder;
    }

    /**
     * Get overlap percentage
     * @return 
     */
    public int getOverlapPercentage() {
        return overlapPercentage;
    }

    /**
     * Get grid size
     * @return 
     */
    public int getSectionsXY() {
        return sectionsXY;
    }

    /**
     * Set overlap percentage
     * @param overlapPercentage 
     */
    public void setOverlapPercentage(int overlapPercentage) {
        this.overlapPercentage = overlapPercentage;
    }

    /**
     * Set grid size
     * @param sectionsXY 
     */
    public void setSectionsXY(int sectionsXY) {
        this.sectionsXY = sectionsXY;
    }
    
    /**
     * Set number of images compared
     * @param numberOfImages 
     */
    public void setNumberOfImages(int numberOfImages) {
        this.numberOfImages = numberOfImages;
    }
    
    /**
     * Get number of images compared
     * @return 
     */
    public int getNumberOfImages() {
        return numberOfImages;
    }

    /**
     * Set the search folder
     * @param searchFolder 
     */
    public void setSearchFolder(File searchFolder) {
        this.searchFolder = searchFolder;
    }

    /**
     * Set the search time
     * @param searchTime 
     */
    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * Get the search time
     * @return 
     */
    public String getSearchTime() {
        // Milliseconds are truncated to whole seconds, then split into minutes and seconds; 61999
        // ms gives 61 s, shown as "1m 1s".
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
        // These are bare HTML table rows, so the caller supplies the enclosing table element.
        String start = "<tr><td>";
        String middle = "</td><td>";
        String end = "</td></tr>";
        
        String str = start + "<b>Search Folder:</b>  " +  middle + searchFolder.getAbsolutePath() + end;
        str += start + "<b>Number of Images Compared:</b>" + middle + this.getNumberOfImages() + end;
        
        str += start + "<b>Posterization level:</b>  " +  middle + posterizationLevel + end;
        // The overlap is stored as a whole percentage, so a value of 25 is shown as "25%".
        str += start + "<b>Overlapping region:</b>  " +  middle + overlapPercentage + "%" + end;
        str += start + "<b>Number of sections:</b>  " +  middle + sectionsXY + end;
        
        str += start + "<b>Search Date:</b>  " +  middle + this.getSearchDate() + end;
        str += start + "<b>Search Time:</b>  " +  middle + this.getSearchTime() + end;
        
        return str;
    }
    
    /**
     * Constructor
     * 
     * @param posterizationLevel
     * @param sectionsXY
     * @param overlapPercentage 
     */
    public SimilarPosterizedBlocksSettings(int posterizationLevel, int sectionsXY, int overlapPercentage) {
        this.posterizationLevel = posterizationLevel;
        this.sectionsXY = sectionsXY;
        this.overlapPercentage = overlapPercentage;
        
        // The search date is fixed when the settings object is created, not when the search ends.
        Calendar c = Calendar.getInstance();
        
        searchDate = c.getTime().toString();
    }
}
