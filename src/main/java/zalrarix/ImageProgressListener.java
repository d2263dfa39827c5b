/*
 * Callbacks for image-processing runs: progress at a search position, overall progress per image,
 * and finishing calls that carry the sorted results. The settings type that is passed picks which
 * finishing overload applies.
 */
package zalrarix;

import zalrarix.wizard.SimilarImageSettings;
import zalrarix.wizard.SimilarPosterizedBlocksSettings;
import zalrarix.wizard.SimilarPosterizedImageSettings;
import zalrarix.wizard.WithinImageSettings;

import java.awt.image.BufferedImage;
import java.util.TreeMap;
import java.util.TreeSet;

public interface ImageProgressListener {
    
    /**
     * Takes the same position, scale and percentage as FindListener.notifyProcess.
     */
    public void updateProgress(int x, int y, double scale, int percentage);

    public void updateTotalProgress(BufferedImage image, int percentage);

    public void finishUp(TreeSet<ProcessedImage> images, SimilarImageSettings settings);

    public void finishPosterizedUp(TreeSet<PosterizedImage> images, SimilarPosterizedImageSettings settings);

    public void finishUp(ProcessedImage image, TreeMap<Double,ImageProcessor.ImageSearchResults> imageList, WithinImageSettings settings);

    public void finishUp(TreeMap<Double,ImageProcessor.ImageSearchResults> imageList, WithinImageSettings settings);

    public void finishPosterizedUp(TreeSet<PosterizedImage> images, SimilarPosterizedBlocksSettings settings);
}
