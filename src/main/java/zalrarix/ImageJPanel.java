/*
 * Panel that paints an image fitted to its current size, optionally centered horizontally, with an
 * optional red box given in image pixels. setImage and setRect store state and request a repaint.
 * paint works out the scale again each time from the panel size and converts the box with that
 * same scale.
 */
package zalrarix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImageJPanel extends JPanel {
    private BufferedImage image;
    /**
     * The box in image pixel coordinates; a width or height of zero means no box is drawn.
     */
    private int x, y, width, height;
    private double scale;
    /**
     * scaleToSize keeps an image that is smaller than the panel in both directions at its own
     * size. center shifts the image and the box right by half the spare width.
     */
    private boolean scaleToSize, center;

    public ImageJPanel() {
        this(false);
    }

    public ImageJPanel(boolean scaleToSize) {
        this(scaleToSize, false);
    }

    public ImageJPanel(boolean scaleToSize, boolean center) {
        this.scaleToSize = scaleToSize;
        this.center = center;
        initComponents();
    }

    private void initComponents() {
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                        add(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                        add(0, 300, Short.MAX_VALUE));
    }

    public void setImage(BufferedImage newImage) {
        // A different image drops the old box; the same image only repaints.
        if(newImage != image) {
            image = newImage;
            setRect(0, 0, 0, 0);
        }
        else {
            repaint();
        }
    }

    public void setRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        repaint();
    }

    public void paint(Graphics g) {
        g.clearRect(0, 0, this.getWidth(), this.getHeight());
        if(image != null) {
            // Fits the image's longer side first, then shrinks further if the other side still
            // overflows. Example: a 400x300 panel and an 800x700 image give 400/800 = 0.5, but 700
            // × 0.5 = 350 exceeds 300, so the scale becomes 0.5 × 300/350, about 0.43.
            if(image.getWidth() < this.getSize().width && image.getHeight() < this.getSize().height && scaleToSize) {
                scale = 1.0;
            }
            else if(image.getWidth() < image.getHeight()) {
                scale = (double) this.getSize().height / (double) image.getHeight();
                if(((double)image.getWidth() * scale) > this.getSize().width)
                    scale *= this.getSize().width / ((double)image.getWidth() * scale);
            }
            else {
                scale = (double) this.getSize().width / (double) image.getWidth();                 
                if(((double)image.getHeight() * scale) > this.getSize().height)
                    scale *= this.getSize().height / (image.getHeight() * scale);
            }
            // yMargin stays 0, so centering is horizontal only.
            int xMargin = 0, yMargin = 0;
            if(center) {
                xMargin = (this.getWidth() - (int) ((double)image.getWidth() * scale)) / 2;
                g.drawImage(ImageProcessor.getScaledImage(image, scale), xMargin, 0, null);
            }
            else {
                g.drawImage(ImageProcessor.getScaledImage(image, scale), 0, 0, null);
            }
            if(width != 0 && height != 0) {
                Graphics2D g2d = (Graphics2D) g;
                g2d.setPaint(Color.RED);
                g2d.setStroke(new BasicStroke(3));
                if(center)
                    g2d.draw(new Rectangle((int) ((double)x * scale) + xMargin, (int) ((double)y * scale) + yMargin, (int) ((double)width * scale), (int)((double)height * scale)));
                else
                    g2d.draw(new Rectangle((int) ((double)x * scale), (int) ((double)y * scale), (int) ((double)width * scale), (int)((double)height * scale)));
            }
        }
    }
}
