/*
 * Drives the search wizard through the Gui helpers for each comparison method: similar images by
 * original, posterized or block images, and a source found within one image or within a folder.
 * Each test then reads the resulting JList to check order, counts, positions and differences.
 * Every test starts with preferences.dat removed and ends with closeAll, so stored settings and
 * open windows do not carry over between tests. Swing state is read and changed only inside onEdt,
 * and redPixels paints a panel off-screen to count pure red pixels as evidence of the drawn match
 * box.
 */
package zalrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zalrarix.Gui.*;

import zalrarix.ImageProcessor.ImageSearchResults;
import zalrarix.wizard.SetupWizard;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Each kind of search run from the wizard to its results tab.
 */
class SearchTest {

    @BeforeEach
    void freshPreferences() {
        // Deleting the stored preferences makes each run start from default settings, since
        // settings ticked as default are written to this file; the delete result is ignored, so an
        // absent file is fine.
        new java.io.File("preferences.dat").delete();
    }

    @AfterEach
    void close() {
        // Runs after every test, pass or fail, so windows left open by one test are not still
        // there for the next.
        closeAll();
    }

    /**
     * The same flow runs once per colour mode, and the mode is the button clicked on the step
     * after the folder is chosen.
     */
    @ParameterizedTest
    @ValueSource(strings = {"RGB", "HSV", "Human mode"})
    void similarImagesAreListedByDifferenceWithTheCopyFirst(String colorMode) {
        SetupWizard wizard = start();
        // Picks SOURCE as the image, the similar-images method using original images, and DIR as
        // the folder to search.
        choose(wizard, SOURCE, SIMILAR, "Use original images", DIR);
        click(wizard, "Next >");
        click(wizard, colorMode);
        List<Object> images = items(find(finish(wizard), JList.class));

        // The folder's three images, the one in the sub-folder included, and not notes.txt
        assertEquals(3, images.size());
        // The source's exact copy SCENE must come first with a difference of exactly zero.
        assertEquals(SCENE, ((ProcessedImage) images.get(0)).getFile());
        assertEquals(0.0, ((ProcessedImage) images.get(0)).getComparedValue());
        // The strict less-than checks that the list ascends by difference and that no two entries
        // tie.
        for (int i = 1; i < images.size(); i++) {
            assertTrue(((ProcessedImage) images.get(i - 1)).getComparedValue() < ((ProcessedImage) images.get(i)).getComparedValue());
        }
    }

    @Test
    void similarImagesWithTheSameDifferenceAreBothListed() {
        // COPIES holds images that are equally different from SOURCE, and a count of three shows
        // they are not merged into one entry.
        List<Object> images = items(find(search(SIMILAR, "Use original images", SOURCE, COPIES), JList.class));

        assertEquals(3, images.size());
    }

    @Test
    void posterizedImagesAreListedByDifferenceWithTheCopyFirst() {
        List<Object> images = items(find(search(SIMILAR, "Use posterized images in search", SOURCE, DIR), JList.class));

        assertEquals(3, images.size());
        PosterizedImage copy = (PosterizedImage) images.get(0);
        assertEquals(SCENE, copy.getImageFile());
        assertEquals(0.0, copy.getDifference());
        // An entry compared with itself must give 0, which keeps compareTo consistent with the
        // ordering used for the list.
        assertEquals(0, copy.compareTo(copy));
        // Only <= is required here, because the two remaining entries may have equal posterized
        // differences.
        assertTrue(((PosterizedImage) images.get(1)).getDifference() <= ((PosterizedImage) images.get(2)).getDifference());
    }

    @Test
    void posterizedImagesCountTheSizesOfTheirRegions() {
        List<Object> images = items(find(search(SIMILAR, "Use posterized images in search", HALVES, REGIONS), JList.class));

        // The source's two big regions against the same colours split at x 120, then in 2 x 2 squares
        assertEquals("sixty.png", ((PosterizedImage) images.get(0)).getImageFile().getName());
        // The 1e-9 tolerance absorbs floating-point error in the region-size sums, with the split
        // image first at 0.2 and the second image at 2.0.
        assertEquals(0.2, ((PosterizedImage) images.get(0)).getDifference(), 1e-9);
        assertEquals(2.0, ((PosterizedImage) images.get(1)).getDifference(), 1e-9);
    }

    @Test
    void posterizedBlocksAreListedByDifferenceWithTheCopyFirst() {
        // The "more detailed search" option also yields PosterizedImage entries, so the same
        // copy-first check applies.
        List<Object> images = items(find(search(SIMILAR, "more detailed search", SOURCE, DIR), JList.class));

        assertEquals(3, images.size());
        assertEquals(SCENE, ((PosterizedImage) images.get(0)).getImageFile());
        assertEquals(0.0, ((PosterizedImage) images.get(0)).getDifference());
    }

    @Test
    void sourceIsFoundWithinOneImageAndSelectingAMatchDrawsItsBox() {
        // The null is passed because a search within one image has no comparison option to choose.
        ShowResultsPanel results = search(WITHIN_IMAGE, null, CROP, SCENE);
        JList list = find(results, JList.class);
        List<Object> matches = items(list);
        ImageSearchResults best = (ImageSearchResults) matches.get(0);
        // The best match lies at x 60, y 50 in SCENE at full scale 1.0.
        assertEquals(60, best.getX());
        assertEquals(50, best.getY());
        assertEquals(1.0, best.getScale());

        // Picks the ImageJPanel whose parent also holds a check box, which singles out the search
        // image among the result panels.
        ImageJPanel searchImage = find(results, ImageJPanel.class, p -> find(p.getParent(), JCheckBox.class) != null);
        // Zero red before any selection shows that the box is drawn only for a selected match.
        assertEquals(0, redPixels(searchImage));
        // The selection is changed on the event thread like all Swing state here; the lambda
        // returns null because onEdt expects a result.
        onEdt(() -> {
            list.setSelectedIndex(0);
            return null;
        });
        // The threshold of more than 100 red pixels leaves room for the exact size of the box
        // outline.
        assertTrue(redPixels(searchImage) > 100);

        // Omitting similar results drops matches next to better ones; unticking brings them back
        click(results, "Omit similar results");
        List<Object> grouped = items(list);
        assertNotEquals(matches, grouped);
        // The best match must survive grouping and stay first.
        assertEquals(best, grouped.get(0));
        click(results, "Omit similar results");
        // Unticking restores the exact original list, order included.
        assertEquals(matches, items(list));
    }

    @Test
    void sourceIsFoundWithinEveryImageOfAFolder() {
        ShowResultsPanel results = search(WITHIN_DIR, null, CROP, DIR);
        JList list = find(results, JList.class);
        List<Object> matches = items(list);

        ImageSearchResults best = (ImageSearchResults) matches.get(0);
        // getName holds the absolute path of the image a match was found in, which tells matches
        // from different files apart.
        assertEquals(SCENE.getAbsolutePath(), best.getName());
        assertEquals(60, best.getX());
        assertEquals(50, best.getY());
        // At least one match must come from darker.bmp, so files other than the copy are searched
        // too.
        assertTrue(matches.stream().anyMatch(m -> ((ImageSearchResults) m).getName().endsWith("darker.bmp")));

        // Matches next to a better one in the same file are dropped
        click(results, "Omit similar results");
        List<Object> grouped = items(list);
        assertNotEquals(matches, grouped);
        assertEquals(best, grouped.get(0));
    }

    @Test
    void matchesWithTheSameDifferenceAreAllListed() {
        List<Object> matches = items(find(search(WITHIN_DIR, null, CROP, COPIES), JList.class));

        // The source stands twice in each of the two equal images
        Set<String> best = new HashSet<String>();
        // The first four entries are the equal-best matches, and collecting them in a set keeps
        // the test independent of their order.
        for (Object match : matches.subList(0, 4)) {
            ImageSearchResults result = (ImageSearchResults) match;
            // Builds keys such as "a.png 60,50" from the file's name and the match position.
            best.add(new File(result.getName()).getName() + " " + result.getX() + "," + result.getY());
        }
        assertEquals(Set.of("a.png 60,50", "a.png 260,50", "b.png 60,50", "b.png 260,50"), best);
    }

    @Test
    void parametersDialogShowsTheSettingsOfTheSearchAndOpensAgain() {
        ShowResultsPanel results = search(WITHIN_IMAGE, null, CROP, SCENE);
        // Two rounds show that the dialog can be opened again after OK has closed it.
        for (int i = 0; i < 2; i++) {
            click(results, "Parameters used in this search");
            ParametersDialog dialog = window(ParametersDialog.class);
            // The settings are shown as an HTML table inside a JLabel, which is found by its
            // "<table>" text.
            String text = onEdt(() -> find(dialog, JLabel.class, l -> l.getText().contains("<table>")).getText());
            assertTrue(text.contains("<b>Source File:</b></td><td>" + CROP.getAbsolutePath()));
            assertTrue(text.contains("<b>Search File:</b></td><td>" + SCENE.getAbsolutePath()));
            assertTrue(text.contains("<b>Threshold Level:</b>  </td><td>Medium"));
            click(dialog, "OK");
            // Waits for the dialog to hide so the next round starts with it closed.
            await("dialog to close", () -> !dialog.isShowing());
        }
    }

    /**
     * Paints the panel into an RGB image of the panel's size and counts pixels equal to opaque
     * pure red 0xFFFF0000. getRGB reports alpha FF for TYPE_INT_RGB, so only exact 255,0,0 pixels
     * count.
     */
    private static int redPixels(ImageJPanel panel) {
        return onEdt(() -> {
            // A width or height of zero makes BufferedImage throw, so the panel must already be
            // laid out when this runs.
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(image.getGraphics());
            int red = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    red += image.getRGB(x, y) == 0xFFFF0000 ? 1 : 0;
                }
            }
            return red;
        });
    }
}
