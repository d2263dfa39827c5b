/*
 * Searches and ranks images by visual similarity, and finds where a smaller image sits inside
 * larger ones. One path splits each image into a grid of blocks that may overlap. It reduces each
 * block either to RGB means and standard deviations (process) or to posterized colour-region
 * histograms (processAndPosterize), and the compare methods average the per-block distances. The
 * other path, findImageIn, slides a rescaled copy of the source over a search image at several
 * scales. Outside edge mode it first rejects positions by checking 30 random points, then scores
 * the rest by colour, edge or combined distance. Results are kept in maps keyed by difference
 * through putResult, and long loops poll a shared StateNotifier so a search can be paused or
 * stopped between positions or images.
 */
package zalrarix;

import zalrarix.wizard.WithinImageSettings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.devlib.schmidt.imageinfo.ImageInfo;

public class ImageProcessor {

	/**
	 * Values for the mode argument of findImageIn: edge maps only, colour only, or both combined
	 * in calculateResult.
	 */
	public static final int EDGE_MODE = 0;

	public static final int COLOR_MODE = 1;

	public static final int EDGE_AND_COLOR_MODE = 2;

	public static final int HSV_HUMAN_MODE = 0;

	public static final int HSV_NORMAL_MODE = 1;

	public static final int RGB_MODE = 2;

	public static final int SIMILAR_IMAGE = 0;

	public static final int SIMILAR_POSTERIZED_IMAGE = 1;

	public static final int WITHIN_IMAGE = 2;

	public static final int WITHIN_IMAGE_IN_DIR = 3;

	public static final int SIMILAR_POSTERIZED_BLOCK_IMAGE = 4;

	/**
	 * Indexed by threshold level: 0 High, 1 Medium, 2 Low. The default findImageIn overload uses
	 * 1, the default level.
	 * Each entry is the largest mean RGB distance at the sampled points that isPossible still
	 * accepts, so a lower entry rejects more positions before the full comparison.
	 */
	private static int[] thresholdLevels = { 300, 200, 150 };

	/**
	 * Processes the image for similarity comparison
	 * 
	 * @param chosenImage
	 * @param sectionsXY
	 * @param humanMode
	 * @param overlapPercent
	 */
	static public void process(ProcessedImage chosenImage, int sectionsXY,
			boolean humanMode, double overlapPercent) {
		// Fills the image's block array with the colour statistics that compare and compareHSV
		// read later. Two images must be processed with the same sectionsXY and overlap for their
		// blocks to line up by index.
		BufferedImage image = chosenImage.getImage();

		chosenImage.setBlocks(sectionsXY * sectionsXY);

		// Block size uses integer division, so when a dimension is not a multiple of sectionsXY
		// the leftover right or bottom pixels fall outside every block. For example, a width of
		// 100 with 3 sections gives 33-pixel blocks that cover x 0 to 98.
		int sectionWidth = image.getWidth() / sectionsXY;
		int sectionHeight = image.getHeight() / sectionsXY;

		// Overlap is a fraction of the block size: 0.25 on a 40-pixel block widens it by 10 pixels
		// on each inner side.
		int overlapPixelX = (int) (sectionWidth * overlapPercent);
		int overlapPixelY = (int) (sectionHeight * overlapPercent);

		for (int i = 0; i < sectionsXY; i++) {
			for (int l = 0; l < sectionsXY; l++) {
				ProcessedImage.BlockInfo bInfo = new ProcessedImage.BlockInfo();

				// The index i + l * sectionsXY runs down a column first: with 3 sections, column 1
				// and row 2 is block 7.
				chosenImage.setBlockInfo(i + l * sectionsXY, bInfo);

				// With more than one section, the first block extends only right, the last only
				// left, and inner blocks both ways, so every block stays inside the image.
				// Example: width 120, 3 sections, overlap 0.25 gives blocks at x 0–49, 30–89 and
				// 70–119.
				int startX = i * sectionWidth;
				int fineSectionWidth = sectionWidth + overlapPixelX;
				if (i == sectionsXY - 1) {
					startX -= overlapPixelX;
				} else if (i == 0) {
				} else {
					startX -= overlapPixelX;
					fineSectionWidth += overlapPixelX;
				}

				int startY = l * sectionHeight;
				int fineSectionHeight = sectionHeight + overlapPixelY;
				if (l == sectionsXY - 1) {
					startY -= overlapPixelY;
				} else if (l == 0) {
				} else {
					startY -= overlapPixelY;
					fineSectionHeight += overlapPixelY;
				}

				int[] rgbArray = image.getRGB(startX, startY, fineSectionWidth,
						fineSectionHeight, null, 0, fineSectionWidth);
				// These fields are accumulated in place. The means start as sums before they are
				// divided, and the deviation fields hold sums of squares until the square root is
				// taken.
				bInfo.avgRed = 0;
				bInfo.stdDeviationRed = 0;
				bInfo.avgBlue = 0;
				bInfo.stdDeviationBlue = 0;
				bInfo.avgGreen = 0;
				bInfo.stdDeviationGreen = 0;
				bInfo.percentageSkin = 0;

				for (int j = 0; j < rgbArray.length; j++) {
					int blueValue = rgbArray[j] & 0xFF;
					bInfo.avgBlue += blueValue;
					int redValue = (rgbArray[j] >> 16) & 0xFF;
					bInfo.avgRed += redValue;
					int greenValue = (rgbArray[j] >> 8) & 0xFF;
					bInfo.avgGreen += greenValue;
					// Hue is folded so that reds on both sides of 0 degrees land near 0: a hue of
					// 0.95 becomes 18 degrees. A pixel counts as skin when its folded hue is under
					// 40 degrees, its saturation is strictly between 0.30 and 0.75, and its
					// brightness is above 0.6.
					if (humanMode) {
						float[] hsvValue = Color.RGBtoHSB(redValue, greenValue,
								blueValue, null);
						float hValue = 0;
						if (hsvValue[0] < 0.5) {
							hValue = hsvValue[0] * 360;
						} else {
							hValue = (1 - hsvValue[0]) * 360;
						}
						if (hValue < 40 && (hsvValue[1] > 0.30)
								&& (hsvValue[1] < 0.75) && hsvValue[2] > 0.6) {
							bInfo.percentageSkin++;
						}
					}
				}
				bInfo.avgRed /= rgbArray.length;
				bInfo.avgBlue /= rgbArray.length;
				bInfo.avgGreen /= rgbArray.length;
				if (humanMode) {
					bInfo.percentageSkin /= rgbArray.length;
					bInfo.percentageSkin *= 100;
				}
				// A second pass is needed because deviations are measured around the finished
				// means. The result is the population standard deviation, dividing by the pixel
				// count rather than by one less.
				for (int k = 0; k < rgbArray.length; k++) {
					double numberBlue = (rgbArray[k] & 0xFF) - bInfo.avgBlue;
					bInfo.stdDeviationBlue += numberBlue * numberBlue;
					double numberRed = ((rgbArray[k] >> 16) & 0xFF)
							- bInfo.avgRed;
					bInfo.stdDeviationRed += numberRed * numberRed;
					double numberGreen = ((rgbArray[k] >> 8) & 0xFF)
							- bInfo.avgGreen;
					bInfo.stdDeviationGreen += numberGreen * numberGreen;
				}
				bInfo.stdDeviationRed = Math.sqrt(bInfo.stdDeviationRed
						/ rgbArray.length);
				bInfo.stdDeviationBlue = Math.sqrt(bInfo.stdDeviationBlue
						/ rgbArray.length);
				bInfo.stdDeviationGreen = Math.sqrt(bInfo.stdDeviationGreen
						/ rgbArray.length);
			}
		}
	}

	/**
	 * Searches the given directory (or individual file) recursively for images
	 * and adds them to a vector to be returned.
	 * 
	 * @param f
	 * @return
	 */
	static public Vector<ProcessedImage> search(File f) {
		// Recurses into subdirectories, so the list holds every accepted image below f, in the
		// order listFiles returns them.
		Vector<ProcessedImage> vImageList = new Vector<ProcessedImage>();
		ProcessedImage image;
		// One ImageInfo is reused for every file; setInput points it at each new stream before
		// check reads the header.
		ImageInfo info = new ImageInfo();
		if (f.isDirectory()) {
			File fileList[] = f.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					vImageList.addAll(search(fileList[i]));
				} else if (fileList[i].isFile()) {
					// try-with-resources closes the stream after the header check. A read failure
					// on one file is printed and the scan moves on to the next file.
					try (FileInputStream in = new FileInputStream(fileList[i])) {
						info.setInput(in);
						// Only formats that ImageIO has a reader for, as the searches read
						// each image with it.
						if (info.check() && ImageIO.getImageReadersByFormatName(info.getFormatName()).hasNext()) {
							image = new ProcessedImage(fileList[i]);
							vImageList.add(image);
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else {
			// A file passed in directly skips the header check and is kept only if getImage
			// returns an image.
			image = new ProcessedImage(f);
			if (image.getImage() != null) {
				vImageList.add(image);
			}
		}
		return vImageList;
	}

	/**
	 * Opens the file to a BufferedImage to be used in the comparison process.
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	static public BufferedImage openFile(File f) throws IOException {
		// ImageIO.read returns null rather than throwing when no registered reader accepts the
		// file.
		return ImageIO.read(f);
	}

	/**
	 * Compares the original and compare image using the given ratios.
	 * 
	 * @param originalImage
	 * @param compareImage
	 * @return
	 */
	static public double compare(ProcessedImage originalImage,
			ProcessedImage compareImage, double[] ratio) {
		// For each block, the weighted differences of the three channel means and the three
		// standard deviations form one Euclidean distance. The score is the mean of these
		// distances over all blocks, so 0 means identical block statistics. ratio[0] weights the
		// means and ratio[1] the deviations.
		double finalValue = 0;
		double colorRatio = ratio[0];
		double sdRatio = ratio[1];
		ProcessedImage.BlockInfo originalBlock;
		ProcessedImage.BlockInfo compareBlock;

		if (originalImage.getNumberOfBlock() == compareImage
				.getNumberOfBlock()) {
			for (int i = 0; i < originalImage.getNumberOfBlock(); i++) {
				originalBlock = originalImage.getBlock(i);
				compareBlock = compareImage.getBlock(i);
				// use distance formula
				double rDiff = Math.pow(
						colorRatio
								* (originalBlock.avgRed - compareBlock.avgRed),
						2);
				double bDiff = Math.pow(colorRatio
						* (originalBlock.avgBlue - compareBlock.avgBlue), 2);
				double gDiff = Math
						.pow(colorRatio
								* (originalBlock.avgGreen - compareBlock.avgGreen),
								2);
				double drDiff = Math.pow(sdRatio
						* (originalBlock.stdDeviationRed - compareBlock.stdDeviationRed),
						2);
				double dbDiff = Math
						.pow(sdRatio
								* (originalBlock.stdDeviationBlue - compareBlock.stdDeviationBlue),
								2);
				double dgDiff = Math
						.pow(sdRatio
								* (originalBlock.stdDeviationGreen - compareBlock.stdDeviationGreen),
								2);
				double differenceValue = Math.sqrt(rDiff + bDiff + gDiff + drDiff
						+ dbDiff + dgDiff);
				finalValue += differenceValue;
			}
		}
		finalValue = finalValue / originalImage.getNumberOfBlock();
		return finalValue;
	}

	/**
	 * 
	 * @param originalImage
	 * @param compareImage
	 * @param humanMode
	 * @param ratio
	 * @return
	 */
	static public double compareHSV(ProcessedImage originalImage,
			ProcessedImage compareImage, boolean humanMode, double[] ratio) {
		// Works like compare but measures each block's mean colour in HSB, while the standard
		// deviations stay in RGB. ratio must hold three entries because ratio[2] is read even when
		// humanMode is off.
		double finalValue = 0;

		double colorRatio = ratio[0];
		double sdRatio = ratio[1];
		double skinRatio = ratio[2];

		ProcessedImage.BlockInfo originalBlock;
		ProcessedImage.BlockInfo compareBlock;

		if (originalImage.getNumberOfBlock() == compareImage
				.getNumberOfBlock()) {
			for (int i = 0; i < originalImage.getNumberOfBlock(); i++) {
				originalBlock = originalImage.getBlock(i);
				compareBlock = compareImage.getBlock(i);

				// The means are truncated to int for RGBtoHSB, which takes channels in 0–255 and
				// returns hue, saturation and brightness each in 0–1.
				float originalHSV[] = Color.RGBtoHSB(
						(int) originalBlock.avgRed,
						(int) originalBlock.avgGreen,
						(int) originalBlock.avgBlue, null);
				float compareHSV[] = Color.RGBtoHSB((int) compareBlock.avgRed,
						(int) compareBlock.avgGreen,
						(int) compareBlock.avgBlue, null);
				// Hue is circular, so a gap of more than half the circle is measured the other way
				// round: 0.95 against 0.05 gives 0.9, which becomes 0.1.
				float hD = Math.abs(originalHSV[0] - compareHSV[0]);

				if (hD > 0.5) {
					hD = 1 - hD;
				}

				// use distance formula
				double hDiff = Math.pow(colorRatio * hD, 2);
				double sDiff = Math.pow(colorRatio
						* (originalHSV[1] - compareHSV[1]), 2);
				double vDiff = Math.pow(colorRatio
						* (originalHSV[2] - compareHSV[2]), 2);
				double drDiff = Math.pow(sdRatio
						* (originalBlock.stdDeviationRed - compareBlock.stdDeviationRed),
						2);
				double dbDiff = Math
						.pow(sdRatio
								* (originalBlock.stdDeviationBlue - compareBlock.stdDeviationBlue),
								2);
				double dgDiff = Math
						.pow(sdRatio
								* (originalBlock.stdDeviationGreen - compareBlock.stdDeviationGreen),
								2);
				double differenceValue = 0;
				// Skin percentages count only in human mode, weighted by ratio[2].
				if (humanMode) {
					double skinDiff = Math
							.pow(skinRatio
									* (originalBlock.percentageSkin - compareBlock.percentageSkin),
									2);
					differenceValue = Math.sqrt(hDiff + sDiff + vDiff + drDiff
							+ dbDiff + dgDiff + skinDiff);

				} else {
					differenceValue = Math.sqrt(hDiff + sDiff + vDiff + drDiff
							+ dbDiff + dgDiff);
				}

				finalValue += differenceValue;

			}
		}
		finalValue = finalValue / originalImage.getNumberOfBlock();
		return finalValue;
	}

	/**
	 * Clears the low cutOffBits bits of every channel, leaving 2^(8 - cutOffBits) levels per
	 * channel. The image is first drawn onto a TYPE_INT_RGB copy, so the lookup always works on
	 * three 8-bit bands and any alpha is dropped.
	 */
	public static BufferedImage posterize(BufferedImage originalImage,
			int cutOffBits) {
		BufferedImage tempsImage = new BufferedImage(originalImage.getWidth(),
				originalImage.getHeight(), BufferedImage.TYPE_INT_RGB);

		Graphics tempsG = tempsImage.getGraphics();
		tempsG.drawImage(originalImage, 0, 0, null);

		short lookUpArray[] = new short[256];

		for (short p = 0; p < 256; p++) {
			// Each value rounds down to a multiple of 2^cutOffBits: with cutOffBits 3, 203 becomes
			// 200 and 7 becomes 0.
			lookUpArray[p] = (short) (p - (p % (short) Math.pow(2, cutOffBits)));
		}

		// The single table is applied to all three bands.
		LookupOp lookupOp = new LookupOp(new ShortLookupTable(0, lookUpArray),
				null);
		return lookupOp.filter(tempsImage, null);
	}

	static public PosterizedImage processAndPosterize(
			ProcessedImage pchosenImage, int sectionsXY, int cutOffBits,
			double overlapPercent) {
		// Uses the same block layout as process, but stores a posterized region histogram per
		// block instead of colour statistics. The returned PosterizedImage starts with difference
		// 0.
		BufferedImage image = posterize(pchosenImage.getImage(), cutOffBits);
		PosterizedImage chosenImage = new PosterizedImage(pchosenImage
				.getFile(), 0);

		chosenImage.setBlocks(sectionsXY * sectionsXY);

		int sectionWidth = image.getWidth() / sectionsXY;
		int sectionHeight = image.getHeight() / sectionsXY;

		int overlapPixelX = (int) (sectionWidth * overlapPercent);
		int overlapPixelY = (int) (sectionHeight * overlapPercent);

		for (int i = 0; i < sectionsXY; i++) {
			for (int l = 0; l < sectionsXY; l++) {
				PosterizedImage.HistogramBlock bInfo = new PosterizedImage.HistogramBlock();

				chosenImage.setBlock(i + l * sectionsXY, bInfo);

				int startX = i * sectionWidth;
				int fineSectionWidth = sectionWidth + overlapPixelX;
				if (i == sectionsXY - 1) {
					startX -= overlapPixelX;
				} else if (i == 0) {
				} else {
					startX -= overlapPixelX;
					fineSectionWidth += overlapPixelX;
				}

				int startY = l * sectionHeight;
				int fineSectionHeight = sectionHeight + overlapPixelY;
				if (l == sectionsXY - 1) {
					startY -= overlapPixelY;
				} else if (l == 0) {
				} else {
					startY -= overlapPixelY;
					fineSectionHeight += overlapPixelY;
				}
				// getSubimage shares the posterized image's pixels, so no copy is made for each
				// block.
				BufferedImage posterizedSubImage = image.getSubimage(startX,
						startY, fineSectionWidth, fineSectionHeight);
				bInfo
						.setHistogram(buildPosterizedHistogram(
								posterizedSubImage, cutOffBits));
			}
		}

		return chosenImage;
	}

	public static TreeSet<PosterizedImage> comparePosterizedBlocks(
			ProcessedImage psourceImage, Vector<ProcessedImage> searchImages,
			int cutOffBits, int sectionsXY, int overlap,
			ImageProgressListener display, StateNotifier state) {
		TreeSet<PosterizedImage> resultSet = new TreeSet<PosterizedImage>();

		// Each search image is scored by the mean histogram distance over its blocks against the
		// source's blocks. Both sides use the same sectionsXY, cutOffBits and overlap, so block
		// indexes and histogram lengths match.
		int blocks = sectionsXY * sectionsXY;

		// overlap arrives as a whole percentage and becomes a fraction here: 25 gives 0.25.
		double overlapPercentage = overlap / 100.0;
		PosterizedImage sourceImage = processAndPosterize(psourceImage,
				sectionsXY, cutOffBits, overlapPercentage);
		int count = 0;
		for (ProcessedImage pimage : searchImages) {
			if (!holdWhilePaused(state)) {
				break;
			}
			// Progress is reported before the image is processed, so it reads 0 for the first
			// image and stays below 100 inside the loop.
			display.updateTotalProgress(pimage.getImage(), count * 100
					/ searchImages.size());
			PosterizedImage image = processAndPosterize(pimage, sectionsXY,
					cutOffBits, overlapPercentage);
			double total = 0;
			for (int i = 0; i < blocks; i++) {
				total += getPosterizedDifference(sourceImage.getBlock(i)
						.getHistogram(), image.getBlock(i).getHistogram());
			}
			// Each block difference lies between 0 and 2, and so does their average.
			total /= blocks;
			image.setDifference(total);
			resultSet.add(image);
			count++;
		}
		return resultSet;
	}

	static public TreeSet<PosterizedImage> comparePosterizedImages(
			BufferedImage sourceImage, Vector<ProcessedImage> searchImages,
			int cutOffBits, ImageProgressListener display, StateNotifier state) {
		// Values above 8 are capped so that the histogram length, 2 * 2^(24 - 3 * cutOffBits),
		// stays at least 2.
		if (cutOffBits > 8) {
			cutOffBits = 8;
		}
		TreeSet<PosterizedImage> resultSet = new TreeSet<PosterizedImage>();

		BufferedImage pSourceImage = posterize(sourceImage, cutOffBits);

		// The source histogram is built once and compared against each search image's whole-image
		// histogram.
		double sourceHistogram[] = buildPosterizedHistogram(pSourceImage,
				cutOffBits);

		for (int i = 0; i < searchImages.size() && holdWhilePaused(state); i++) {
			BufferedImage image = searchImages.get(i).getImage();
			// Unlike the block variant, progress counts the current image, so it reaches 100 on
			// the last one.
			display.updateTotalProgress(image, (i + 1) * 100
					/ searchImages.size());
			BufferedImage pImage = posterize(image, cutOffBits);

			double histogram[] = buildPosterizedHistogram(pImage, cutOffBits);

			PosterizedImage postImage = new PosterizedImage(searchImages.get(i)
					.getFile(), getPosterizedDifference(sourceHistogram,
					histogram));
			resultSet.add(postImage);
		}

		return resultSet;
	}

	/**
	 * Blocks while the search is paused, until Continue or Stop notifies on the state. Returns
	 * whether the search is still to run, so a loop ends on Stop between images.
	 */
	private static boolean holdWhilePaused(StateNotifier state) {
		// wait needs the state's monitor, and the same object is the one a resuming caller
		// notifies. The search waits at most once, and isRun is read again after waking, so a Stop
		// that arrives during the pause ends the search.
		synchronized (state) {
			if (state.isPaused() && state.isRun()) {
				try {
					state.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		return state.isRun();
	}

	private static double[] buildPosterizedHistogram(BufferedImage pImage,
			int cutOffBits) {
		// The histogram has two halves of 2^(24 - 3 * cutOffBits) bins each. The lower half counts
		// pixels of a colour that lie in regions smaller than 5% of the image, and the upper half
		// counts pixels in larger regions. So images with the same colours but different region
		// sizes still differ.
		int big = 5;
		int width = pImage.getWidth();
		int height = pImage.getHeight();
		int imageSize = width * height;
		// This is integer arithmetic: a 100 by 100 image gives a threshold of 500 pixels.
		int bigArea = imageSize * big / 100;

		double results[] = new double[2 * (int) Math.pow(2,
				24 - 3 * cutOffBits)];

		// Pixels are copied into a width-by-height array indexed [x][y], which floodfill relies on
		// for its bounds.
		int rgbs[][] = new int[width][height];

		boolean visited[][] = new boolean[width][height];

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				rgbs[x][y] = pImage.getRGB(x, y);

				// Each channel keeps its top 8 - cutOffBits bits, and the three are packed into
				// one bin index. With cutOffBits 4, red 0xA0, green 0x30 and blue 0xF0 become 10,
				// 3 and 15, which pack to 10 * 256 + 3 * 16 + 15 = 2623 out of 4096 bins.
				int oRed = (rgbs[x][y] >> (16 + cutOffBits))
						& ((int) Math.pow(2, 8 - cutOffBits) - 1);
				int oGreen = (rgbs[x][y] >> (8 + cutOffBits))
						& ((int) Math.pow(2, 8 - cutOffBits) - 1);
				int oBlue = (rgbs[x][y] >> cutOffBits)
						& ((int) Math.pow(2, 8 - cutOffBits) - 1);
				rgbs[x][y] = (oRed << (16 - 2 * cutOffBits))
						+ (oGreen << (8 - cutOffBits)) + oBlue;
			}
		}

		// Each unvisited pixel starts a region, and floodfill marks the whole region visited. So
		// every pixel is counted once, and a region's whole area lands in the bin for its colour
		// and size class.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (visited[x][y]) {
					continue;
				}
				int rgb = rgbs[x][y];
				int area = floodfill(rgbs, x, y, rgb, visited);
				if (area >= bigArea) {
					results[rgb + (int) Math.pow(2, 24 - 3 * cutOffBits)] += area;
				} else {
					results[rgb] += area;
				}
			}
		}

		// Dividing by the pixel count makes the bins sum to 1, so images of different sizes
		// compare directly.
		for (int i = 0; i < results.length; i++) {
			results[i] = results[i] / imageSize;
		}

		return results;
	}

	/**
	 * Iterative flood fill over 4-connected pixels of the same colour. It uses an explicit stack
	 * so large regions cannot overflow the call stack. Returns the size of the whole region.
	 */
	private static int floodfill(int[][] rgbs, int x, int y, int rgb,
			boolean[][] visited) {
		// Neighbours are pushed without checking; the visited and colour test on pop discards
		// repeats and other colours. x indexes the first dimension, whose length is the width, and
		// y the second.
		int total = 0;
		Stack<int[]> stack = new Stack<int[]>();
		stack.push(new int[] { x, y });
		while (!stack.empty()) {
			int xy[] = stack.pop();
			x = xy[0];
			y = xy[1];
			if (!visited[x][y] && rgbs[x][y] == rgb) {
				total++;
				visited[x][y] = true;
				if (x + 1 < rgbs.length)
					stack.push(new int[] { x + 1, y });
				if (x > 0)
					stack.push(new int[] { x - 1, y });
				if (y > 0)
					stack.push(new int[] { x, y - 1 });
				if (y + 1 < rgbs[0].length)
					stack.push(new int[] { x, y + 1 });
			}
		}
		return total;
	}

	/**
	 * Returns the sum of absolute bin differences. Since both histograms sum to 1, the result runs
	 * from 0 for identical histograms to 2 for histograms with no bin in common. Both arrays must
	 * come from the same cutOffBits so their lengths agree.
	 */
	private static double getPosterizedDifference(double originalArray[],
			double[] searchArray) {
		double totalDifference = 0;
		for (int i = 0; i < originalArray.length; i++) {
			totalDifference += Math.abs(originalArray[i] - searchArray[i]);
		}
		return totalDifference;
	}

	/**
	 * 
	 * @param originalImage
	 * @param sideLength
	 * @return
	 */
	public static BufferedImage getScaledImage(BufferedImage originalImage,
			int sideLength) {
		// Stretches the image to a sideLength square without keeping its aspect ratio; the white
		// fill shows wherever the source is transparent.
		BufferedImage newImage = new BufferedImage(sideLength, sideLength,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = newImage.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, sideLength, sideLength);
		g.drawImage(originalImage, 0, 0, sideLength, sideLength, null);
		return newImage;
	}

	/**
	 * 
	 * @param originalImage
	 * @param scale
	 * @return
	 */
	public static BufferedImage getScaledImage(BufferedImage originalImage,
			double scale) {
		// Scales both axes by the same factor with bilinear interpolation. Passing null lets the
		// op create a destination sized to the scaled bounds.
		AffineTransform at = new AffineTransform();
		at.setToScale(scale, scale);
		AffineTransformOp tx = new AffineTransformOp(at,
				AffineTransformOp.TYPE_BILINEAR);
		BufferedImage newImage = tx.filter(originalImage, null);
		return newImage;
	}

	/**
	 * Finds a similar image contained inside the searchImage using a number of
	 * variables. In this case, the default threshold level is used and the
	 * search cannot be paused or stopped.
	 * 
	 * @param originalImage
	 * @param searchImage
	 * @param steps
	 * @param gap
	 * @param maxPercent
	 * @param minPercent
	 * @param edgeORatio
	 * @param colorORatio
	 * @param mode
	 * @param display
	 * @return
	 */
	public static TreeMap<Double, ImageSearchResults> findImageIn(
			BufferedImage originalImage, BufferedImage searchImage, int steps,
			int gap, int maxPercent, int minPercent, int edgeORatio,
			int colorORatio, int mode, FindListener display) {

		// Threshold level 1 picks 200 from thresholdLevels. The new StateNotifier is running and
		// unpaused, so nothing can pause or stop this search.
		return findImageIn(originalImage, searchImage, steps, gap, 1,
				maxPercent, minPercent, edgeORatio, colorORatio, mode, display,
				new StateNotifier());
	}

	/**
	 * Finds a similar image contained inside the searchImage using a number of
	 * variables. In this case, a threshold level is implemented. Therefore,
	 * many segments are crossed off and not scanned and compared.
	 * 
	 * @param originalImage
	 * @param searchImage
	 * @param steps
	 * @param gap
	 * @param thresholdLevel
	 * @param maxPercent
	 * @param minPercent
	 * @param edgeORatio
	 * @param colorORatio
	 * @param mode
	 * @param display
	 * @param state
	 * @return
	 */
	public static TreeMap<Double, ImageSearchResults> findImageIn(
			BufferedImage originalImage, BufferedImage searchImage, int steps,
			int gap, int thresholdLevel, int maxPercent, int minPercent,
			int edgeORatio, int colorORatio, int mode, FindListener display,
			StateNotifier state) {

		// Initializing variables
		double colorRatio, edgeRatio;

		// scale and maxScale hold the same value: the source is first scaled to the maximum
		// percentage, and each step shrinks that copy further. Step i uses ((i + 1) * stepSize +
		// minScale) / maxScale of the scaled copy, which is an absolute scale of (i + 1) *
		// stepSize + minScale. With min 50, max 100 and 5 steps, the scales are 0.6, 0.7, 0.8, 0.9
		// and 1.0, so minScale itself is never tried.
		double scale = ((double) maxPercent / 100);
		double maxScale = ((double) maxPercent) / 100;
		double minScale = ((double) minPercent) / 100;
		final double searchArea = maxScale - minScale;

		// Number of random sample points that isPossible compares at each window position.
		int total = 30;

		// The percentage ratios are doubled into weights, so 50 becomes 1.0 for calculateResult.
		colorRatio = ((double) colorORatio) * 2 / 100;
		edgeRatio = ((double) edgeORatio) * 2 / 100;

		// Scale image to the maximum percentage
		originalImage = getScaledImage(originalImage, scale);

		// If the source at maximum scale does not fit inside the search image, an extra pass
		// shrinks it just enough to fit and tests it only at the top-left corner. Example: a
		// source 800 wide against a search image 600 wide gives exactScale 0.75. The height check
		// then works on that shrunk copy and multiplies the factor further.
		double exactScale = 1;
		BufferedImage exactScaledImage = originalImage;
		boolean runExact = false;
		if (exactScaledImage.getWidth() > searchImage.getWidth()) {
			exactScale *= ((double) searchImage.getWidth())
					/ exactScaledImage.getWidth();
			exactScaledImage = getScaledImage(originalImage, exactScale);
			runExact = true;
		}
		if (exactScaledImage.getHeight() > searchImage.getHeight()) {
			exactScale *= ((double) searchImage.getHeight())
					/ exactScaledImage.getHeight();
			exactScaledImage = getScaledImage(originalImage, exactScale);
			runExact = true;
		}

		Kernel hKernel = null;
		Kernel vKernel = null;
		ConvolveOp hFilter = null;
		ConvolveOp vFilter = null;
		AlphaComposite alpha = null;
		ColorConvertOp grayFilter = null;
		LookupOp thresholdOp = null;
		BufferedImage searchEImage = null;

		// Builds the edge maps. The search image is converted to gray and convolved with
		// horizontal and vertical Sobel kernels. Both results are blended at half opacity, and a
		// lookup turns values below 16 into 0 and the rest into 255. The source goes through the
		// same steps at each scale, so edge pixels can later be matched by equality.
		if (mode == EDGE_AND_COLOR_MODE || mode == EDGE_MODE) {
			hKernel = new Kernel(3, 3, new float[] { 1, 2, 1, 0, 0, 0, -1, -2,
					-1 });
			// EDGE_NO_OP copies the one-pixel border unfiltered instead of zeroing it.
			hFilter = new ConvolveOp(hKernel, ConvolveOp.EDGE_NO_OP, null);
			vKernel = new Kernel(3, 3, new float[] { -1, 0, 1, -2, 0, 2, -1, 0,
					1 });
			vFilter = new ConvolveOp(vKernel, ConvolveOp.EDGE_NO_OP, null);
			alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

			grayFilter = new ColorConvertOp(ColorSpace
					.getInstance(ColorSpace.CS_GRAY), null);

			short thresholdArray[] = new short[256];
			int threshold = 16, tmin = 0, tmax = 255;
			for (int p = 0; p < 256; p++) {
				if (p < threshold) {
					thresholdArray[p] = (short) tmin;
				} else {
					thresholdArray[p] = (short) tmax;
				}
			}
			thresholdOp = new LookupOp(new ShortLookupTable(0, thresholdArray),
					null);

			BufferedImage search0 = new BufferedImage(searchImage.getWidth(),
					searchImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			// Drawing into the gray image made from a blank RGB image converts the search image to
			// grayscale on the way in.
			BufferedImage searchGray = grayFilter.filter(search0, null);
			Graphics gSearch = searchGray.getGraphics();
			gSearch.drawImage(searchImage, 0, 0, null);
			BufferedImage searchhImage = hFilter.filter(searchGray, null);
			BufferedImage searchvImage = vFilter.filter(searchGray, null);

			searchEImage = new BufferedImage(searchGray.getWidth(), searchGray
					.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2dSearch = (Graphics2D) searchEImage.getGraphics();
			g2dSearch.setComposite(alpha);
			g2dSearch.drawImage(searchhImage, 0, 0, null);
			g2dSearch.drawImage(searchvImage, 0, 0, null);

			// The ARGB blend is drawn onto an RGB image before the lookup, so the table sees three
			// bands and no alpha.
			BufferedImage tempsImage = new BufferedImage(searchEImage
					.getWidth(), searchEImage.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics tempsG = tempsImage.getGraphics();
			tempsG.drawImage(searchEImage, 0, 0, null);
			searchEImage = thresholdOp.filter(tempsImage, null);
		}
		double stepSize = (searchArea) / steps;

		TreeMap<Double, ImageSearchResults> results = new TreeMap<Double, ImageSearchResults>();

		// The progress total counts every window position over all steps, and the exact-fit pass
		// adds one more.
		int totalSearches = getTotalSearches(steps, maxScale, minScale,
				originalImage.getWidth(), originalImage.getHeight(),
				searchImage.getWidth(), searchImage.getHeight(), gap);
		int currentSearches = 0;
		if (runExact) {
			totalSearches++;
			// The return value is ignored here; the main loop's own isRun check ends the search
			// after a Stop.
			holdWhilePaused(state);
			BufferedImage sourceImage = exactScaledImage;

			int width = exactScaledImage.getWidth();
			int height = exactScaledImage.getHeight();

			int xPoints[] = new int[total];
			int yPoints[] = new int[total];
			for (int k = 0; k < total; k++) {

				// Sample points are chosen at random for each scale, within the scaled source's
				// bounds, and reused at every position. That keeps them valid in both the source
				// and any window of the same size.
				xPoints[k] = (int) (Math.random() * (width));
				yPoints[k] = (int) (Math.random() * (height));

			}

			int originalERGB[] = null;

			if (mode == EDGE_AND_COLOR_MODE || mode == EDGE_MODE) {

				BufferedImage source0 = new BufferedImage(sourceImage.getWidth(),
						sourceImage.getHeight(), BufferedImage.TYPE_INT_RGB);
				BufferedImage sourceGray = grayFilter.filter(source0, null);
				Graphics g = sourceGray.getGraphics();
				g.drawImage(sourceImage, 0, 0, null);
				BufferedImage sourcehImage = hFilter.filter(sourceGray, null);
				BufferedImage sourcevImage = vFilter.filter(sourceGray, null);
				BufferedImage sourceEImage = new BufferedImage(sourceGray.getWidth(),
						sourceGray.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = (Graphics2D) sourceEImage.getGraphics();
				g2d.setComposite(alpha);
				g2d.drawImage(sourcehImage, 0, 0, null);
				g2d.drawImage(sourcevImage, 0, 0, null);

				BufferedImage temptImage = new BufferedImage(sourceEImage.getWidth(),
						sourceEImage.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics temptG = temptImage.getGraphics();
				temptG.drawImage(sourceEImage, 0, 0, null);
				sourceEImage = thresholdOp.filter(temptImage, null);
				originalERGB = sourceEImage.getRGB(0, 0, width, height, null, 0,
						width);

			}
			double difference = calculateResult(sourceImage, searchImage,
					originalERGB, searchEImage, mode, 0, 0, colorRatio,
					edgeRatio, xPoints, yPoints, thresholdLevels[thresholdLevel]);
			// A result of -1 from calculateResult means the sample test rejected the position, so
			// nothing is stored.
			if (difference != -1) {
				ImageSearchResults result = new ImageSearchResults(0, 0, exactScale * scale, difference);
				putResult(results, result);

			}
			currentSearches++;
			int percentage = (int) ((currentSearches) * 100.0 / totalSearches);

			display.notifyProcess(0, 0, exactScale * scale, percentage);
		}
		// Main loop that runs through the desired number of steps
		for (int i = 0; i < steps && state.isRun(); i++) {
			holdWhilePaused(state);
			// Scale of originalImage for this step
			BufferedImage sourceImage = getScaledImage(originalImage, (((i + 1) * stepSize) + minScale)
					/ maxScale);

			// Variables needed for panning in searchImage
			int width = sourceImage.getWidth();
			int height = sourceImage.getHeight();

			int xPoints[] = new int[total];
			int yPoints[] = new int[total];
			for (int k = 0; k < total; k++) {

				xPoints[k] = (int) (Math.random() * (width));
				yPoints[k] = (int) (Math.random() * (height));

			}

			int originalERGB[] = null;

			if (mode == EDGE_AND_COLOR_MODE || mode == EDGE_MODE) {

				BufferedImage source0 = new BufferedImage(sourceImage.getWidth(),
						sourceImage.getHeight(), BufferedImage.TYPE_INT_RGB);
				BufferedImage sourceGray = grayFilter.filter(source0, null);
				Graphics g = sourceGray.getGraphics();
				g.drawImage(sourceImage, 0, 0, null);
				BufferedImage sourcehImage = hFilter.filter(sourceGray, null);
				BufferedImage sourcevImage = vFilter.filter(sourceGray, null);
				BufferedImage sourceEImage = new BufferedImage(sourceGray.getWidth(),
						sourceGray.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = (Graphics2D) sourceEImage.getGraphics();
				g2d.setComposite(alpha);
				g2d.drawImage(sourcehImage, 0, 0, null);
				g2d.drawImage(sourcevImage, 0, 0, null);

				BufferedImage temptImage = new BufferedImage(sourceEImage.getWidth(),
						sourceEImage.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics temptG = temptImage.getGraphics();
				temptG.drawImage(sourceEImage, 0, 0, null);
				sourceEImage = thresholdOp.filter(temptImage, null);
				originalERGB = sourceEImage.getRGB(0, 0, width, height, null, 0,
						width);

			}

			// Goes through every block in searchImage
			if (sourceImage.getWidth() <= searchImage.getWidth()
					&& sourceImage.getHeight() <= searchImage.getHeight()) {
				// Window starts go up in steps of gap, and the last start still keeps the whole
				// source inside the search image. With search width 100, source width 40 and gap
				// 25, x takes 0, 25 and 50.
				for (int x = 0; (x <= searchImage.getWidth() - width) && state.isRun(); x += gap) {
					for (int y = 0; (y <= searchImage.getHeight() - height)
							&& state.isRun(); y += gap) {
						holdWhilePaused(state);

						double difference = calculateResult(sourceImage,
								searchImage, originalERGB, searchEImage, mode,
								x, y, colorRatio, edgeRatio, xPoints, yPoints, thresholdLevels[thresholdLevel]);
						if (difference != -1) {

							// The stored scale is absolute, relative to the source's original
							// size.
							ImageSearchResults result = new ImageSearchResults(
									x, y, (((i + 1) * stepSize) + minScale)
											/ maxScale * scale, difference);
							putResult(results, result);

						}
						currentSearches++;
						int percentage = (int) ((currentSearches) * 100.0 / totalSearches);

						display.notifyProcess(x, y, (((i + 1) * stepSize) + minScale)
								/ maxScale
								* scale, percentage);
					}
				}
			} else {
				// When the source does not fit, progress still advances by the position count that
				// getTotalSearches' formula gives. Java division truncates toward zero, so a
				// window up to gap - 1 pixels too large still counts once: search width 100,
				// window 105 and gap 10 give 0 + 1.
				int xTotal = ((searchImage.getWidth() - width) / gap) + 1;
				int yTotal = ((searchImage.getHeight() - height) / gap) + 1;
				if (xTotal > 0 && yTotal > 0) {
					currentSearches += xTotal * yTotal;
					int percentage = (int) ((currentSearches) * 100.0 / totalSearches);

					display.notifyProcess(0, 0, 0, percentage);
				}
			}
		}

		return results;
	}

	/**
	 * Keys a result by its difference. Where that key is already taken, the result takes the next
	 * free Double above it as its difference, so equal differences are all kept and each key still
	 * agrees with getDifference. The taken keys above a difference form a run; its end is found by
	 * doubling the step and then halving it.
	 */
	private static void putResult(TreeMap<Double, ImageSearchResults> results,
			ImageSearchResults result) {
		// For the non-negative differences stored here, adding 1 to the bit pattern gives the next
		// larger double. Example: if d and the next two doubles above it are all keys, the probes
		// try offsets 0, 1 and 3 and find 3 free. Halving then tests 2, which is taken, so the
		// result goes in at offset 3. free only ever holds an offset confirmed absent, so the
		// chosen key is never already in the map.
		long bits = Double.doubleToLongBits(result.getDifference());
		long taken = -1, free = 0;
		while (results.containsKey(Double.longBitsToDouble(bits + free))) {
			taken = free;
			free = free * 2 + 1;
		}
		while (free - taken > 1) {
			long middle = (taken + free) / 2;
			if (results.containsKey(Double.longBitsToDouble(bits + middle))) {
				taken = middle;
			} else {
				free = middle;
			}
		}
		result.setDifference(Double.longBitsToDouble(bits + free));
		results.put(result.getDifference(), result);
	}

	private static double calculateResult(BufferedImage sourceImage,
			BufferedImage searchImage, int originalERGB[],
			BufferedImage searchEImage, int mode, int x, int y,
			double colorRatio, double edgeRatio, int xPoints[], int yPoints[],
			int threshold) {
		// Compares the source with the same-sized window of the search image at (x, y);
		// getSubimage shares pixels, so nothing is copied. Returns the mode's distance, where
		// lower means more similar, or -1 when the sample test rejects the window.
		int width = sourceImage.getWidth();
		int height = sourceImage.getHeight();
		BufferedImage subImage = searchImage.getSubimage(x, y, width, height);

		int compareERGB[] = null;

		if (mode == EDGE_AND_COLOR_MODE || mode == EDGE_MODE) {
			// The edge window is cut at the same position from the search edge map built once in
			// findImageIn.
			BufferedImage subEImage = (searchEImage.getSubimage(x, y, width,
					height));
			compareERGB = subEImage.getRGB(0, 0, width, height, null, 0, width);
		}

		// Sampled points rule out clearly different regions before the full comparison
		if (mode == EDGE_MODE
				|| isPossible(xPoints, yPoints, sourceImage, subImage, width,
						height, threshold)) {
			int originalRGB[] = sourceImage.getRGB(0, 0, width, height, null,
					0, width);
			int compareRGB[] = subImage.getRGB(0, 0, width, height, null, 0,
					width);

			double difference = 0.0;
			if (mode == EDGE_MODE) {
				difference = (getEdgeDifference(originalERGB, compareERGB));
			} else if (mode == COLOR_MODE) {
				difference = getDifference(originalRGB, compareRGB);

			} else {
				// Combined mode weights the squared distances. With both ratios at 1, a colour
				// distance of 30 and an edge distance of 0.5 give sqrt(900 + 0.25), about 30.004.
				// The colour term can reach about 441, while the edge term stays within 0 to 1.
				difference = Math.sqrt(
						colorRatio
								* Math.pow(getDifference(originalRGB,
										compareRGB), 2)
								+ edgeRatio
								* Math.pow(getEdgeDifference(originalERGB,
										compareERGB), 2));
			}
			return difference;
		} else {
			return -1;
		}
	}

	public static TreeMap<Double, ImageSearchResults> findInDir(
			BufferedImage originalImage, Vector<ProcessedImage> files,
			WithinImageSettings settings, ImageProgressListener display,
			StateNotifier state) {
		// Runs findImageIn on each image with the wizard settings and keeps the
		// settings.getResults() smallest differences overall. The anonymous FindListener forwards
		// per-position progress to the ImageProgressListener.
		TreeMap<Double, ImageSearchResults> results = new TreeMap<Double, ImageSearchResults>();
		final ImageProgressListener displayf = display;
		FindListener listener = new FindListener() {
			public void notifyProcess(int x, int y, double scale, int percentage) {
				displayf.updateProgress(x, y, scale, percentage);
			}
		};
		int i = 0;
		for (int k = 0; k < files.size() && state.isRun(); k++) {
			holdWhilePaused(state);
			ProcessedImage pImage = files.elementAt(k);
			BufferedImage image = pImage.getImage();
			TreeMap<Double, ImageSearchResults> result = findImageIn(
					originalImage, image, settings
							.getNumberOfSearches(), settings.getGap(), settings
							.getThreshold(), settings.getMaxPercentage(),
					settings.getMinPercentage(), settings.getEdgeRatio(),
					settings.getColorRatio(), settings.getMode(), listener,
					state);
			// headMap excludes the key at index n, so the trimmed map keeps exactly the n smallest
			// keys. With n = 3 and keys 1, 2, 5 and 9, the cut is at 9 and 1, 2 and 5 remain.
			if (result.size() > settings.getResults()) {
				SortedMap resultCut = result.headMap((Double) result.keySet().toArray()[settings
						.getResults()]);
				result = new TreeMap<Double, ImageSearchResults>(resultCut);
			}
			// Each result is tagged with its image and file path. putResult moves it to a free key
			// if another image already produced the same difference.
			for (ImageSearchResults imageResult : result.values()) {
				imageResult.setOriginalImage(image);
				imageResult.setName(pImage.getFile().getAbsolutePath());
				putResult(results, imageResult);
			}
			if (results.size() > settings.getResults()) {
				SortedMap resultCut = results.headMap((Double) results.keySet()
						.toArray()[settings.getResults()]);
				results = new TreeMap<Double, ImageSearchResults>(resultCut);
			}
			// i runs one ahead of k until the last file, so progress shows the next image at (k +
			// 1) * 100 / size. On the last file j becomes the file count and progress reads 100,
			// and a single file gives 100 at once.
			int j = 0;
			if (i != files.size() - 1) {
				i++;
				j = i;
			} else {
				j = i + 1;
			}
			display.updateTotalProgress(files.get(i).getImage(),
					(int) (j * 100.0 / files.size()));
		}
		return results;
	}

	/**
	 * Computes the mean Euclidean RGB distance per pixel, from 0 for identical pixels to about
	 * 441.7 for black against white; alpha is ignored. Both arrays are read at the same indexes,
	 * so they must be the same length.
	 */
	private static double getDifference(int originalRGB[], int compareRGB[]) {
		double difference = 0.0;
		for (int k = 0; k < originalRGB.length; k++) {

			int oRed = (originalRGB[k] >> 16) & 0xFF;
			int oGreen = (originalRGB[k] >> 8) & 0xFF;
			int oBlue = (originalRGB[k]) & 0xFF;

			int nRed = (compareRGB[k] >> 16) & 0xFF;
			int nGreen = (compareRGB[k] >> 8) & 0xFF;
			int nBlue = (compareRGB[k]) & 0xFF;

			// use distance formula to determine differences
			double redDiff = Math.pow(oRed - nRed, 2);
			double greenDiff = Math.pow(oGreen - nGreen, 2);
			double blueDiff = Math.pow(oBlue - nBlue, 2);

			difference += Math.sqrt(redDiff + greenDiff + blueDiff);
		}
		difference = difference / (originalRGB.length);
		return difference;
	}

	static private double getEdgeDifference(int originalRGB[], int compareRGB[]) {
		// Only the red channel is read, since each channel of the thresholded edge map is 0 or
		// 255. The method counts pixels that are edges in both maps and returns one minus their
		// share, so matching background does not lower the score: 1,200 shared edge pixels out of
		// 10,000 give 0.88.
		double edges = 0.0;

		for (int k = 0; k < originalRGB.length; k++) {

			int oRed = (originalRGB[k] >> 16) & 0xFF;

			int nRed = (compareRGB[k] >> 16) & 0xFF;

			if (oRed == 255 && nRed == 255) {
				edges++;
			}

		}
		edges = edges / (originalRGB.length);
		return 1 - edges;
	}

	public static int getTotalSearches(int steps, double maxScale,
			double minScale, int tWidth, int tHeight, int sWidth, int sHeight,
			int gap) {
		// Predicts how many window positions findImageIn will visit, for its progress percentage.
		// Example: tWidth 200, minScale 0.5, maxScale 1 and 5 steps give a first-step width of
		// (int)(200 * 0.6) + 1 = 121. A search width of 400 with gap 10 then gives (400 - 121) /
		// 10 + 1 = 28 columns.
		int total = 0;
		double stepSize = (maxScale - minScale) / steps;
		for (int i = 0; i < steps; i++) {
			// The integer division follows the same window count as the skipped branch in
			// findImageIn. Steps where the window does not fit add nothing.
			int width = (int) ((tWidth) * (((i + 1) * stepSize) + minScale) / maxScale) + 1;
			int height = (int) ((tHeight) * (((i + 1) * stepSize) + minScale) / maxScale) + 1;
			int xTotal = ((sWidth - width) / gap) + 1;
			int yTotal = ((sHeight - height) / gap) + 1;
			if (xTotal > 0 && yTotal > 0) {
				total += (xTotal) * (yTotal);
			}
		}
		return total;
	}

	private static boolean isPossible(int[] xPoints, int[] yPoints,
			BufferedImage sourceImage, BufferedImage searchImage, int width,
			int height, int maxDiff) {
		// Reads the sample points at the same coordinates in the source and in the window. The
		// window passes only when the mean RGB distance of those points is strictly below maxDiff,
		// so with maxDiff 200 a mean of exactly 200 is rejected.
		int total = xPoints.length;
		int[] sourceRGB = new int[total];
		int[] searchRGB = new int[total];
		for (int i = 0; i < total; i++) {
			sourceRGB[i] = sourceImage.getRGB(xPoints[i], yPoints[i]);
			searchRGB[i] = searchImage.getRGB(xPoints[i], yPoints[i]);
		}
		double difference = getDifference(sourceRGB, searchRGB);
		if (difference < maxDiff) {
			return true;
		}
		return false;
	}

	public static TreeMap<Double, ImageSearchResults> groupResults(
			TreeMap<Double, ImageSearchResults> results, int gap,
			int numberOfResults) {
		// Repeatedly keeps the lowest remaining difference and drops near-duplicates of it. A
		// near-duplicate is on the same image, at exactly the same scale, within 2 * gap in both x
		// and y, and has a difference under 1.5 times the kept one. The work is done on a copy, so
		// the caller's map is not changed.
		TreeMap<Double, ImageSearchResults> newResults = new TreeMap<Double, ImageSearchResults>();
		TreeMap<Double, ImageSearchResults> copyResults = new TreeMap<Double, ImageSearchResults>(
				results);
		for (int i = 0; copyResults.size() > 0 && i < numberOfResults; i++) {
			ImageSearchResults result = copyResults.get(copyResults.firstKey());
			newResults.put(result.getDifference(), result);
			ArrayList toBeDeleted = new ArrayList();
			// Values arrive in ascending order of difference, so the scan stops at the first one
			// at or above 1.5 times the best. With a best of 0 nothing is below the bound, so no
			// other result is dropped.
			for (ImageSearchResults similarResult : copyResults.values()) {
				if (similarResult.getDifference() < (result.getDifference() * 1.5)) {
					// A result with no image set, as findImageIn leaves it, is treated as being on
					// the same image.
					if (similarResult.getOriginalImage() == result
							.getOriginalImage()
							|| similarResult.getOriginalImage() == null) {
						if (similarResult.getScale() == result.getScale()) {
							// With gap 5, a kept result at (100, 100) with difference 10 absorbs
							// one at (108, 95) with difference 14. Both offsets are under 10, and
							// 14 is under 15.
							if (Math.abs(similarResult.getX() - result.getX()) < 2 * gap) {
								if (Math.abs(similarResult.getY() - result
										.getY()) < 2 * gap) {
									if (similarResult != result) {
										// Deleting by difference works because putResult keeps
										// each key equal to its result's difference.
										toBeDeleted.add(similarResult
												.getDifference());
									}
								}
							}
						}
					}
				} else {
					break;
				}
			}
			for (Object del : toBeDeleted) {
				copyResults.remove(del);
			}
			// The kept result is never added to toBeDeleted, so it is still the first key.
			// Removing it here lets the next pass pick the next best result.
			copyResults.remove(copyResults.firstKey());
		}
		return newResults;
	}

	/**
	 * Holds one candidate match: the window's top-left corner in the search image, the absolute
	 * scale of the source, and the difference. findInDir also sets the searched image and its file
	 * path. putResult may overwrite the difference so that it stays unique as a map key.
	 */
	public static class ImageSearchResults {
		private int x;

		private int y;

		private double scale;

		private double difference;

		private BufferedImage originalImage;

		private String name;

		public ImageSearchResults(int x, int y, double scale, double difference) {
			this.x = x;
			this.y = y;
			this.scale = scale;
			this.difference = difference;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getScale() {
			return scale;
		}

		public double getDifference() {
			return difference;
		}

		public BufferedImage getOriginalImage() {
			return originalImage;
		}

		public void setOriginalImage(BufferedImage originalImage) {
			this.originalImage = originalImage;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public void setDifference(double difference) {
			this.difference = difference;
		}

		public void setScale(double scale) {
			this.scale = scale;
		}

		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			this.y = y;
		}
	}

	/**
	 * Holds the run and pause flags shared between a running search and whatever controls it.
	 * volatile makes each change visible to the loops that poll the flags. The setters only
	 * assign, so a caller that lifts a pause or stops must also notify on this object, holding its
	 * lock, to wake a search blocked in holdWhilePaused.
	 */
	public static class StateNotifier {
		private volatile boolean run = true;

		private volatile boolean paused = false;

		public boolean isRun() {
			return run;
		}

		public void setRun(boolean run) {
			this.run = run;
		}

		public boolean isPaused() {
			return paused;
		}

		public void setPaused(boolean paused) {
			this.paused = paused;
		}

	}
}
