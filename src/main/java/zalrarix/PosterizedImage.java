package zalrarix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Class used to store information of a 'posterized' image, which is an image
 * whose color scheme has been reduced in order to compare it to other images.
 *
 */
public class PosterizedImage implements Comparable<PosterizedImage> {

    private File imageFile;
    private double difference;
    private HistogramBlock blocks[];

    /**
     * Blocks are left unset until setBlocks is called. getNumberOfBlocks and getBlock fail before
     * then.
     */
    public PosterizedImage(File imageFile, double difference) {
        this.imageFile = imageFile;
        this.difference = difference;
    }

    public BufferedImage getImage() {

        // The image is loaded from disk on every call rather than kept, and the result is null if
        // reading fails.
        BufferedImage image = null;

        // Create image
        try {
            image = ImageProcessor.openFile(imageFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return image;
    }

    public double getDifference() {
        return difference;
    }

    /**
     * This replaces any earlier blocks with a new array of empty slots, which setBlock then fills
     * by index from 0 to number - 1.
     */
    public void setBlocks(int number) {
        blocks = new HistogramBlock[number];
    }

    public HistogramBlock getBlock(int number) {
        return blocks[number];
    }

    public void setDifference(double difference) {
        this.difference = difference;
    }

    public int getNumberOfBlocks() {
        return blocks.length;
    }

    public void setBlock(int number, HistogramBlock block) {
        blocks[number] = block;
    }

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Sorts on the difference value. Images with equal differences are
     * ordered by hash code, so this returns zero only for the same image.
     *
     * @param otherImage PosterizedImage to compare against
     */
    public int compareTo(PosterizedImage otherImage) {

        // Equal differences never return 0 for two different images, so images with the same
        // score are both kept in sorted sets instead of being treated as duplicates.
        if (difference == otherImage.getDifference()) {
            if (this == otherImage) {
                return 0;
            } else if (this.hashCode() > otherImage.hashCode()) {
                return 1;
            } else {
                return -1;
            }
        } else if (difference < otherImage.getDifference()) {
            return -1;
        } else {
            return 1;
        }
    }

    public static class HistogramBlock {

        private double histogram[];

        public HistogramBlock() {
        }

        public double[] getHistogram() {
            return histogram;
        }

        public void setHistogram(double[] histogram) {
            this.histogram = histogram;
        }
    }
}
