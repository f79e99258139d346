import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws the window icon in code, so no image file has to ship with the program: a globe with a
 * map grid on the window's blue.
 */
public class logo {

    public Image generateLogo() {

        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(new Color(204, 204, 255));
        g.fillRoundRect(0, 0, 32, 32, 8, 8);

        g.setColor(new Color(0, 0, 255));
        g.fillOval(3, 3, 26, 26);

        // meridians and parallels
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(1.5f));
        g.drawOval(10, 3, 12, 26);
        g.drawLine(16, 3, 16, 29);
        g.drawLine(3, 16, 29, 16);
        g.drawLine(6, 9, 26, 9);
        g.drawLine(6, 23, 26, 23);

        g.dispose();
        return image;
    }
}
