package zalrarix;

import zalrarix.wizard.SetupWizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * Drives the program's windows as a user would, from the test thread: clicks are queued on the
 * event thread, and every look at a component runs there too, after the clicks queued before it.
 * Also writes the images the searches run on.
 */
final class Gui {

    /**
     * A noise image of 10 pixel squares, and a 40 x 30 piece of it cut at x 60, y 50. COPIES holds
     * two equal images that show the noise image twice, side by side, and another image. HALVES is
     * red on its left half and blue on its right; REGIONS holds the same colours split at x 120,
     * and in 2 x 2 squares.
     */
    static final File DIR, SCENE, OTHER, SOURCE, CROP, COPIES, HALVES, REGIONS;

    static {
        try {
            File root = Files.createTempDirectory("ifss").toFile();
            DIR = new File(root, "images");
            new File(DIR, "sub").mkdirs();
            BufferedImage scene = noise(200, 150, 1);
            SCENE = write(scene, new File(DIR, "scene.png"));
            OTHER = write(noise(200, 150, 2), new File(DIR, "other.png"));
            BufferedImage darker = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
            Graphics g = darker.getGraphics();
            g.drawImage(scene, 0, 0, null);
            g.setColor(new Color(0, 0, 0, 60));
            g.fillRect(0, 0, 200, 150);
            write(darker, new File(DIR, "sub/darker.bmp"));
            Files.writeString(new File(DIR, "notes.txt").toPath(), "not an image");
            SOURCE = write(scene, new File(root, "source.png"));
            CROP = write(scene.getSubimage(60, 50, 40, 30), new File(root, "crop.png"));
            COPIES = new File(root, "copies");
            COPIES.mkdirs();
            BufferedImage twice = new BufferedImage(400, 150, BufferedImage.TYPE_INT_RGB);
            twice.getGraphics().drawImage(scene, 0, 0, null);
            twice.getGraphics().drawImage(scene, 200, 0, null);
            write(twice, new File(COPIES, "a.png"));
            write(twice, new File(COPIES, "b.png"));
            write(noise(200, 150, 2), new File(COPIES, "other.png"));
            HALVES = write(redAndBlue((x, y) -> x < 100), new File(root, "halves.png"));
            REGIONS = new File(root, "regions");
            REGIONS.mkdirs();
            write(redAndBlue((x, y) -> x < 120), new File(REGIONS, "sixty.png"));
            write(redAndBlue((x, y) -> (x / 2 + y / 2) % 2 == 0), new File(REGIONS, "checker.png"));
        } catch (IOException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    static BufferedImage noise(int width, int height, long seed) {
        Random random = new Random(seed);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        for (int x = 0; x < width; x += 10) {
            for (int y = 0; y < height; y += 10) {
                g.setColor(new Color(20 + random.nextInt(200), 20 + random.nextInt(200), 20 + random.nextInt(200)));
                g.fillRect(x, y, 10, 10);
            }
        }
        return image;
    }

    static BufferedImage redAndBlue(BiPredicate<Integer, Integer> red) {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, red.test(x, y) ? 0xFF0000 : 0x0000FF);
            }
        }
        return image;
    }

    static File write(BufferedImage image, File file) throws IOException {
        String name = file.getName();
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    static <T> T onEdt(Callable<T> task) {
        FutureTask<T> future = new FutureTask<T>(task);
        try {
            EventQueue.invokeAndWait(future);
            return future.get();
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /** Polls on the event thread until the probe gives something other than null or false. */
    static <T> T await(String what, Callable<T> probe) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, test));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = all(root, type, test);
        return found.isEmpty() ? null : found.get(0);
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> c.isShowing());
    }

    /** The newest showing window of the type. */
    static <W extends Window> W window(Class<W> type) {
        return await(type.getSimpleName(), () -> {
            W found = null;
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found = type.cast(w);
                }
            }
            return found;
        });
    }

    static <T extends Component> T showing(Class<T> type) {
        return await(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? find(w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /** Clicks the showing button or menu item whose text holds the given text. */
    static void click(Container root, String text) {
        AbstractButton button = await(text, () -> find(root, AbstractButton.class,
                b -> (b.isShowing() || b instanceof JMenuItem) && b.getText() != null && b.getText().contains(text)));
        EventQueue.invokeLater(button::doClick);
    }

    static void menu(MainFrame frame, String item) {
        click(frame.getJMenuBar(), item);
    }

    /** Reads the message of the showing option pane and answers it with the given button. */
    static String answer(String option) {
        JOptionPane pane = showing(JOptionPane.class);
        String message = onEdt(() -> String.valueOf(pane.getMessage()));
        click(pane, option);
        await("option pane to close", () -> !pane.isShowing());
        return message;
    }

    static void choose(File file) {
        JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    static List<Object> items(JList list) {
        return onEdt(() -> {
            List<Object> items = new ArrayList<Object>();
            ListModel model = list.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                items.add(model.getElementAt(i));
            }
            return items;
        });
    }

    /** Starts the program as its main method does; the wizard opens over the main window. */
    static SetupWizard start() {
        MainFrame.main(new String[0]);
        return window(SetupWizard.class);
    }

    /** Takes the wizard from the intro through the source, the kind of search and its target. */
    static void choose(SetupWizard wizard, File source, String how, String similarHow, File target) {
        click(wizard, "Next >");
        click(wizard, "Browse");
        choose(source);
        click(wizard, "Next >");
        click(wizard, how);
        click(wizard, "Next >");
        if (similarHow != null) {
            click(wizard, similarHow);
            click(wizard, "Next >");
        }
        click(wizard, "Browse");
        choose(target);
        click(wizard, "Next >");
    }

    /**
     * Moves through the remaining steps with their defaults, ticks the finish step's boxes, presses
     * Finish and waits for the results.
     */
    static ShowResultsPanel finish(SetupWizard wizard, String... ticks) {
        AbstractButton next = await("Next", () -> find(wizard, AbstractButton.class, b -> "Next >".equals(b.getText()) || "Finish".equals(b.getText())));
        while (!"Finish".equals(onEdt(next::getText))) {
            click(wizard, "Next >");
        }
        for (String tick : ticks) {
            click(wizard, tick);
        }
        click(wizard, "Finish");
        MainFrame frame = window(MainFrame.class);
        return await("results", () -> find(frame, ShowResultsPanel.class));
    }

    static ShowResultsPanel search(String how, String similarHow, File source, File target) {
        SetupWizard wizard = start();
        choose(wizard, source, how, similarHow, target);
        return finish(wizard);
    }

    static void closeAll() {
        for (int i = 0; i < 5; i++) {
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
                return null;
            });
        }
    }

    static final String SIMILAR = "Search for similar images", WITHIN_IMAGE = "within another image",
            WITHIN_DIR = "within every image";
}
