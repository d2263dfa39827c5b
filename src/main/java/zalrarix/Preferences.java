/*
 * Holds the values last entered in each search settings screen so they can be shown again when
 * that screen is reopened. Every numeric field starts as a negative marker meaning unset, and each
 * getter returns a class constant instead when the stored value fails its check. The four
 * updatePreferences overloads copy values from a settings object and two folders, but write a
 * field only if it is still unset or the caller passes prefSaveChanges. Some fields are shared
 * between overloads, so one screen's update can change what another screen shows.
 */
package zalrarix;

import zalrarix.wizard.SimilarImageSettings;
import zalrarix.wizard.SimilarPosterizedBlocksSettings;
import zalrarix.wizard.SimilarPosterizedImageSettings;
import zalrarix.wizard.WithinImageSettings;

import java.io.File;
import java.io.Serializable;

/**
 * The Preferences class stores the user's preferences in the application so that
 * the old values defined by the user can be displayed to the user when the user
 * re-enters that particular section again.
 * 
 */
public class Preferences implements Serializable{
    /**
     * Every int here ends up as -1 after construction, either from the initializer or from the
     * constructor, and -1 marks the value as never set.
     */
    private int sections = -1, overlap = -1, numberOfSearches, maxPercentage, minPercentage, gap, threshold, mode,
            colorRatio, edgeRatio, posterizationLevel;
    /**
     * The hsvH fields hold the human mode values and the hsvN fields hold the normal mode values;
     * -1 means unset.
     */
    private double rgbColor = -1, rgbSD = -1, hsvNColor = -1, hsvNSD = -1, hsvHColor = -1, hsvHSD = -1, hsvHSkin = -1;
    /**
     * HumanMode starts false, so a new object reports HSV_NORMAL_MODE from getPreferenceChoice.
     */
    private boolean HSV = true, HumanMode, selectAll = true, saveSettings = true;
    private File sourceFile, searchFolder, sourceImageFolder, searchImageFolder;
    
    /**
     * The first three constants are the mode codes that getPreferenceChoice returns and that the
     * SimilarImageSettings overload compares against; the rest are fallbacks for the getters.
     */
    public static final int HSV_HUMAN_MODE = 0, HSV_NORMAL_MODE = 1, RGB = 2, SECTIONS_DEFAULT = 5,
                            OVERLAP_DEFAULT = 0, SEARCHES_DEFAULT = 1, MAX_PERC_DEFAULT = 100, MIN_PERC_DEFAULT = 0,
                            GAP_DEFAULT = 5, THRESHOLD_DEFAULT = 1, MODE_DEFAULT = 2, COLOR_RATIO_DEFAULT = 50, 
                            EDGE_RATIO_DEFAULT = 50,  POSTERIZATION_LEVEL_DEFAULT = 6;
    public static final double C_COLOR_RATIO_DEFAULT = 0.5 ,C_SD_RATIO_DEFAULT = 0.5, HUMAN_RATIO_DEFAULT = 0.5;
    
    public Preferences(){
        mode = -1;
        numberOfSearches = -1;
        maxPercentage = -1;
        minPercentage = -1;
        gap = -1;
        threshold = -1;
        colorRatio = -1;
        edgeRatio = -1;
        posterizationLevel = -1;
    }
    
    public int getSection(){
       // Zero also counts as unset here, so after setSection(0) this returns 5, not 0.
       return sections <= 0 ? Preferences.SECTIONS_DEFAULT : sections;
    }
    
    public int getNumberOfSearches(){
       return numberOfSearches <= 0 ? Preferences.SEARCHES_DEFAULT : numberOfSearches;
    }
    
    public void setNumberOfSearches(int n){
        numberOfSearches = n;
    }
    
    public void setSection(int n){
        sections = n;
    }
    
    public int getOverlap(){
        // The test is < 0 rather than <= 0, so a stored 0 is returned as it is.
        return overlap < 0 ? Preferences.OVERLAP_DEFAULT : overlap;
    }
    
    public void setOverlap(int n){
        overlap = n;
    }
    
    public double getRGBColorRatio(){
        return rgbColor <= 0 ? Preferences.C_COLOR_RATIO_DEFAULT : rgbColor;
    }
    
    public void setRGBColorRatio(double n){
        rgbColor = n;
    }
    
    public double getRGBSDRatio(){
        return rgbSD <= 0 ? Preferences.C_SD_RATIO_DEFAULT : rgbSD;
    }
    
    public void setRGBSDRatio(double n){
        rgbSD = n;
    }
    
    public int getColorRatio(){
        return colorRatio <= 0 ? Preferences.COLOR_RATIO_DEFAULT : colorRatio;
    }
    
    /**
     * The flag decides which stored pair is read; the human and normal values never fall back to
     * each other.
     */
    public double getHSVColorRatio(boolean human){
        if(human)
            return hsvHColor <= 0 ? Preferences.HUMAN_RATIO_DEFAULT : hsvHColor;
            
        return hsvNColor <= 0 ? Preferences.C_COLOR_RATIO_DEFAULT : hsvNColor;
    }
    
    public void setHSVColorRatio(double n, boolean human){
        if(human)
            hsvHColor = n;
        else
            hsvNColor = n;
    }
    
    public double getHSVSDRatio(boolean human){
        if(human)
            return hsvHSD <= 0 ? Preferences.HUMAN_RATIO_DEFAULT : hsvHSD;
        
        return hsvNSD <= 0 ? Preferences.C_SD_RATIO_DEFAULT : hsvNSD;
    }
    
    public boolean isHumanMode(){
        return HumanMode;
    }
    
    public boolean isHSV(){
        return HSV;
    }
    
    public void setHSV(boolean HSV){
        this.HSV = HSV;
    }
    public void setHumanMode(boolean isTrue){
        HumanMode = isTrue;
    }
    
    public void setSelectAll(boolean isTrue){
        selectAll = isTrue;
    }
    
    public void setColorRatio(int i){
        colorRatio = i;
    }
    
    public int getEdgeRatio(){
        return edgeRatio <= 0 ? Preferences.EDGE_RATIO_DEFAULT : edgeRatio;
    }
    
    public void setEdgeRatio(int i){
        edgeRatio = i;
    }
    
    public int getGap(){
        return gap <= 0 ? Preferences.GAP_DEFAULT : gap;
    }

    public void setGap(int i){
        gap = i;
    }
    
    public int getMaxPercentage(){
        return maxPercentage <= 0 ? Preferences.MAX_PERC_DEFAULT : maxPercentage;
    }
    
    public void setMaxPercentage(int i){
        maxPercentage = i;
    }

    public int getMinPercentage(){
        // Because the test is <= 0 and the default is 0, stored values of 0, -1 or -5 all come
        // back as 0.
        return minPercentage <= 0 ? Preferences.MIN_PERC_DEFAULT : minPercentage;
    }
    
    public void setMinPercentage(int i){
        minPercentage = i;
    }

    public int getMode(){
        // Here and in getThreshold only negatives fall back, so a stored 0 is kept.
        return mode < 0 ? Preferences.MODE_DEFAULT : mode;
    }

    public void setMode(int i){
        mode = i;
    }

    public int getThreshold(){
        return threshold < 0 ? Preferences.THRESHOLD_DEFAULT : threshold;
    }

    public void setThreshold(int i){
        threshold = i;
    }
    
    public boolean isSelectAll(){
        return selectAll;
    }
    
    public void setSearchFolder(File f){
        searchFolder = f;
    }
    
    public File getSearchFolder(){
        return searchFolder;
    }
    
    public File getSourceFile(){
        return sourceFile;
    }

    public void setSearchImageFolder(File sif) {
        searchImageFolder = sif;
    }

    public void setSourceImageFolder(File sif) {
            sourceImageFolder = sif;
    }

    public File getSearchImageFolder(){
        return searchImageFolder;
    }

    public File getSourceImageFolder(){
        return sourceImageFolder;
    }

    public void setPosterizationLevel(int level){
        posterizationLevel = level;
    }

    public void setSourceFile(File f){
            sourceFile = f;
    }

    public void setHSVSDRatio(double n, boolean human){
        if(human)
            hsvHSD = n;
        else
            hsvNSD = n;
    }

    public double getSkinRatio(){
        // Here only negatives fall back, so a stored 0 is returned. The SimilarImageSettings
        // overload tests hsvHSkin <= 0, so that same 0 is overwritten on the next update.
        return hsvHSkin < 0 ? Preferences.HUMAN_RATIO_DEFAULT : hsvHSkin;
    }

    public void setSkinRatio(double n){
        hsvHSkin = n;
    }

    public int getPosterizationLevel(){
        return posterizationLevel <= 0 ? POSTERIZATION_LEVEL_DEFAULT : posterizationLevel;
    }
    
    /**
     * HSV true with HumanMode false gives 1. HSV false gives 2 whatever HumanMode holds.
     */
    public int getPreferenceChoice(){
        if(HSV)
            if(HumanMode)
                return Preferences.HSV_HUMAN_MODE;
            else
                return Preferences.HSV_NORMAL_MODE;
        return Preferences.RGB;
    }
    
    public void updatePreferences(WithinImageSettings wst, File source, File search, boolean prefSaveChanges)
    {
        // Each field follows the same rule. For example, if gap is 7, wst.getGap() is 3 and
        // prefSaveChanges is false, gap stays 7. With prefSaveChanges true it becomes 3.
        if(colorRatio <= 0 || prefSaveChanges)
            setColorRatio(wst.getColorRatio());

        if(edgeRatio <= 0 || prefSaveChanges)
            setEdgeRatio(wst.getEdgeRatio());

        if(gap <= 0 || prefSaveChanges)
            setGap(wst.getGap());

        if(maxPercentage <= 0 || prefSaveChanges)
            setMaxPercentage(wst.getMaxPercentage());

        if(minPercentage <= 0 || prefSaveChanges)
            setMinPercentage(wst.getMinPercentage());
            
        if(mode < 0 || prefSaveChanges)
            setMode(wst.getMode());

        if(numberOfSearches <= 0 || prefSaveChanges)
            setNumberOfSearches(wst.getNumberOfSearches());

        if(threshold < 0 || prefSaveChanges)
            setThreshold(wst.getThreshold());

        // This overload keeps its folders in searchImageFolder and sourceImageFolder, which no
        // other overload writes.
        if(searchImageFolder == null || prefSaveChanges)
            searchImageFolder = search;

        if(sourceImageFolder == null || prefSaveChanges)
            sourceImageFolder = source;
    }
    
    public void updatePreferences(SimilarImageSettings sist, File source, File search, boolean prefSaveChanges)
    {
        // Only the stored pair for the mode the settings report is updated. Any mode other than 0
        // or 1 updates the RGB pair.
        if(sist.getMode() == Preferences.HSV_NORMAL_MODE){
            if(hsvNColor <= 0 || prefSaveChanges)
                setHSVColorRatio(sist.getColorRatio(), false);
            if(hsvNSD <= 0 || prefSaveChanges)
                setHSVSDRatio(sist.getSdRatio(), false);
        }
        else if(sist.getMode() == Preferences.HSV_HUMAN_MODE){
            if(hsvHColor <= 0 || prefSaveChanges)
                setHSVColorRatio(sist.getColorRatio(), true);
            if(hsvHSD <= 0 || prefSaveChanges)
                setHSVSDRatio(sist.getSdRatio(), true);
            if(hsvHSkin <= 0 || prefSaveChanges)
                setSkinRatio(sist.getHumanRatio());
        }
        else{
            if(rgbColor <= 0 || prefSaveChanges)
                setRGBColorRatio(sist.getColorRatio());
            if(rgbSD <= 0 || prefSaveChanges)
                setRGBSDRatio(sist.getSdRatio());
        }

        // Overlap and sections are also written by the SimilarPosterizedBlocksSettings overload,
        // so the two screens share these stored values.
        if(overlap < 0 || prefSaveChanges)
            setOverlap(sist.getOverlap());
            
        if(sections <= 0 || prefSaveChanges)
            setSection(sist.getSections());

        if(searchFolder == null || prefSaveChanges)
            searchFolder = search;

        // sourceFile and searchFolder are written by this overload and both posterized overloads,
        // so the last one to save wins.
        if(sourceFile == null || prefSaveChanges)
            sourceFile = source;
    }
    
    public void updatePreferences(SimilarPosterizedImageSettings spist, File source, File search,
                                  boolean prefSaveChanges)
    {
        // These assignments bypass the setters and store the value as given.
        if(posterizationLevel <= 0 || prefSaveChanges)
            posterizationLevel = spist.getPosterizationLevel();

        if(sourceFile == null || prefSaveChanges)
            sourceFile = source;

        if(searchFolder == null || prefSaveChanges)
            searchFolder = search;
    }
    
    public void updatePreferences(SimilarPosterizedBlocksSettings spbs, File source, File search, boolean prefSaveChanges)
    {
        // posterizationLevel is shared with the SimilarPosterizedImageSettings overload, and
        // sections and overlap are shared with the SimilarImageSettings overload.
        if(posterizationLevel <= 0 || prefSaveChanges)
            posterizationLevel = spbs.getPosterizationLevel();

        // Because the test is < 0, a stored overlap of 0 counts as set and is not replaced unless
        // prefSaveChanges is true.
        if(overlap < 0 || prefSaveChanges)
            overlap = spbs.getOverlapPercentage();

        if(sections <= 0 || prefSaveChanges)
            sections = spbs.getSectionsXY();

        if(sourceFile == null || prefSaveChanges)
            sourceFile = source;
        
        if(searchFolder == null || prefSaveChanges)
            searchFolder = search;
    }
}
