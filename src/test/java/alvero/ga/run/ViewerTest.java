/*
 * Drives the Viewer window through Swing. It creates a population file with Creator, clicks Open,
 * waits for the file chooser and selects the file. It then waits for the list to fill and renders
 * the first row into an image to look for blue pixels. Components are found by a depth-first
 * search of the container tree, and work on Swing components runs on the event thread.
 */
package alvero.ga.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 9: the Open button loads a population file chosen in the file chooser. Needs a display
 * (Xvfb where there is none).
 */
public class ViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search that returns c itself or the first matching descendant, or null if there
     * is none.
     */
    static <C> C find(Component c, Class<C> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                C found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Searches only windows that are showing, because the chooser appears in its own window rather
     * than inside the viewer.
     */
    static JFileChooser shownChooser() {
        for (Window w : Window.getWindows())
            if (w.isShowing()) {
                JFileChooser chooser = find(w, JFileChooser.class);
                if (chooser != null)
                    return chooser;
            }
        return null;
    }

    @Test
    public void opensPopulationFile() throws Exception {
        String dir = tmp.getRoot().getPath();
        File pop = new File(dir, "pop.dat");
        Creator.main(new String[] {dir + "/pol.dat", dir + "/conf.dat", pop.getPath()});

        Viewer[] viewer = new Viewer[1];
        // invokeAndWait makes sure the viewer exists and is visible before the test reads it; the
        // one-element array lets the lambda hand it back.
        SwingUtilities.invokeAndWait(() -> {
            viewer[0] = new Viewer();
            viewer[0].setVisible(true);
        });
        try {
            AbstractButton open = find(viewer[0].getContentPane(), AbstractButton.class);
            assertEquals("Open", open.getText());
            // The click is queued with invokeLater so this thread stays free to find and approve
            // the chooser while the click's handler runs.
            SwingUtilities.invokeLater(open::doClick);

            JFileChooser chooser = null;
            // Polls every 50 ms, for up to 200 × 50 ms = 10 seconds, until the chooser shows.
            for (int i = 0; i < 200 && chooser == null; i++) {
                Thread.sleep(50);
                chooser = shownChooser();
            }
            // The lambda below needs an effectively final copy of the found chooser.
            JFileChooser shown = chooser;
            SwingUtilities.invokeAndWait(() -> {
                shown.setSelectedFile(pop);
                shown.approveSelection();
            });

            @SuppressWarnings("unchecked")
            JList<Object> list = find(viewer[0].getContentPane(), JList.class);
            // Loading may finish after approval returns, so the list is polled again for up to 10
            // seconds.
            for (int i = 0; i < 200 && list.getModel().getSize() == 0; i++)
                Thread.sleep(50);
            // 30 rows, one for each chromosome in the population Creator wrote.
            assertEquals(30, list.getModel().getSize());

            // each row draws its chromosome's genes framed in blue
            BufferedImage[] img = new BufferedImage[1];
            SwingUtilities.invokeAndWait(() -> {
                Component row = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
                // The renderer component has no size until it is given one, and a BufferedImage
                // with zero width or height would throw.
                row.setSize(row.getPreferredSize());
                img[0] = new BufferedImage(row.getWidth(), row.getHeight(), BufferedImage.TYPE_INT_RGB);
                row.printAll(img[0].getGraphics());
            });
            boolean drawn = false;
            // Scans the row at y = 5 for an exactly blue pixel, stopping at the first one found.
            for (int x = 0; x < img[0].getWidth() && !drawn; x++)
                drawn = img[0].getRGB(x, 5) == java.awt.Color.blue.getRGB();
            assertTrue(drawn);
        } finally {
            // Disposed in finally so the window never outlives the test, even when an assertion
            // fails.
            SwingUtilities.invokeAndWait(() -> viewer[0].dispose());
        }
    }
}
