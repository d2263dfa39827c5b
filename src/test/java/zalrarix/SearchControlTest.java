/*
 * Builds ProgressPanel searches directly, outside the wizard, to check that Pause followed by Stop
 * or Continue still ends each kind of search with results. It also checks four rules: the block
 * overlap changes the result, the threshold name in a parameters report, the folder walk, and the
 * image file filter. Results arrive through a ResultsListener that puts each ShowResultsPanel on a
 * queue. The test thread takes them from that queue with a time limit.
 */
package zalrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zalrarix.Gui.*;

import zalrarix.ImageProcessor.StateNotifier;
import zalrarix.wizard.SimilarImageSettings;
import zalrarix.wizard.SimilarPosterizedBlocksSettings;
import zalrarix.wizard.SimilarPosterizedImageSettings;
import zalrarix.wizard.WithinImageSettings;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Pause and Stop of running searches, and the rules the searches and their reports rest on.
 */
class SearchControlTest {

    /**
     * JUnit makes a new instance for each test, so the queue starts empty. The listener may add to
     * it from any thread, and poll waits up to 30 seconds.
     */
    private final BlockingQueue<ShowResultsPanel> delivered = new LinkedBlockingQueue<ShowResultsPanel>();

    /**
     * Starts a search, pauses it at once, then presses Stop or Continue while it waits, and returns
     * what it shows.
     */
    private ShowResultsPanel pauseThen(String button, Function<ResultsListener, ProgressPanel> search) throws Exception {
        // Pause is pressed in the same event-thread task that starts the search. A doClick time of
        // 0 means no pressed delay on the event thread.
        ProgressPanel progress = onEdt(() -> {
            ProgressPanel started = search.apply((p, results, title) -> delivered.add(results));
            find(started, JButton.class, b -> "Pause".equals(b.getText())).doClick(0);
            return started;
        });
        // The one-second sleep gives the search time to reach its paused wait before Stop or
        // Continue is pressed.
        Thread.sleep(1000);
        onEdt(() -> {
            find(progress, JButton.class, b -> button.equals(b.getText())).doClick();
            return null;
        });
        ShowResultsPanel results = delivered.poll(30, TimeUnit.SECONDS);
        assertNotNull(results, "the search ends and shows its results");
        return results;
    }

    @Test
    void stopEndsAPausedSearchWithinTheImagesOfAFolder() throws Exception {
        // The 900 by 700 target makes each search long enough to be paused part-way. All three
        // folder entries are the same ProcessedImage object.
        File big = write(noise(900, 700, 3), new File(DIR.getParentFile(), "big.png"));
        WithinImageSettings settings = new WithinImageSettings(3, 100, 50, 2, 50, 50, 1, 0, 50);

        pauseThen("Stop", listener -> new ProgressPanel(listener, new ProcessedImage(CROP), "crop.png",
                new Vector<ProcessedImage>(Collections.nCopies(3, new ProcessedImage(big))), settings));
    }

    @Test
    void pauseAndStopHoldAndEndThePosterizedSearches() throws Exception {
        Vector<ProcessedImage> images = new Vector<ProcessedImage>(Collections.nCopies(8, new ProcessedImage(SCENE)));

        SimilarPosterizedImageSettings posterizedSettings = new SimilarPosterizedImageSettings(4);
        posterizedSettings.setSearchFolder(DIR);
        ShowResultsPanel posterized = pauseThen("Stop", listener -> new ProgressPanel(listener, new ProcessedImage(SOURCE),
                "source.png", images, posterizedSettings));
        // A stopped search must list fewer than the eight images it was given. This shows it ended
        // early rather than finishing.
        assertTrue(items(find(posterized, JList.class, l -> true)).size() < images.size());
        SimilarPosterizedBlocksSettings blocksSettings = new SimilarPosterizedBlocksSettings(4, 2, 0);
        blocksSettings.setSearchFolder(DIR);
        ShowResultsPanel blocks = pauseThen("Stop", listener -> new ProgressPanel(listener, new ProcessedImage(SOURCE),
                "source.png", images, blocksSettings));
        assertTrue(items(find(blocks, JList.class, l -> true)).size() < images.size());
    }

    @Test
    void continueResumesAPausedSimilarImagesSearch() throws Exception {
        Vector<ProcessedImage> images = new Vector<ProcessedImage>(Collections.nCopies(8, new ProcessedImage(SCENE)));
        SimilarImageSettings settings = new SimilarImageSettings(Preferences.RGB, 0.5, 0.5, 0.5, 5, 0);
        settings.setSearchFolder(DIR);

        pauseThen("Continue", listener -> new ProgressPanel(listener, new ProcessedImage(SOURCE), "source.png", images, settings));
    }

    @Test
    void posterizedBlocksUseTheOverlap() {
        // This proxy answers every listener call with null, so the comparisons run without
        // reporting progress anywhere.
        ImageProgressListener quiet = (ImageProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ImageProgressListener.class}, (proxy, method, args) -> null);
        Vector<ProcessedImage> images = new Vector<ProcessedImage>(Collections.singleton(new ProcessedImage(OTHER)));

        // The same images are compared with an overlap of 0 and of 50. The best result's
        // difference must change between them.
        double none = ImageProcessor.comparePosterizedBlocks(new ProcessedImage(SCENE), images, 4, 2, 0, quiet,
                new StateNotifier()).first().getDifference();
        double half = ImageProcessor.comparePosterizedBlocks(new ProcessedImage(SCENE), images, 4, 2, 50, quiet,
                new StateNotifier()).first().getDifference();
        assertNotEquals(none, half);
    }

    @Test
    void parametersReportNamesTheThresholdAsTheControlsNumberIt() {
        String[] names = {"High", "Medium", "Low"};
        // The threshold number indexes the names, so 0 must read High, 1 Medium and 2 Low in the
        // report's table cell.
        for (int threshold = 0; threshold < names.length; threshold++) {
            String report = new WithinImageSettings(1, 100, 0, 2, 50, 50, 5, threshold, 50).toString();
            assertTrue(report.contains("<b>Threshold Level:</b>  </td><td>" + names[threshold] + "</td>"), report);
        }
    }

    @Test
    void folderWalkListsTheImagesImageIOReadsAndClosesEveryFile() throws Exception {
        File folder = Files.createTempDirectory("walk").toFile();
        write(noise(20, 20, 4), new File(folder, "a.png"));
        // A PPM image, which ImageIO has no reader for
        Files.write(new File(folder, "b.ppm").toPath(), "P6\n1 1\n255\n\0\0\0".getBytes());

        // Only a.png counts, because ImageIO has no reader for the PPM file.
        assertEquals(1, ImageProcessor.search(folder).size());
        // On Linux, /proc/self/fd lists this process's open files. After the walk, none may still
        // point inside the folder.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(open.getCanonicalPath().startsWith(folder.getCanonicalPath()), open.getCanonicalPath());
        }
    }

    @Test
    void imageFilterShowsFoldersAndImagesOnly() {
        ImageFilter filter = new ImageFilter();

        assertTrue(filter.accept(DIR));
        assertTrue(filter.accept(new File("photo.JPG")));
        assertTrue(filter.accept(SCENE));
        assertFalse(filter.accept(new File(DIR, "notes.txt")));
        // A bare "png" is rejected, because accept requires the dot before the extension.
        assertFalse(filter.accept(new File("png")));
    }
}
