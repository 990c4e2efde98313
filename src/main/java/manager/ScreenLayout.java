/*
 * Computes window rectangles for panels docked at the left edge, the right edge or along the top,
 * choosing the monitor from the current multi-monitor arrangement. getScreenLayout classifies the
 * desktop as a single screen, or as a second device left or right of the first by the sign of that
 * device's x origin. The bounds methods then place left panels on a left-hand secondary screen and
 * right panels on a right-hand one, and otherwise on the screen given at construction. Each bounds
 * method returns a four-int array ordered height, width, x, y; partial mode splits the height in
 * two, and position 1 or 2 selects the top or bottom half.
 */
package manager;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenLayout {
    /**
     * When false, the monitor arrangement is never queried and every rectangle is computed on
     * screenConfiguration alone.
     */
    private final Boolean multiScreen;
    /**
     * Width in pixels of the left-docked window, used as the width of every left rectangle
     * whatever the screen size.
     */
    private final int leftWindowWidth;
    /**
     * Width of the right-docked window; it is also subtracted from a screen's right edge to find
     * x.
     */
    private final int rightWindowWidth;
    /**
     * Screen used for every rectangle outside the secondary-screen cases; only its display mode is
     * read, never its bounds origin, so rectangles on it start at x = 0 and y = 0.
     */
    private final GraphicsConfiguration screenConfiguration;
    
    /**
     * Values are stored as given; the arrangement is read later, on each bounds call, so monitor
     * changes after construction are picked up.
     */
    public ScreenLayout(boolean multiScreen, int leftWindowWidth, int rightWindowWidth, GraphicsConfiguration screenConfiguration) {
        this.multiScreen = multiScreen;
        this.leftWindowWidth = leftWindowWidth;
        this.rightWindowWidth = rightWindowWidth;
        this.screenConfiguration = screenConfiguration;
    }
    
    /**
     * Returns -1 with fewer than two devices, 1 when the second device starts at a negative x, and
     * 2 otherwise. Only the device at index 1 in the order given by GraphicsEnvironment is
     * examined; for example a second monitor at x = -1280 gives 1, one at x = 1920 gives 2.
     */
    public static int getScreenLayout() {
        int layOut = -1;
        GraphicsDevice[] ecrans = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        if(ecrans.length > 1) {
            final int xEcranSecondaire = ecrans[1].getDefaultConfiguration().getBounds().x;
            if(xEcranSecondaire < 0) {
                // Ecran secondaire à gauche
                layOut = 1;
            }
            else {
                // Ecran secondaire à droite
                layOut = 2;
            }
        }
        
        return layOut;
    }
    
    /**
     * Returns null with a single device; the callers here reach it only after getScreenLayout has
     * reported two or more devices.
     */
    private static GraphicsConfiguration getSecondaryScreenConfiguration() {
        GraphicsDevice[] ecrans = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        GraphicsConfiguration autreEcran = null;
        if(ecrans.length > 1) {
            autreEcran = ecrans[1].getDefaultConfiguration();
        }
        
        return autreEcran;
    }

    /**
     * Rectangle for the left-docked window, as {height, width, x, y}. With partial true, position
     * 1 gives the top half and position 2 the bottom half, and any other position leaves all four
     * values 0. With partial false the full height is used and position is ignored.
     */
    public final int[] getLeftHalfBounds(final int position, final boolean partial) {
        int hauteur = 0;
        int largeur = 0;
        int x = 0;
        int y = 0;
        // The single-screen and secondary-on-the-right cases compute the same rectangle as the
        // multiScreen-false branch, on screenConfiguration at x = 0.
        if(multiScreen) {
            switch(getScreenLayout()) {
                case -1: //Mono-écran
                    if(partial) {
                        switch(position) {
                            case 1: //on largeur partielle
                                // Integer halving: a 1080-pixel display gives 540, and a
                                // 1081-pixel one also gives 540.
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                x = 0;
                                y = 0;
                            break;
                            case 2: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                x = 0;
                                // The bottom half starts where the top half ends, for example y =
                                // 540 on a 1080-pixel display.
                                y = hauteur;
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                        largeur = leftWindowWidth;
                        x = 0;
                        y = 0;
                    }
                break;
                case 1: //Multi-écran (écran secondaire à gauche)
                    Rectangle secondaryBounds = null;
                    GraphicsConfiguration secondaryConfig = null;
                    if(partial) {
                        secondaryConfig = getSecondaryScreenConfiguration();
                        secondaryBounds = secondaryConfig.getBounds();
                        switch(position) {
                            case 1: //on largeur partielle
                                hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                // x is the negated display width of the secondary, which is its
                                // left edge when it adjoins the primary at x = 0; a 1280-wide
                                // secondary gives x = -1280, and y follows the secondary's own
                                // top, which need not be 0.
                                x = -secondaryConfig.getDevice().getDisplayMode().getWidth();
                                y = secondaryBounds.y;
                            break;
                            case 2: //on largeur partielle
                                hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                x = -secondaryConfig.getDevice().getDisplayMode().getWidth();
                                // Bottom half on the secondary: its top plus half its height, so a
                                // top at -200 with height 1024 gives y = -200 + 512 = 312.
                                y = secondaryBounds.y + (hauteur);
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        // Full-height placement uses the whole secondary display height, starting
                        // at its top edge.
                        secondaryConfig = getSecondaryScreenConfiguration();
                        secondaryBounds = secondaryConfig.getBounds();
                        hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight();
                        largeur = leftWindowWidth;
                        x = -secondaryConfig.getDevice().getDisplayMode().getWidth();
                        y = secondaryBounds.y;
                    }
                break;
                case 2: //Multi-écran (écran secondaire à droite)
                    if(partial) {
                        switch(position) {
                            case 1: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                x = 0;
                                y = 0;
                            break;
                            case 2: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = leftWindowWidth;
                                x = 0;
                                y = hauteur;
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                        largeur = leftWindowWidth;
                        x = 0;
                        y = 0;
                    }
                break;
                default:
                break;
            }
        }
        else {
            if(partial) {
                switch(position) {
                    case 1: //on largeur partielle
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                        largeur = leftWindowWidth;
                        x = 0;
                        y = 0;
                    break;
                    case 2: //on largeur partielle
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                        largeur = leftWindowWidth;
                        x = 0;
                        y = hauteur;
                    break;
                    default:
                    break;
                }
            }
            else {
                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                largeur = leftWindowWidth;
                x = 0;
                y = 0;
            }
        }
        
        return new int[] {hauteur, largeur, x, y};
    }

    /**
     * Mirror of getLeftHalfBounds for the right-docked window, with the same array order, the same
     * position values and the same zero result for other positions, but x is chosen so the
     * window's right edge meets the screen's right edge.
     */
    public final int[] getRightHalfBounds(final int position, final boolean partial) {
        int hauteur = 0;
        int largeur = 0;
        int x = 0;
        int y = 0;
        if(multiScreen) {
            switch(getScreenLayout()) {
                case -1: //Mono-écran
                    if(partial) {
                        switch(position) {
                            case 1: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                // Right-aligned on the primary: a 1920-wide display with a
                                // 400-pixel window gives x = 1920 - 400 = 1520.
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                                y = 0;
                            break;
                            case 2: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                                y = hauteur;
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                        largeur = rightWindowWidth;
                        x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                        y = 0;
                    }
                break;
                case 1: //Multi-écran (écran secondaire à gauche)
                    if(partial) {
                        switch(position) {
                            case 1: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                                y = 0;
                            break;
                            case 2: //on largeur partielle
                                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                                y = hauteur;
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                        largeur = rightWindowWidth;
                        x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                        y = 0;
                    }
                break;
                case 2: //Multi-écran (écran secondaire à droite)
                    Rectangle secondaryBounds = null;
                    GraphicsConfiguration secondaryConfig = null;
                    if(partial) {
                        secondaryConfig = getSecondaryScreenConfiguration();
                        secondaryBounds = secondaryConfig.getBounds();
                        switch(position) {
                            case 1: //on largeur partielle
                                hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                // The right edge of a right-hand secondary is taken as the sum of
                                // both display widths; a 1920 primary, a 1280 secondary and a
                                // 400-pixel window give x = 1920 + 1280 - 400 = 2800.
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() + secondaryConfig.getDevice().getDisplayMode().getWidth() - largeur;
                                y = secondaryBounds.y;
                            break;
                            case 2: //on largeur partielle
                                hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight() / 2;
                                largeur = rightWindowWidth;
                                x = screenConfiguration.getDevice().getDisplayMode().getWidth() + secondaryConfig.getDevice().getDisplayMode().getWidth() - largeur;
                                // The bottom half on the secondary starts half its height below
                                // its top.
                                y = secondaryBounds.y + (hauteur);
                            break;
                            default:
                            break;
                        }
                    }
                    else {
                        secondaryConfig = getSecondaryScreenConfiguration();
                        secondaryBounds = secondaryConfig.getBounds();
                        hauteur = secondaryConfig.getDevice().getDisplayMode().getHeight();
                        largeur = rightWindowWidth;
                        x = screenConfiguration.getDevice().getDisplayMode().getWidth() + secondaryConfig.getDevice().getDisplayMode().getWidth() - largeur;
                        y = secondaryBounds.y;
                    }
                break;
                default:
                break;
            }
        }
        else {
            if(partial) {
                switch(position) {
                    case 1: //on largeur partielle
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                        largeur = rightWindowWidth;
                        x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                        y = 0;
                    break;
                    case 2: //on largeur partielle
                        hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight() / 2;
                        largeur = rightWindowWidth;
                        x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                        y = hauteur;
                    break;
                    default:
                    break;
                }
            }
            else {
                hauteur = screenConfiguration.getDevice().getDisplayMode().getHeight();
                largeur = rightWindowWidth;
                x = screenConfiguration.getDevice().getDisplayMode().getWidth() - largeur;
                y = 0;
            }
        }
        
        return new int[] {hauteur, largeur, x, y};
    }
        
    /**
     * Every branch yields the same result, {1, primary display width, 0, 0}: a strip one pixel
     * high across the top of screenConfiguration, for example {1, 1920, 0, 0}. The layout switch
     * changes nothing here.
     */
    public final int[] getFullScreenBounds() {
        int hauteur = 0;
        int largeur = 0;
        if(multiScreen) {
            switch(getScreenLayout()) {
                case -1: //Mono-écran
                    hauteur = 1;
                    largeur = screenConfiguration.getDevice().getDisplayMode().getWidth();
                break;
                case 1: //Multi-écran (écran secondaire à gauche)
                    hauteur = 1;
                    largeur = screenConfiguration.getDevice().getDisplayMode().getWidth();
                break;
                case 2: //Multi-écran (écran secondaire à droite)
                    hauteur = 1;
                    largeur = screenConfiguration.getDevice().getDisplayMode().getWidth();
                break;
                default:
                break;
            }
        }
        else {
            hauteur = 1;
            largeur = screenConfiguration.getDevice().getDisplayMode().getWidth();
        }
        
        return new int[] {hauteur, largeur, 0, 0};
    }
}
