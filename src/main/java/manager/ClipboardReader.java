/*
 * Reads the current system clipboard and returns its text, or its image when no text is offered,
 * and returns null when the clipboard is empty, holds another kind of data or cannot be read.
 */
package manager;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Classe d'accès aux données du presse papiers
 */
public final class ClipboardReader implements ClipboardOwner {
    
    /**
     * Required by ClipboardOwner and left empty.
     */
    @Override
    public final void lostOwnership(Clipboard clip, Transferable transferable) {
        
    }

    public static Object getClipboardContent() {
        // Variables
        Object data = null;
        final Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
        final Transferable clipData = clipBoard.getContents(null);

        try {
            if(clipData == null){
                return null;
            }
            else if(clipData.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // Text is checked before images, so content offered in both flavors comes back as
                // a String.
                data = clipData.getTransferData(DataFlavor.stringFlavor);
            }
            else if(clipData.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                data = (BufferedImage)clipData.getTransferData(DataFlavor.imageFlavor);
            }
            else {
                return null;
            }
        }
        catch(UnsupportedFlavorException | IOException e) {
            // A read failure returns the same null as an empty clipboard, so callers cannot tell
            // the two apart.
            return null;
        }

        return data;
    }
}
